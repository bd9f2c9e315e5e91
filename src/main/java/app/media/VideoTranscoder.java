/*
 * Re-encodes a local video larger than a byte limit into a 720-pixel-high H.264/AAC MP4 in the
 * cache directory with Media3 Transformer, and reports the result through a callback.
 * startTranscode validates the input, takes the single permit of a one-slot semaphore, then posts
 * runTranscode, which builds and starts the Transformer. Completion, error, build failure,
 * cancellation and the early exits all release the permit only after winning a compare-and-set on
 * the task's slotReleased flag, so each task frees it at most once. TranscodeTask lets callers
 * cancel, which stops the Transformer and deletes the output.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.TransformationRequest;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import app.AppContext;

import com.chat.base.config.WKSharedPreferencesUtil;

import java.io.File;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频转码工具类
 * <p>
 * 使用 Media3 Transformer 将超过体积上限的视频转码为 720p 的 H.264/AAC MP4。
 * <p>
 * - 同一时间只允许一个转码任务
 * - 支持取消，转码前/转码中均可释放资源
 */
public abstract class VideoTranscoder {

    /**
     * 转码结果回调。
     */
    public interface TranscodeCallback {
        /**
         * @param path    转码输出成功时为转码后的新文件路径；否则为原始文件路径
         * @param success true 表示转码成功
         */
        void onTranscodeFinished(String path, boolean success);
    }

    /**
     * 转码任务句柄，可用于取消。
     */
    public static final class TranscodeTask {
        /**
         * Set by runTranscode after building, and volatile so cancel on another thread sees it. A
         * cancel before that point reads null and only frees the slot.
         */
        private volatile Transformer transformer;
        private volatile File outputFile;
        private final AtomicBoolean cancelled = new AtomicBoolean(false);
        /**
         * Shared guard for the semaphore permit: the path that first flips it from false to true
         * releases the permit, and every later path sees true and skips it.
         */
        private final AtomicBoolean slotReleased = new AtomicBoolean(false);

