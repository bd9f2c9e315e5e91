/*
 * Stores one boolean upload flag in a private SharedPreferences file, using the context held by
 * AppContext. Both methods swallow every error. A missing context or a failure drops the write,
 * and the read then returns false.
 */
package upload;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/**
 * Simple flag storage for presign settings.
 */
public abstract class PresignPreferences {

    public static void setUsePresignVideo(boolean enabled) {
        try {
            Context ctx = AppContext.getInstance().getContext();
            if (ctx != null) {
                SharedPreferences sp = ctx.getSharedPreferences("wk_uploader_flag", Context.MODE_PRIVATE);
                // apply writes to disk in the background, but SharedPreferences updates its
                // in-memory copy at once, so a read in the same process sees the new value.
                sp.edit().putBoolean("use_presign_video", enabled).apply();
            }
        } catch (Throwable ignore) {
        }
    }

    public static boolean isUsePresignVideo() {
        try {
            Context ctx = AppContext.getInstance().getContext();
            if (ctx == null) return false;
            SharedPreferences sp = ctx.getSharedPreferences("wk_uploader_flag", Context.MODE_PRIVATE);
            return sp.getBoolean("use_presign_video", false);
        } catch (Throwable t) {
            return false;
        }
    }
}
