// Stand-in for media3's Presentation effect (androidx.media3, an AAR-only library): the output height.
package androidx.media3.effect;

public final class Presentation {
    public final int height;

    private Presentation(int height) {
        this.height = height;
    }

    public static Presentation createForHeight(int height) {
        return new Presentation(height);
    }
}
