// Stand-in for media3's TransformationRequest (androidx.media3, an AAR-only library): the output
// MIME types.
package androidx.media3.transformer;

public final class TransformationRequest {
    public final String videoMimeType;
    public final String audioMimeType;

    private TransformationRequest(String videoMimeType, String audioMimeType) {
        this.videoMimeType = videoMimeType;
        this.audioMimeType = audioMimeType;
    }

    public static final class Builder {
        private String videoMimeType;
        private String audioMimeType;

        public Builder setVideoMimeType(String mimeType) {
            this.videoMimeType = mimeType;
            return this;
        }

        public Builder setAudioMimeType(String mimeType) {
            this.audioMimeType = mimeType;
            return this;
        }

        public TransformationRequest build() {
            return new TransformationRequest(videoMimeType, audioMimeType);
        }
    }
}
