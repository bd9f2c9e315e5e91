// Stand-in for media3's DefaultEncoderFactory (androidx.media3, an AAR-only library). The copying
// Transformer stand-in encodes nothing, so the settings are only accepted.
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory();
        }
    }
}
