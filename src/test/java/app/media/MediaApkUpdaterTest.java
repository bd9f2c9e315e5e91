/*
 * Exercises ApkUpdater end to end against a local HTTP server that serves a 50,000-byte patterned
 * body at /app.apk and can honor or ignore Range headers. setUp fakes the app's signing
 * certificate and starts the server. Each test seeds partial downloads or archive metadata at the
 * expected apk path, then drives the singleton's download, verify, cancel or install paths. It
 * observes the outcome through a recording listener, the server's logged Range headers, toasts and
 * started intents. tearDown cancels any download and stops the server, so the singleton's busy
 * state does not leak into the next test.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import base.StringRes;

/**
 * The custom shadow is registered for every test, so any hasSigningCertificate call made during
 * these tests is answered from the signers set in setUp and archive().
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaApkUpdaterTest.SigningShadow.class)
public class MediaApkUpdaterTest {
    // The host's package manager lacks hasSigningCertificate: answered from the installed signers.
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SigningShadow extends ShadowApplicationPackageManager {
        /**
         * The type argument is not consulted; any apk-contents signer whose bytes equal
         * certificate gives true.
         */
        @Implementation
        protected boolean hasSigningCertificate(String packageName, byte[] certificate, int type) {
            for (Signature s : getInternalMutablePackageInfo(packageName).signingInfo.getApkContentsSigners()) {
                if (Arrays.equals(s.toByteArray(), certificate)) return true;
            }
            return false;
        }
    }

    /**
     * The bytes carry no meaning; only their equality matters, because installed and archived
     * signers are compared by bytes.
     */
    private static final Signature SIGNER = new Signature(new byte[]{1, 2, 3});
    /**
     * Download payload, filled in setUp with i % 251, so bytes written at a wrong offset of a
     * resumed file show up as a content mismatch.
     */
    private final byte[] body = new byte[50_000];
    /**
     * Range header of every request, added on the server thread and read on the test thread, hence
     * the synchronized list. A request without the header is stored as the text null.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /**
     * When false, the server answers 200 with the whole body even if a Range header arrived.
     */
    private volatile boolean honorRange = true;
    /**
     * When set, each request waits on this latch for up to 5 seconds before answering, which keeps
     * a download in flight.
     */
    private volatile CountDownLatch gate;
    private HttpServer server;
    private Context context;
    private String url;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251);
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signing(SIGNER);
        // Port 0 lets the system pick a free port; the URL is built from the bound address once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            try {
                if (gate != null) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            if (!ex.getRequestURI().getPath().equals("/app.apk")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // Takes the start offset from a header of the form bytes=N-: substring(6) skips the
            // prefix and the trailing dash is dropped, so bytes=20000- gives 20000.
            int from = range != null && honorRange ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            // A resumed request gets 206 and the remaining length, 30,000 for offset 20000;
            // otherwise the reply is 200 with all 50,000 bytes.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    @After
    public void tearDown() {
        // Cancelling first means a download left blocked or running cannot keep the singleton busy
        // for the next test.
        ApkUpdater.getInstance().cancelDownload();
        server.stop(0);
    }

    /**
     * Sets a single signer through the Robolectric shadow of SigningInfo.
     */
    private static SigningInfo signing(Signature signer) {
        SigningInfo info = new SigningInfo();
        ((ShadowSigningInfo) Shadow.extract(info)).setSignatures(new Signature[]{signer});
        return info;
    }

    /**
     * Final apk path expected for a version: the app's external Downloads dir, subfolder apk, with
     * a file name of package prefix plus version.
     */
    private File apk(String version) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk/com.chat.uikit_" + version + ".apk");
    }

    /**
     * Registers what the package manager reports when the apk at that path is parsed, so each test
     * chooses version name, package and signer without a real apk.
     */
    private void archive(String version, String versionName, String packageName, Signature signer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.signingInfo = signing(signer);
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk(version).getAbsolutePath(), info);
    }

    /**
     * Writes a .tmp sibling of the final path, the form in which an interrupted download is
     * expected to be found and resumed.
     */
    private void partial(String version, byte[] bytes) throws Exception {
        File tmp = new File(apk(version).getPath() + ".tmp");
        tmp.getParentFile().mkdirs();
        Files.write(tmp.toPath(), bytes);
    }

    private static class Recorder implements ApkUpdater.DownloadListener {
        final List<Integer> progress = new ArrayList<>();
        String error;
        File file;

        public void onProgress(int p) { progress.add(p); }
        public void onError(String message) { error = message; }
        public void onDownloaded(File apkFile) { file = apkFile; }
    }

    /**
     * Starts a download, then idles the main looper every 5 ms until the listener reports an error
     * or a file, giving up after 5 seconds. Callbacks delivered on the main thread only run while
     * the looper is idled.
     */
    private Recorder download(String version, String from) throws InterruptedException {
        Recorder r = new Recorder();
        ApkUpdater.getInstance().download(context, version, from, r);
        long end = System.currentTimeMillis() + 5000;
        while (r.error == null && r.file == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return r;
    }

    @Test
    public void resumesPartialDownloadAndReportsVerifiedApk() throws Exception {
        partial("2.1.0", Arrays.copyOf(body, 20_000));
        archive("2.1.0", "2.1.0", "com.chat.uikit", SIGNER);
        Recorder r = download("2.1.0", url);
        // With 20,000 bytes already present, exactly one request asks for the rest from offset
        // 20000.
        assertEquals(Collections.singletonList("bytes=20000-"), ranges);
        assertEquals(apk("2.1.0"), r.file);
        assertArrayEquals(body, Files.readAllBytes(r.file.toPath()));
        // The first progress report already counts the resumed bytes: 20,000 of 50,000 is 40
        // percent.
        assertTrue(r.progress.get(0) >= 40);
        assertEquals(100, (int) r.progress.get(r.progress.size() - 1));
    }

    @Test
    public void restartsWhenServerIgnoresRange() throws Exception {
        // The server ignores the range and sends all 50,000 bytes with 200. The result still
        // equals the body, so the 30,000 zero bytes of the partial file were not kept in front of
        // it.
        honorRange = false;
        partial("2.2.0", new byte[30_000]);
        archive("2.2.0", "2.2.0", "com.chat.uikit", SIGNER);
        Recorder r = download("2.2.0", url);
        assertEquals(Collections.singletonList("bytes=30000-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(r.file.toPath()));
    }

    @Test
    public void rejectsNewerVersionOtherPackageOrSigner() throws Exception {
        // The archive reports 2.3.1 while 2.3.0 was requested. The download fails as invalid and
        // no file is left at the final path.
        archive("2.3.0", "2.3.1", "com.chat.uikit", SIGNER);
        Recorder r = download("2.3.0", url);
        assertEquals(context.getString(StringRes.apkInvalid), r.error);
        assertFalse(apk("2.3.0").exists());

        // findExistingApk returns a complete file already on disk only while version, package and
        // signer all match; changing the package or the signer each gives null.
        Files.write(apk("2.3.0").toPath(), body);
        archive("2.3.0", "2.3.0", "com.chat.uikit", SIGNER);
        assertEquals(apk("2.3.0"), ApkUpdater.getInstance().findExistingApk(context, "2.3.0"));
        archive("2.3.0", "2.3.0", "com.other", SIGNER);
        assertNull(ApkUpdater.getInstance().findExistingApk(context, "2.3.0"));
        archive("2.3.0", "2.3.0", "com.chat.uikit", new Signature(new byte[]{9}));
        assertNull(ApkUpdater.getInstance().findExistingApk(context, "2.3.0"));
    }

    @Test
    public void secondDownloadToastsCancelResetsAndFailuresReport() throws Exception {
        // The latch holds back the server's reply, so the first download is still running when the
        // second is requested.
        gate = new CountDownLatch(1);
        ApkUpdater.getInstance().download(context, "2.4.0", url, new Recorder());
        assertTrue(ApkUpdater.getInstance().isDownloading());
        ApkUpdater.getInstance().download(context, "2.5.0", url, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // The second request is refused with the in-progress toast rather than starting another
        // download.
        assertEquals(context.getString(StringRes.downloadInProgress), ShadowToast.getTextOfLatestToast());
        ApkUpdater.getInstance().cancelDownload();
        assertFalse(ApkUpdater.getInstance().isDownloading());
        // Releases the server thread held by the latch; the later downloads in this test then get
        // their replies without waiting.
        gate.countDown();

        String failed = context.getString(StringRes.downloadFailed);
        // A 404 reply and an empty URL both end with the same failure message through onError.
        assertEquals(failed, download("2.6.0", url.replace("app.apk", "missing.apk")).error);
        assertEquals(failed, download("2.6.0", "").error);
    }

    @Test
    public void installWaitsForPermissionThenUsesFileProvider() throws Exception {
        File file = apk("3.0.0");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        archive("3.0.0", "3.0.0", "com.chat.uikit", SIGNER);
        // Without the install-sources permission, installApk sends the user to this package's
        // unknown-sources settings and shows a toast instead of installing.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
        ApkUpdater.getInstance().installApk(file);
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.chat.uikit", settings.getDataString());
        assertEquals(context.getString(StringRes.installPermissionRequired), ShadowToast.getTextOfLatestToast());

        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        // The pending install is expected to go ahead once an activity has been set up and 300 ms
        // have passed on the main looper.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The apk is exposed through the app's file provider authority with read permission
        // granted, rather than as a file URI.
        assertEquals("com.chat.uikit.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI yields the display name in column 0 and the size in column 1,
        // both matching the file.
        try (Cursor c = context.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getName(), c.getString(0));
            assertEquals(body.length, c.getLong(1));
        }
    }
}
