// Stand-in for androidx.core.graphics.ColorUtils (an AAR-only library): the colour call the code makes.
package androidx.core.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        // There is no check that alpha is 0 to 255, unlike the library, which throws
        // IllegalArgumentException.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