        /**
         * Cancels the Transformer if one exists. Only if this call wins slotReleased does it free
         * the permit and delete the output file, so an output that a listener has already
         * finalized is left in place.
         */
        private void releaseTask(Transformer transformer) {
            if (transformer != null) {
                try {
                    transformer.cancel();
                } catch (Throwable ignored) {
                }
            }
            if (slotReleased.compareAndSet(false, true)) {
                try {
                    TRANSCODE_SLOTS.release();
                } catch (Throwable ignored) {
                }
                File file = outputFile;
                if (file != null && file.exists()) {
                    try {
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        /**
         * 取消转码并释放资源。
         */
        public void cancel() {
            // Only the first call proceeds, and the release is posted rather than run inline. The
            // Transformer is read now, so one assigned later is not cancelled here; runTranscode
            // checks isCancelled after assigning it to cover that gap.
            if (!cancelled.compareAndSet(false, true)) {
                return;
            }
            Transformer currentTransformer = transformer;
            ThreadUtils.post(() -> releaseTask(currentTransformer));
        }

        public boolean isCancelled() {
            return cancelled.get();
        }
    }

    // 同一时间只允许一个转码任务
    private static final Semaphore TRANSCODE_SLOTS = new Semaphore(1);

    // 稳定性计数，失败时忽略
    private static void incrementCounter(String key) {
        // Reads the stored count and writes it back plus one; any failure leaves the counter as it
        // was.
        try {
            int value = WKSharedPreferencesUtil.getInstance().getInt(key);
            WKSharedPreferencesUtil.getInstance().putInt(key, value + 1);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 异步开始转码。
     * <p>
     * 若视频已不超过 {@code maxSizeBytes}，直接回调 path，success=false。
     * 若文件不存在或为目录，直接回调原始路径，success=false。
     *
     * @param context      为 null 时使用全局 Context
     * @param path         输入视频的本地绝对路径
     * @param maxSizeBytes 体积上限（字节），超过则转码，否则跳过
     * @param callback     转码完成回调
     * @return 可取消的任务句柄；若不需要转码或立即回调，则返回 null
     */
    public static TranscodeTask startTranscode(Context context, String path, long maxSizeBytes,
                                               TranscodeCallback callback) {
        // With no callback there is no one to notify, so nothing runs and null is returned.
        if (callback == null) {
            return null;
        }

        if (path == null || path.isEmpty()) {
            // A null path is reported as an empty string, so the callback never receives null
            // here.
            callback.onTranscodeFinished(path == null ? "" : path, false);
            return null;
        }

        File inputFile = new File(path);
        if (!inputFile.exists() || !inputFile.isFile()) {
            callback.onTranscodeFinished(path, false);
            return null;
        }

        // 体积在范围内，直接使用原文件
        if (inputFile.length() <= maxSizeBytes) {
            // Example: a 30 MB file with a 50 MB limit returns here with the original path and
            // success=false, and so does a file exactly at the limit. These early results are
            // delivered synchronously on the caller's thread.
            callback.onTranscodeFinished(path, false);
            return null;
        }

        // The application context is kept so the posted work does not hold an Activity.
        final Context appContext = context != null ? context.getApplicationContext() : AppContext.getInstance().getContext();
        TranscodeTask task = new TranscodeTask();

        // 超出并发上限时跳过转码
        if (!TRANSCODE_SLOTS.tryAcquire()) {
            // tryAcquire does not wait. A request made while another is running is reported as not
            // transcoded with the original path, counted, and gets no handle.
            Log.w("WKVideoTranscoder", "skip transcode (busy): " + inputFile.getName()
                    + ", size=" + inputFile.length());
            incrementCounter("wk_video_transcode_busy_count");
            // Unlike the early returns above, the busy result is posted.
            ThreadUtils.post(() -> callback.onTranscodeFinished(inputFile.getAbsolutePath(), false));
            return null;
        }

        // Work is posted, so a cancel issued right after startTranscode returns can be seen here
        // before anything starts.
        ThreadUtils.post(() -> {
            if (task.isCancelled()) {
                // 许可可能已由 cancel 释放，避免重复释放
                if (task.slotReleased.compareAndSet(false, true)) {
                    TRANSCODE_SLOTS.release();
                }
                callback.onTranscodeFinished(inputFile.getAbsolutePath(), false);
                return;
            }
            // From here runTranscode owns the permit and must release it on every path.
            runTranscode(appContext, inputFile, callback, task);
        });

        return task;
    }

    /**
     * 执行转码，调用者必须已持有 TRANSCODE_SLOTS 许可。
     */
    private static void runTranscode(Context context, File inputFile, TranscodeCallback callback,
                                     TranscodeTask task) {
        // Outputs go to a videoCompress folder under the cache directory. If it cannot be created,
        // the permit is freed and the original path is reported.
        File outDir = new File(context.getCacheDir(), "videoCompress");
        if (!outDir.exists() && !outDir.mkdirs()) {
            // Guarded by the same flag as cancel, so the permit is released once.
            if (task.slotReleased.compareAndSet(false, true)) {
                TRANSCODE_SLOTS.release();
            }
            callback.onTranscodeFinished(inputFile.getAbsolutePath(), false);
            return;
        }
        // A random UUID with dashes removed gives each output a distinct name, so concurrent calls
        // and leftover files do not collide.
        final File outputFile = new File(outDir, "vt_" + UUID.randomUUID().toString().replace("-", "") + ".mp4");
        // Stored on the task before starting, so releaseTask can delete a partial file.
        task.outputFile = outputFile;

        final long start = System.currentTimeMillis();

        try {
            // The target is 1.5 Mbit/s; with fallback enabled, the encoder factory may adjust
            // settings the device encoder cannot meet.
            VideoEncoderSettings videoSettings = new VideoEncoderSettings.Builder()
                    .setBitrate(1_500_000)
                    .build();

            DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory.Builder(context)
                    .setRequestedVideoEncoderSettings(videoSettings)
                    .setEnableFallback(true)
                    .build();

            TransformationRequest request = new TransformationRequest.Builder()
                    .setVideoMimeType("video/avc")
                    .setAudioMimeType("audio/mp4a-latm")
                    .build();

            // Scales to 720 pixels high while keeping the aspect ratio, so a 1920x1080 source
            // becomes 1280x720.
            Presentation presentation = Presentation.createForHeight(720);

            // The Effects get an empty audio list and one video effect, the resize.
            EditedMediaItem editedMediaItem = new EditedMediaItem.Builder(
                    MediaItem.fromUri(Uri.fromFile(inputFile)))
                    .setEffects(new Effects(
                            Collections.emptyList(),
                            Collections.singletonList(presentation)))
                    .build();

            Transformer.Listener listener = new Transformer.Listener() {
                @Override
                public void onCompleted(Composition composition, ExportResult exportResult) {
                    // 防止重复释放：仅完成/失败任一路径能执行释放
                    if (!task.slotReleased.compareAndSet(false, true)) {
                        return;
                    }
                    TRANSCODE_SLOTS.release();
                    long cost = System.currentTimeMillis() - start;
                    // A missing output file is logged as -1 bytes.
                    long outSize = outputFile.exists() ? outputFile.length() : -1;
                    Log.i("WKVideoTranscoder", "transcode success:"
                            + " src=" + inputFile.length() + "B"
                            + " out=" + outSize + "B"
                            + " cost=" + cost + "ms");
                    incrementCounter("wk_video_transcode_success_count");
                    // This is the only path where the callback receives the new file with
                    // success=true.
                    ThreadUtils.post(() -> callback.onTranscodeFinished(outputFile.getAbsolutePath(), true));
                }

                @Override
                public void onError(Composition composition, ExportResult exportResult,
                                    ExportException exportException) {
                    // If cancel or another path already took the flag, this returns without
                    // logging, deleting or calling back.
                    if (!task.slotReleased.compareAndSet(false, true)) {
                        return;
                    }
                    TRANSCODE_SLOTS.release();
                    long cost = System.currentTimeMillis() - start;
                    String causeInfo = exportException.getCause() != null
                            ? exportException.getCause().getClass().getSimpleName()
                              + ":" + exportException.getCause().getMessage()
                            : "null";
                    Log.w("WKVideoTranscoder", "transcode failed:"
                            + " src=" + inputFile.length() + "B"
                            + " cost=" + cost + "ms"
                            + " errorCode=" + exportException.errorCode
                            + " cancelled=" + task.isCancelled()
                            + " msg=" + exportException.getMessage()
                            + " cause=" + causeInfo);
                    incrementCounter("wk_video_transcode_fail_count");
                    // 转码失败时删除部分输出文件，避免残留
                    try {
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                    } catch (Throwable ignored) {
                    }
                    // On failure the original input path is handed back with success=false.
                    ThreadUtils.post(() -> callback.onTranscodeFinished(inputFile.getAbsolutePath(), false));
                }
            };

            Transformer transformer = new Transformer.Builder(context)
                    .setTransformationRequest(request)
                    .setEncoderFactory(encoderFactory)
                    .addListener(listener)
                    .build();
            task.transformer = transformer;

            // 已取消则释放许可并回调原文件，不再启动转码
            if (task.isCancelled()) {
                // If releaseTask from cancel already won the flag, no callback is made from here.
                if (task.slotReleased.compareAndSet(false, true)) {
                    TRANSCODE_SLOTS.release();
                    callback.onTranscodeFinished(inputFile.getAbsolutePath(), false);
                }
                return;
            }

            // The export runs asynchronously, and its outcome arrives through the listener above.
            transformer.start(editedMediaItem, outputFile.getAbsolutePath());

        } catch (Throwable t) {
            // Covers failures while building or starting. It runs the same guarded release and
            // cleanup as onError, but calls the callback directly instead of posting it.
            Log.w("WKVideoTranscoder", "transcode build failed: "
                    + t.getClass().getSimpleName() + ":" + t.getMessage(), t);
            incrementCounter("wk_video_transcode_fail_count");
            if (task.slotReleased.compareAndSet(false, true)) {
                TRANSCODE_SLOTS.release();
            }
            // 构建失败时删除可能残留的输出文件
            try {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } catch (Throwable ignored) {
            }
            callback.onTranscodeFinished(inputFile.getAbsolutePath(), false);
        }
    }
}
