// Stand-in for androidx.core.content.ContextCompat (an AAR-only library): the platform calls it wraps.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Process;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Calls Context.getColor at every API level, while the library reads Resources itself
        // below API 23.
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
