/*
 * Carries a bitmap, a recycled flag, a dialog and a callback that receives a saved file path; the
 * constructor only stores them.
 */
package chat.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;

public class BitmapSaver {
    public PathListener callback;
    public AlertDialog dialog;
    public Bitmap bitmap;
    public boolean recycled;

    public interface PathListener {
        void onPathReady(String path);
    }

    public BitmapSaver(AlertDialog dialog, Bitmap bitmap, boolean recycled, PathListener callback) {
        this.bitmap = bitmap;
        this.recycled = recycled;
        this.callback = callback;
        this.dialog = dialog;
    }
}
