/*
 * Tests the real-name verification screen against a BackendServer that setUp starts for each test,
 * with the base URL, Retrofit, AppContext and a signed-in user u1 prepared. open() builds
 * RealnameActivity and waits until either the native caption is filled or the article frame
 * appears. pick() feeds an image through the gallery result path. call() reaches the same backend
 * through the app's OkHttp client, to submit forms or read state directly. The tests cover a full
 * submit with two uploads, how each audit status and the article redirect are shown, and the input
 * checks plus a double upload failure.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.ApiConfig;
import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.OkHttpUtils;
import com.chat.base.net.RetrofitUtils;
import com.chat.uikit.ChatStrings;
import com.chat.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import app.AppContext;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import upload.UploadModel;
import support.Await;

/** The real-name screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealnameActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        // Reset only after the base URL points at this test's server.
        RetrofitUtils.getInstance().resetRetrofit();
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"u1\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RealnameActivity open() throws InterruptedException {
        RealnameActivity a = Robolectric.buildActivity(RealnameActivity.class).setup().get();
        // Either condition means the first load is done: the native page fills the caption, and an
        // article shows the bottom web frame.
        Await.until(() -> text(a, R.id.captionTitle).length() > 0
                || a.findViewById(R.id.webBottomFrame).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private File image(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // A blank 64×40 PNG is enough, since only the re-encoding of the upload is checked.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Picks the image as the gallery hands it on: a content URI that only opens as a stream. */
    private void pick(RealnameActivity a, int frameId, int requestCode, File image) {
        a.findViewById(frameId).performClick();
        // Each frame starts the picker with its own request code, 41 for the front and 42 for the
        // back.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Uri uri = Uri.parse("content://gallery/picked/" + requestCode);
        // The resolver serves this URI as a stream of the file, so the screen gets no file path to
        // read.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(image);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JSONObject call(String path, JSONObject body) throws Exception {
        // Sends a GET when body is null and a POST of the JSON otherwise; the reply body is parsed
        // as one JSON object.
        Request.Builder request = new Request.Builder().url(ApiConfig.baseUrl + path);
        if (body != null) {
            request.post(RequestBody.create(body.toJSONString(), MediaType.parse("application/json")));
        }
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    @Test
    public void submitUploadsBothImagesThenShowsUnderReview() throws Exception {
        RealnameActivity a = open();
        assertEquals(a.getString(ChatStrings.realnameNotSubmitted), text(a, R.id.captionTitle));
        pick(a, R.id.replyIcon, 41, image("front.png"));
        pick(a, R.id.inputFrame, 42, image("back.png"));
        // Once both images are picked, the replyTitle view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.replyTitle).getVisibility());
        ((EditText) a.findViewById(R.id.captionEdit)).setText("张三");
        ((EditText) a.findViewById(R.id.noteEdit)).setText("11010519491231002X");
        // captionSubtitle acts as the submit control.
        a.findViewById(R.id.captionSubtitle).performClick();
        Await.until(() -> text(a, R.id.captionTitle).startsWith(a.getString(ChatStrings.realnameUnderReview)));

        assertEquals(View.GONE, a.findViewById(R.id.replyFrame).getVisibility());
        // Reads the stored submission back from the backend with a GET.
        JSONObject state = call("user/realname", null);
        assertEquals(0, state.getIntValue("status"));
        // No country code was entered, so 0086 is the value the screen sends by default.
        assertEquals("0086", state.getString("country_code"));
        String front = state.getString("id_card_front");
        // Both paths sit under the signed-in uid and share one numeric stamp, differing only in
        // _front and _back.
        assertTrue(front, front.matches("file/preview/chat/realname/u1/\\d+_front\\.jpg"));
        assertEquals(front.replace("_front", "_back"), state.getString("id_card_back"));
        // Both images were re-encoded as JPEG before the upload.
        byte[] stored = server.file(state.getString("id_card_back"));
        // 0xFF 0xD8 is the JPEG start-of-image marker, although the picked files were PNG.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
    }

    @Test
    public void statusViewsAndTheArticleRedirect() throws Exception {
        JSONObject form = new JSONObject();
        form.put("real_name", "张三");
        form.put("id_card", "11010519491231002X");
        form.put("id_card_front", "f");
        form.put("id_card_back", "b");
        form.put("address", "北京");
        // Submits the form straight to the backend, then sets the audit result before the screen
        // opens.
        call("user/realname", form);

        server.auditRealname(true, "");
        RealnameActivity a = open();
        // The ID number keeps its first four and last four characters and masks the ten between
        // them: 4 + 10 + 4 = 18.
        assertTrue(text(a, R.id.captionTitle).endsWith("\n张三\n1101**********002X"));
        assertEquals(View.GONE, a.findViewById(R.id.replyFrame).getVisibility());

        server.auditRealname(false, "照片模糊");
        a = open();
        assertTrue(text(a, R.id.captionTitle).contains("照片模糊"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.replyFrame).getVisibility());
        assertEquals("张三", text(a, R.id.captionEdit));
        assertEquals("北京", text(a, R.id.replyLayout));
        // A rejected form is refilled with its text fields, while the image view stays empty and
        // the replyTitle view is shown.
        assertNull(((ImageView) a.findViewById(R.id.replyEdit)).getDrawable());
        assertEquals(View.VISIBLE, a.findViewById(R.id.replyTitle).getVisibility());

        // With an article configured, a status other than verified shows the article instead.
        WKSharedPreferencesUtil.getInstance().putString("app_config", "{\"customer_realname_redirect_article_id\":\" 1 \"}");
        // The configured id has spaces around it, and the article still loads, so the screen trims
        // the id first.
        RealnameActivity b = open();
        WebView web = b.findViewById(R.id.webView);
        Await.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("实名认证说明"));
        // The noteIcon view is hidden while the article is shown.
        assertEquals(View.GONE, b.findViewById(R.id.noteIcon).getVisibility());

        // An article that cannot be loaded shows the server's message and then the native page.
        WKSharedPreferencesUtil.getInstance().putString("app_config", "{\"customer_realname_redirect_article_id\":\"99\"}");
        RealnameActivity c = open();
        Await.until(() -> c.findViewById(R.id.noteIcon).getVisibility() == View.VISIBLE
                && c.findViewById(R.id.webBottomFrame).getVisibility() == View.GONE);
        // The toast text comes from the server's reply for an unknown article id.
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksItsInputAndAFailedUploadToastsOnce() throws Exception {
        RealnameActivity a = open();
        View submit = a.findViewById(R.id.captionSubtitle);
        submit.performClick();
        // An empty name and number are rejected first.
        assertEquals(a.getString(ChatStrings.enterNameAndIdCard), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.captionEdit)).setText("张三");
        ((EditText) a.findViewById(R.id.noteEdit)).setText("110105194912310021");
        // The main looper moves 500 ms before each further submit click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submit.performClick();
        // This number differs from the accepted one only in its last character and is rejected.
        assertEquals(a.getString(ChatStrings.invalidIdCard), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.noteEdit)).setText("11010519491231002X");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submit.performClick();
        // Valid text with no picked images stops before any upload, so the loading popup never
        // opened.
        assertEquals(a.getString(ChatStrings.uploadIdCardImages), ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingPopup.isShowing());

        // Both uploads fail for good: the popup closes and one toast is shown.
        BackendServer gone = BackendServer.start(0);
        String url = gone.url() + "/v1/file/store/x";
        gone.stop();
        // The popup is opened by hand, because the callbacks are driven directly rather than
        // through submit.
        a.loadingPopup.show();
        int toasts = ShadowToast.shownToastCount();
        // Both callbacks share urls and the failed flag; with both uploads failing, exactly one
        // toast must be added.
        String[] urls = new String[2];
        AtomicBoolean failed = new AtomicBoolean();
        File front = image("f.png");
        File back = image("b.png");
        UploadModel.getInstance().upload(url, front.getPath(), new FrontImageCallback(a, urls, () -> { }, failed));
        UploadModel.getInstance().upload(url, back.getPath(), new BackImageCallback(a, urls, () -> { }, failed));
        // A progress of -1 on both paths marks both uploads as failed; the wait is capped at one
        // second.
        Await.until(() -> upload.UploadProgressManager.Companion.getInstance().getProgress(front.getPath()) == -1
                && upload.UploadProgressManager.Companion.getInstance().getProgress(back.getPath()) == -1, Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(a.getString(ChatStrings.imageReadFailed), ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingPopup.isShowing());
    }
}
