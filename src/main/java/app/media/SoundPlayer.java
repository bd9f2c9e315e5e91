/*
 * Plays short sound resources through one shared SoundPool with three independent slots; each slot
 * loads its resource once and replays the cached sample afterwards. Whichever play method runs
 * first creates the pool, with room for 3 streams on STREAM_SYSTEM. The pool's load listener plays
 * any sample as soon as it loads successfully. All errors are swallowed, so a failed load or play
 * makes no sound.
 */
package app.media;

import android.media.AudioManager;
import android.media.SoundPool;

import app.AppContext;

public class SoundPlayer {

    private static class SoundPlayerHolder {
        private final static SoundPlayer instance = new SoundPlayer();
    }

    public static SoundPlayer getInstance() {
        return SoundPlayerHolder.instance;
    }

    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load; 0 until the first load call. The loading flag is never
     * reset, so a slot loads at most once.
     */
    private int firstSoundId = 0;
    private boolean firstLoading;
    private int secondSoundId = 0;
    private boolean secondLoading;
    private int thirdSoundId = 0;
    private boolean thirdLoading;

    private SoundPlayer() {
    }


    public void playFirst(final int sound) {
        try {
            if (soundPool == null) {
                soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
                // Status 0 means the load succeeded. The first call for a slot plays through this
                // listener, because the sample may not be ready when play runs below.
                soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                    if (status == 0) {
                        try {
                            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Only the resource passed on the first call is loaded; later calls replay that
            // sample, whatever resource they pass.
            if (firstSoundId == 0 && !firstLoading) {
                firstLoading = true;
                firstSoundId = soundPool.load(AppContext.getInstance().getContext(), sound, 1);
            }
            if (firstSoundId != 0) {
                // On a first call, this runs right after load returns, which may be before the
                // sample is ready.
                soundPool.play(firstSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same steps as playFirst, using the second slot's id and flag.
     */
    public void playSecond(final int sound) {
        try {
            if (soundPool == null) {
                soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
                soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                    if (status == 0) {
                        try {
                            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                        } catch (Exception e) {
                        }
                    }
                });
            }
            if (secondSoundId == 0 && !secondLoading) {
                secondLoading = true;
                secondSoundId = soundPool.load(AppContext.getInstance().getContext(), sound, 1);
            }
            if (secondSoundId != 0) {
                soundPool.play(secondSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same steps as playFirst, using the third slot's id and flag.
     */
    public void playThird(final int sound) {
        try {
            if (soundPool == null) {
                soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
                soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                    if (status == 0) {
                        try {
                            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                        } catch (Exception e) {
                        }
                    }
                });
            }
            if (thirdSoundId == 0 && !thirdLoading) {
                thirdLoading = true;
                thirdSoundId = soundPool.load(AppContext.getInstance().getContext(), sound, 1);
            }
            if (thirdSoundId != 0) {
                soundPool.play(thirdSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception e) {
        }
    }
}
