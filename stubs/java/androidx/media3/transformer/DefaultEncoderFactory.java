// Stand-in for media3's DefaultEncoderFactory (androidx.media3, an AAR-only library): the encoder
// settings asked for.
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public final VideoEncoderSettings videoSettings;
    public final boolean enableFallback;

    private DefaultEncoderFactory(VideoEncoderSettings videoSettings, boolean enableFallback) {
        this.videoSettings = videoSettings;
        this.enableFallback = enableFallback;
    }

    public static final class Builder {
        private VideoEncoderSettings videoSettings;
        private boolean enableFallback;

        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.videoSettings = settings;
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            this.enableFallback = enableFallback;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(videoSettings, enableFallback);
        }
    }
}
