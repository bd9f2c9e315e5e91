// Stand-in for media3's Composition (androidx.media3, an AAR-only library): the item being exported.
package androidx.media3.transformer;

public final class Composition {
    public final EditedMediaItem item;

    Composition(EditedMediaItem item) {
        this.item = item;
    }
}
