package chat.ui;

import android.graphics.Bitmap;

import androidx.appcompat.app.d_2;

public class BitmapSaver {
    public PathListener callback;
    public d_2 dialog;
    public Bitmap bitmap;
    public boolean recycled;

    public interface PathListener {
        void onPathReady(String path);
    }

    /**
     * Only stores the arguments; the recycled flag is kept as given and the bitmap is not
     * inspected.
     */
    public BitmapSaver(d_2 dialog, Bitmap bitmap, boolean recycled, PathListener callback) {
        this.bitmap = bitmap;
        this.recycled = recycled;
        this.callback = callback;
        this.dialog = dialog;
    }
}
