// Stand-in for media3's Effects (androidx.media3, an AAR-only library): the audio and video effects.
package androidx.media3.transformer;

import java.util.List;

public final class Effects {
    public final List<?> audioProcessors;
    public final List<?> videoEffects;

    public Effects(List<?> audioProcessors, List<?> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
