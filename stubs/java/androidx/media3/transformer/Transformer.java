// Stand-in for media3's Transformer (androidx.media3, an AAR-only library). It is a codec, which is
// not rebuilt here: start copies the input file to the output path on a worker thread and reports
// to the listeners on the looper that built it, as the real one does; cancel stops it silently and
// returns once the export has stopped.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    public interface Listener {
        void onCompleted(Composition composition, ExportResult exportResult);

        void onError(Composition composition, ExportResult exportResult, ExportException exportException);
    }

    private final List<Listener> listeners;
    private final Handler handler;
    private volatile boolean cancelled;
    private Thread worker;

    private Transformer(List<Listener> listeners) {
        this.listeners = listeners;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Copies the input file rather than transcoding it, and does not throw, as media3 does, when
     * an export is already in progress.
     */
    public void start(EditedMediaItem item, String path) {
        Composition composition = new Composition(item);
        worker = new Thread(() -> {
            long written = 0;
            ExportException error = null;
            try (InputStream in = new FileInputStream(item.mediaItem.uri.getPath());
                 OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                }
            } catch (Exception e) {
                error = new ExportException("export failed", e, ExportException.ERROR_CODE_IO_UNSPECIFIED);
            }
            ExportResult result = new ExportResult(written);
            ExportException failure = error;
            handler.post(() -> {
                if (cancelled) {
                    return;
                }
                for (Listener listener : listeners) {
                    if (failure == null) {
                        listener.onCompleted(composition, result);
                    } else {
                        listener.onError(composition, result, failure);
                    }
                }
            });
        }, "transformer");
        worker.start();
    }

    public void cancel() {
        cancelled = true;
        if (worker == null) return;
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static final class Builder {
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * Ignored here, as is the encoder factory below; media3 uses both to configure the export.
         */
        public Builder setTransformationRequest(TransformationRequest request) {
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(listeners);
        }
    }
}
