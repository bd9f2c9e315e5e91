// Stand-in for media3's TransformationRequest (androidx.media3, an AAR-only library). The copying
// Transformer stand-in encodes nothing, so the MIME types are only accepted.
package androidx.media3.transformer;

public final class TransformationRequest {
    public static final class Builder {
        public Builder setVideoMimeType(String mimeType) {
            return this;
        }

        public Builder setAudioMimeType(String mimeType) {
            return this;
        }

        /**
         * Both MIME types are dropped; media3's request carries them.
         */
        public TransformationRequest build() {
            return new TransformationRequest();
        }
    }
}
