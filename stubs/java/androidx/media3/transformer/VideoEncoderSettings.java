// Stand-in for media3's VideoEncoderSettings (androidx.media3, an AAR-only library). The copying
// Transformer stand-in encodes nothing, so the settings are only accepted.
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    public static final class Builder {
        /**
         * The bitrate is ignored, unlike in media3.
         */
        public Builder setBitrate(int bitrate) {
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings();
        }
    }
}
