/*
 * Shrinks picked images on a single background thread and reports the result through a listener.
 * compress reads the cache directory on the caller's thread. On the worker it then measures the
 * image, picks a power-of-two sample size that brings the longest side to at most MAX_SIDE,
 * decodes the image at that size and writes it as JPEG at quality 80 into a new cache file. With
 * one thread, calls are handled one at a time, in the order made.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picked-image helpers.
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    /** Longest side, in pixels, that a compressed image keeps. */
    private static final int MAX_SIDE = 1280;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public interface ICompressListener {
        /** The compressed file, or an empty list when the image could not be decoded or written. */
        void onResult(List<File> files);
    }

    /**
     * Decodes the image scaled down to at most MAX_SIDE and re-encodes it as JPEG into the cache,
     * off the calling thread; the listener is called on that worker thread.
     */
    public void compress(Context context, String path, ICompressListener listener) {
        // The directory is read here, so the task captures only the File and never the Context.
        File cacheDir = context.getCacheDir();
        executor.execute(() -> {
            List<File> files = new ArrayList<>();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the image's size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // A 4000x3000 image gives 4000 at sample 1 and 2000 at sample 2, so it stops at 4 and
            // decodes at 1000x750. An unreadable file reports a size of -1, the loop does not run,
            // the decode returns null and the listener gets an empty list.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // nanoTime gives each output its own file name.
                File out = new File(cacheDir, "compress_" + System.nanoTime() + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                        files.add(out);
                    }
                } catch (Exception ignored) {
                }
                // Frees the pixel memory right away, whether or not the write succeeded.
                bitmap.recycle();
            }
            listener.onResult(files);
        });
    }
}
