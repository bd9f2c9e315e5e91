/*
 * Runs UploadModel against a local BackendServer and checks what reaches it. setUp starts the
 * server on a free port, points ApiConfig at it and resets Retrofit, then writes a seven-byte file
 * to upload. Callbacks fire off the test thread, so each one writes into a String array slot that
 * Await.until polls. The cases cover a signed URL with a multipart upload, presign with a PUT and
 * its metric, the local fallback once the server is gone, and the retry schedule of upload.
 */
package upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.chat.base.config.ApiConfig;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.DomainManager;
import com.chat.base.net.RetrofitUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.AppContext;
import backend.BackendServer;
import support.Await;

/** Uploads through the file API of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadModelTest {
    private static final byte[] BYTES = "picture".getBytes(StandardCharsets.UTF_8);
    private BackendServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        // Must come after setBaseUrl, so that the rebuilt client targets this test's server and
        // not an address set earlier.
        RetrofitUtils.getInstance().resetRetrofit();
        file = new File(app.getCacheDir(), "a.jpg");
        Files.write(file.toPath(), BYTES);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Failure writes "failed" instead of leaving null, so a wait for a non-null slot ends on
     * either outcome and the assertion tells them apart.
     */
    private static UploadModel.UploadCallback into(String[] result, int slot) {
        return new UploadModel.UploadCallback() {
            @Override
            public void onSuccess(String path) {
                result[slot] = path;
            }

            @Override
            public void onFailure() {
                result[slot] = "failed";
            }
        };
    }

    @Test
    public void signedUrlThenMultipartUploadStoresTheFile() throws Exception {
        String[] got = new String[4];
        UploadModel.getInstance().requestUploadUrlByPath("2/abc/1.jpg", (url, path) -> {
            got[0] = url;
            got[1] = path;
        });
        UploadModel.getInstance().requestUploadUrl("abc", (byte) 2, file.getPath(), (url, path) -> got[2] = path);
        Await.until(() -> got[1] != null && got[2] != null);
        assertEquals("/2/abc/1.jpg", got[1]);
        // The path is built from the type and the channel: type 2 and channel abc give /2/abc/,
        // then digits and the file's .jpg extension.
        assertTrue(got[2], got[2].matches("/2/abc/\\d+\\.jpg"));
        UploadModel.getInstance().upload(got[0], file.getPath(), into(got, 3));
        Await.until(() -> got[3] != null);
        assertArrayEquals(BYTES, server.file(got[3]));
        // Progress is keyed by the local file path and reads 100 after the upload succeeds.
        assertEquals(100, UploadProgressManager.Companion.getInstance().getProgress(file.getPath()));
    }

    @Test
    public void presignThenPutStoresTheFileAndReportsItsMetric() throws Exception {
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"u1\"}");
        DomainManager.getInstance().setBuiltInDomains(new String[]{server.url()}, null);
        DomainManager.getInstance().init();
        String[] got = new String[3];
        UploadModel.getInstance().requestPresign("abc", (byte) 2, file.getPath(), "image/jpeg", (url, path) -> {
            got[0] = url;
            got[1] = path;
        });
        Await.until(() -> got[1] != null);
        // The sixth argument names the progress entry: the failing put below is read back under
        // "put-down", not under the file path.
        UploadModel.getInstance().presignedPut(got[0], file.getPath(), got[1], "image/jpeg", "put", into(got, 2));
        Await.until(() -> got[2] != null);
        assertEquals(got[1], got[2]);
        assertArrayEquals(BYTES, server.file(got[2]));
        // The metric arrives apart from the callback, so it is polled for: event
        // video_upload_presign whose extra JSON text carries stage presign_put_ok.
        Await.until(() -> server.metrics.stream().anyMatch(m -> "video_upload_presign".equals(m.getString("event_type"))
                && m.getString("extra").contains("\"stage\":\"presign_put_ok\"")));

        // With no answer, the locally made path comes back without a URL.
        server.stop();
        String[] fallback = new String[2];
        UploadModel.getInstance().requestPresign("abc", (byte) 2, file.getPath(), null, (url, path) -> {
            fallback[0] = url;
            fallback[1] = path;
        });
        Await.until(() -> fallback[1] != null);
        assertNull(fallback[0]);
        assertTrue(fallback[1], fallback[1].matches("/2/abc/\\d+\\.jpg"));

        // A put that fails marks its progress failed.
        UploadModel.getInstance().presignedPut(got[0], file.getPath(), got[1], "image/jpeg", "put-down", into(fallback, 0));
        // The URL from the stopped server cannot connect, and fallback[0] was asserted null above,
        // so this wait ends on the "failed" that the callback writes.
        Await.until(() -> fallback[0] != null);
        assertEquals(-1, UploadProgressManager.Companion.getInstance().getProgress("put-down"));
    }

    @Test
    public void retryableFailuresAreRetriedAfter1And2And4SecondsOthersNot() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This bare server answers 503 on every path except /gone, which gets 404, and counts each
        // request. It reads the body first so the client finishes sending before the reply.
        busy.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            hits.incrementAndGet();
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/gone") ? 404 : 503, -1);
            ex.close();
        });
        busy.start();
        try {
            String base = "http://127.0.0.1:" + busy.getAddress().getPort();
            String[] got = new String[2];
            UploadModel.getInstance().upload(base + "/busy", file.getPath(), into(got, 0));
            // Each retry waits twice as long as the one before, and three retries make four
            // requests.
            long[] delays = {1000, 2000, 4000};
            for (int i = 0; i < 3; i++) {
                String line = "upload retry attempt=" + (i + 1) + "/3 delay=" + delays[i] + "ms code=503";
                // Waiting for the log line makes sure the delayed retry is already posted before
                // the looper clock is moved.
                Await.until(() -> ShadowLog.getLogsForTag("WKLogger").stream().anyMatch(l -> l.msg.startsWith(line)));
                // One millisecond short of the delay, nothing is sent. For i = 0, 999 ms leaves
                // hits at 1, and the next 1 ms sends the second request.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delays[i] - 1));
                assertEquals(i + 1, hits.get());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                int sent = i + 2;
                Await.until(() -> hits.get() == sent);
            }
            // After the fourth 503 no retry remains, so the callback fails and the file's progress
            // is -1.
            Await.until(() -> got[0] != null);
            assertEquals("failed", got[0]);
            assertEquals(-1, UploadProgressManager.Companion.getInstance().getProgress(file.getPath()));

            UploadModel.getInstance().upload(base + "/gone", file.getPath(), into(got, 1));
            Await.until(() -> got[1] != null);
            assertEquals("failed", got[1]);
            // A 404 is not retried: the four busy requests plus one here make 5.
            assertEquals(5, hits.get());
        } finally {
            busy.stop(0);
        }
    }
}
