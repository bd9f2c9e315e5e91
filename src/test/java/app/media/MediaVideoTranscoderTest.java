package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

    private File video(int size) throws Exception {
        File file = File.createTempFile("clip", ".mp4", context.getFilesDir());
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) i;
        Files.write(file.toPath(), bytes);
        return file;
    }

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
        assertNull(VideoTranscoder.startTranscode(context, small.getPath(), 100, record()));
        assertNull(VideoTranscoder.startTranscode(context, "/no/such.mp4", 100, record()));
        assertEquals(List.of(small.getPath() + "|false", "/no/such.mp4|false"), results);
    }

    @Test
    public void largeFileIsTranscodedToNewFileAndCounted() throws Exception {
        File big = video(40_000);
        int before = WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_success_count");
        VideoTranscoder.startTranscode(context, big.getPath(), 1000, (path, success) -> {
            assertTrue(success);
            assertNotEquals(big.getPath(), path);
            try {
                assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(new File(path).toPath()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            results.add(path);
        });
        await(1);
        assertEquals(1, results.size());
        assertTrue(results.get(0).contains("/videoCompress/vt_"));
        assertEquals(before + 1, WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_success_count"));
    }

    @Test
    public void secondJobIsSkippedAsBusyAndCancelFreesTheSlot() throws Exception {
        File first = video(5000);
        File second = video(5000);
        VideoTranscoder.TranscodeTask task = VideoTranscoder.startTranscode(context, first.getPath(), 10, record());
        assertNull(VideoTranscoder.startTranscode(context, second.getPath(), 10, record()));
        assertEquals(1, WKSharedPreferencesUtil.getInstance().getInt("wk_video_transcode_busy_count"));
        task.cancel();
        await(2);
        assertTrue(results.contains(second.getAbsolutePath() + "|false"));
        assertTrue(results.contains(first.getAbsolutePath() + "|false"));

        VideoTranscoder.startTranscode(context, second.getPath(), 10, record());
        await(3);
        assertTrue(results.get(2).endsWith(".mp4|true"));
        assertFalse(results.get(2).startsWith(second.getAbsolutePath()));
    }
}
