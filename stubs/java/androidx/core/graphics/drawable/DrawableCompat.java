// Stand-in for androidx.core.graphics.drawable.DrawableCompat (an AAR-only library): the platform
// tint calls it wraps.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    /**
     * Always returns the same drawable in this stub, where the library wraps it on API levels
     * below 23 and returns it unchanged only from API 23.
     */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
