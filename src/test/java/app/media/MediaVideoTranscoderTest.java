/*
 * Tests VideoTranscoder's entry point. Missing or small files are answered at once with failure. A
 * large file is written to a new file in the videoCompress cache folder and counted in shared
 * preferences. Only one job runs at a time. Callbacks are recorded as path|success strings, and
 * the main looper is pumped until the expected number have arrived.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chat.base.config.WKSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoTranscoderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    private VideoTranscoder.TranscodeCallback record() {
        return (path, success) -> results.add(path + "|" + success);
    }

    /**
     * Creates a temp file of the given size filled with a byte pattern, so an output can be
     * compared with it byte for byte.
     */
    private File video(int size) throws Exception {
        File file = File.createTempFile("clip", ".mp4", context.getFilesDir());
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Pumps the main looper every 5 ms for up to 5 seconds until count callbacks have been
     * recorded.
     */
    private void await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void smallOrMissingFilesComeBackAtOnce() throws Exception {
        File small = video(100);
        // A 100-byte file gets no task back and reports false at once, as does a path that does
        // not exist; both callbacks arrive before any looper pumping.
        assertNull(VideoTranscoder.startTranscode(context, small.getPath(), 100, record()));
        assertNull(VideoTranscoder.startTranscode(context, "/no/such.mp4", 100, record()));
        assertEquals(List.of(small.getPath() + "|false", "/no/such.mp4|false"), results);
    }

    @Test
    public void largeFileIsTranscodedToNewFileAndCounted() throws Exception {
        File big = video(40_000);
        int before = WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_success_count");
        VideoTranscoder.startTranscode(context, big.getPath(), 1000, record());
        await(1);
        String out = results.get(0).replace("|true", "");
        assertTrue(out.contains("/videoCompress/vt_"));
        // The output bytes match the input, and the success counter rises by exactly one.
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(out).toPath()));
        assertEquals(before + 1, WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_success_count"));
    }

    @Test
    public void secondJobIsSkippedAsBusyAndCancelFreesTheSlot() throws Exception {
        File first = video(5000);
        File second = video(5000);
        VideoTranscoder.TranscodeTask task = VideoTranscoder.startTranscode(context, first.getPath(), 10, record());
        // While the first job runs, a second one is refused with null, reports false and
        // increments the busy counter.
        assertNull(VideoTranscoder.startTranscode(context, second.getPath(), 10, record()));
        assertEquals(1, WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_busy_count"));
        // Cancelling the first job also reports it as false and frees the slot for the next start.
        task.cancel();
        await(2);
        assertTrue(results.contains(second.getAbsolutePath() + "|false"));
        assertTrue(results.contains(first.getAbsolutePath() + "|false"));

        VideoTranscoder.startTranscode(context, second.getPath(), 10, record());
        await(3);
        assertTrue(results.get(2).endsWith(".mp4|true"));
        // The output is a new file rather than the input path.
        assertFalse(results.get(2).startsWith(second.getAbsolutePath()));

        // A cancel while the export runs leaves no output behind: only the finished file stays.
        VideoTranscoder.TranscodeTask running = VideoTranscoder.startTranscode(context, video(20_000_000).getPath(), 10, record());
        // Posted, so it comes right after the export starts.
        new Handler(Looper.getMainLooper()).post(running::cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new File(context.getCacheDir(), "videoCompress").list().length);
    }
}
