/*
 * Shows the user's real-name verification state and lets them submit a name, an ID number and two
 * ID-card photos. On start it fetches the status with a GET request and shows either the form or a
 * status text for the returned code. When an article redirect is configured, it may hide that
 * content and show an article in the WebView instead. Submitting validates the input, resolves
 * both images to readable files, compresses them, requests two upload URLs, uploads both files and
 * POSTs the resulting URLs with the form fields. Each network callback moves to the UI thread
 * before touching views.
 */
package com.chat.uikit.user;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.common.CommonHelper;
import com.chat.base.config.ApiConfig;
import com.chat.base.config.AppConfig;
import com.chat.base.entity.ArticleItem;
import com.chat.base.net.OkHttpUtils;
import com.chat.uikit.ChatStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.binding.WebPanelBinding;

import image.ImagePicker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.click.ClickBinder;

import upload.UploadModel;

import app.media.FileUtils;
import app.media.ListUtils;
import app.media.ToastManager;
import utils.UserManager;
import utils.ValidatorUtils;

/**
 * 用户实名认证页面
 * 处理状态：-1 未提交 / 0 审核中 / 1 已通过 / 其他 被拒绝
 */
public class RealnameActivity extends WKBaseActivity<WebPanelBinding> {

    /**
     * onActivityResult fills the path and URI for each side. Both are kept so that
     * resolveImagePath can fall back to copying the URI's content when the path is no longer
     * readable. All four are cleared when a rejected status is shown.
     */
    private String frontImagePath;
    private String backImagePath;
    private Uri frontImageUri;
    private Uri backImageUri;
    /**
     * Set when the redirect article fails to load. The next status result then shows the native
     * content instead of trying the article again, so a failing article cannot cause a
     * fetch-and-load loop.
     */
    private boolean needsReload;
    /**
     * Parsed from config by getRedirectArticleId. A value of 0 or less means no redirect;
     * showStatus checks this value before loading anything.
     */
    private long redirectArticleId;

    @Override
    protected WebPanelBinding getViewBinding() {
        return WebPanelBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView textView) {
        textView.setText(ChatStrings.realnameTitle);
    }

    @Override
    protected void initView() {
        // The WebView is configured only when the redirect flag is on and the id is positive.
        // showStatus repeats both checks before it loads the article.
        if (AppConfig.isArticleRedirectEnabled()) {
            redirectArticleId = getRedirectArticleId();
            if (redirectArticleId > 0 && wkVBinding.webView != null) {
                setupWebView(wkVBinding.webView);
            }
        }
        fetchRealnameStatus();
    }

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.submitButton, this::onSubmitClick);
        ClickBinder.bind(wkVBinding.frontImageLayout, this::onPickFrontClick);
        ClickBinder.bind(wkVBinding.backImageLayout, this::onPickBackClick);
    }

    @Override
    protected void initPresenter() {
    }

    private void onSubmitClick(View ignored) {
        validateAndSubmit();
    }

    /**
     * Request codes 41 (front) and 42 (back) are matched in onActivityResult to decide which side
     * the picked image fills.
     */
    private void onPickFrontClick(View ignored) {
        pickImage(41);
    }

    private void onPickBackClick(View ignored) {
        pickImage(42);
    }

    private void pickImage(int requestCode) {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                requestCode);
    }

    /**
     * Fetches and renders the current verification state. It is called on start, after a
     * successful submit and after a failed article load. Every outcome ends in onStatusReceived:
     * network errors, non-2xx replies, unparseable bodies and exceptions all pass -1, the
     * not-submitted code.
     */
    private void fetchRealnameStatus() {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "user/realname")
                .get()
                .build();

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure still shows the not-submitted form, so the user can fill it in
                // and submit.
                runOnUiThread(() -> {
                    showToast(getString(ChatStrings.networkError));
                    if (wkVBinding != null) {
                        wkVBinding.statusText.setVisibility(View.VISIBLE);
                        wkVBinding.statusText.setText(getString(ChatStrings.realnameNotSubmitted));
                        wkVBinding.formLayout.setVisibility(View.VISIBLE);
                        wkVBinding.submitButton.setVisibility(View.VISIBLE);
                    }
                    onStatusReceived(-1);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread, because reading it is
                // blocking I/O. Only the resulting string is handed to the UI thread.
                String body = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> {
                    try {
                        if (!response.isSuccessful()) {
                            wkVBinding.statusText.setVisibility(View.VISIBLE);
                            wkVBinding.statusText.setText(getString(ChatStrings.realnameNotSubmitted));
                            wkVBinding.formLayout.setVisibility(View.VISIBLE);
                            wkVBinding.submitButton.setVisibility(View.VISIBLE);
                            onStatusReceived(-1);
                            return;
                        }
                        // If the parse result is null, no views are changed, but -1 is still
                        // reported.
                        JSONObject resp = JSON.parseObject(body);
                        if (resp == null) {
                            onStatusReceived(-1);
                            return;
                        }
                        // fastjson's getIntValue returns 0 when the key is missing, so such a
                        // reply is rendered as under review.
                        int status = resp.getIntValue("status");
                        wkVBinding.statusText.setVisibility(View.VISIBLE);
                        if (status == -1) {
                            wkVBinding.statusText.setText(getString(ChatStrings.realnameNotSubmitted));
                            wkVBinding.formLayout.setVisibility(View.VISIBLE);
                            wkVBinding.submitButton.setVisibility(View.VISIBLE);
                        } else if (status == 0) {
                            wkVBinding.formLayout.setVisibility(View.GONE);
                            wkVBinding.statusText.setText(getString(ChatStrings.realnameUnderReview) + "\n"
                                    + getString(ChatStrings.realnameSubmitted));
                        } else if (status == 1) {
                            wkVBinding.formLayout.setVisibility(View.GONE);
                            String realName = resp.getString("real_name");
                            String numberId = resp.getString("id_card");
                            // An ID longer than 8 characters keeps its first and last 4 characters
                            // around ten asterisks. For example, ABCD0000000000WXYZ becomes
                            // ABCD**********WXYZ. Shorter values are shown unmasked.
                            if (!TextUtils.isEmpty(numberId) && numberId.length() > 8) {
                                numberId = numberId.substring(0, 4) + "**********" + numberId.substring(numberId.length() - 4);
                            }
                            // A null name or number is left out entirely rather than printed as an
                            // extra line.
                            wkVBinding.statusText.setText(getString(ChatStrings.realnameVerified)
                                    + (realName != null ? "\n" + realName : "")
                                    + (numberId != null ? "\n" + numberId : ""));
                        } else {
                            // Any status other than -1, 0 or 1 is treated as rejected. The form is
                            // refilled from the previous submission and the audit remark is
                            // appended when present.
                            wkVBinding.formLayout.setVisibility(View.VISIBLE);
                            wkVBinding.submitButton.setVisibility(View.VISIBLE);
                            wkVBinding.realNameEdit.setText(resp.getString("real_name"));
                            wkVBinding.idCardEdit.setText(resp.getString("id_card"));
                            wkVBinding.countryEdit.setText(resp.getString("country_name"));
                            wkVBinding.addressEdit.setText(resp.getString("address"));
                            String remark = resp.getString("audit_remark");
                            String title = getString(ChatStrings.realnameRejected);
                            if (!TextUtils.isEmpty(remark)) {
                                title += "\n拒绝原因：" + remark;
                            }
                            title += "\n可修改后重新提交";
                            wkVBinding.statusText.setText(title);
                            // The earlier image picks are cleared and the hints are shown again.
                            // validateAndSubmit therefore refuses a resubmission until both photos
                            // are picked again.
                            frontImagePath = null;
                            backImagePath = null;
                            frontImageUri = null;
                            backImageUri = null;
                            wkVBinding.frontImage.setImageDrawable(null);
                            wkVBinding.backImage.setImageDrawable(null);
                            if (wkVBinding.frontHint != null) {
                                wkVBinding.frontHint.setVisibility(View.VISIBLE);
                            }
                            if (wkVBinding.backHint != null) {
                                wkVBinding.backHint.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached for every parsed status, including the rejected branch.
                        onStatusReceived(status);
                    } catch (Exception e) {
                        // Exceptions from parsing or from view updates fall back to -1. Views
                        // changed before the exception keep their new state.
                        onStatusReceived(-1);
                    }
                });
            }
        });
    }

    /**
     * Routes the status either to showStatus or, right after a failed article load, straight to
     * the native content. The one-shot flag is reset so that later fetches behave normally.
     */
    private void onStatusReceived(int status) {
        if (needsReload) {
            needsReload = false;
            showUploadHint();
            return;
        }
        showStatus(status);
    }

    /**
     * With the redirect enabled, a positive id and a web container present, a verified user
     * (status 1) sees the native content. Every other status hides the form and status text and
     * loads the article. Without a redirect, the native content is always shown.
     */
    private void showStatus(int status) {
        if (AppConfig.isArticleRedirectEnabled() && redirectArticleId > 0 && wkVBinding.webContainer != null) {
            if (status == 1) {
                showUploadHint();
                return;
            }
            wkVBinding.webContainer.setVisibility(View.VISIBLE);
            if (wkVBinding.contentLayout != null) {
                wkVBinding.contentLayout.setVisibility(View.GONE);
            }
            wkVBinding.formLayout.setVisibility(View.GONE);
            wkVBinding.statusText.setVisibility(View.GONE);
            // The loader's callback goes through postArticleLoaded, which moves to the UI thread
            // before any view is touched.
            CommonHelper.getInstance().loadArticle(redirectArticleId, this::postArticleLoaded);
            return;
        }
        showUploadHint();
    }

    /**
     * Swaps visibility only: it hides the web container and shows the native content layout. The
     * null checks allow layouts that lack either view.
     */
    private void showUploadHint() {
        if (wkVBinding != null) {
            if (wkVBinding.webContainer != null) {
                wkVBinding.webContainer.setVisibility(View.GONE);
            }
            if (wkVBinding.contentLayout != null) {
                wkVBinding.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * JavaScript is enabled for the article's HTML. LOAD_NO_CACHE makes resources the article
     * references load from the network rather than the WebView cache.
     */
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Reads the id from config, trims it and parses it. For example, " 42 " gives 42, while a
     * missing config, a blank value or "abc" gives 0. A negative number parses as is and is later
     * rejected by the > 0 checks.
     */
    private long getRedirectArticleId() {
        String articleId = AppConfig.getInstance().getConfig() != null
                && AppConfig.getInstance().getConfig().customer_realname_redirect_article_id != null
                ? AppConfig.getInstance().getConfig().customer_realname_redirect_article_id : "";
        if (TextUtils.isEmpty(articleId)) {
            return 0L;
        }
        try {
            return Long.parseLong(articleId.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Adapts the loader's argument order (status, message, item) to onArticleLoaded's and posts
     * the call to the UI thread.
     */
    private void postArticleLoaded(int status, String message, ArticleItem item) {
        runOnUiThread(() -> onArticleLoaded(status, item, message));
    }

    private void onArticleLoaded(int status, ArticleItem item, String message) {
        // The result is dropped if the activity is finishing or its views are gone, since it can
        // arrive after the page is closed.
        if (isFinishing() || wkVBinding == null || wkVBinding.webView == null) {
            return;
        }
        // Only status 200 with an item counts as success. The HTML is loaded with webBaseUrl as
        // its base so relative links resolve against it, and null content shows an empty page.
        if (status == 200 && item != null) {
            String content = item.content != null ? item.content : "";
            wkVBinding.webView.loadDataWithBaseURL(ApiConfig.webBaseUrl, content, "text/html", "UTF-8", null);
        } else {
            // On failure, the server message (or a generic one) is shown and the status is fetched
            // again. needsReload makes that fetch show the native content instead of retrying the
            // article.
            ToastManager.getInstance().show(TextUtils.isEmpty(message) ? getString(ChatStrings.requestFailed) : message);
            needsReload = true;
            fetchRealnameStatus();
        }
    }

    /**
     * Checks run in this order: name and ID are non-empty, the ID passes ValidatorUtils, both
     * sides have been picked, and both resolve to readable files. The first check that fails shows
     * its toast and stops the flow.
     */
    private void validateAndSubmit() {
        String realName = wkVBinding.realNameEdit.getText() != null
                ? wkVBinding.realNameEdit.getText().toString().trim() : "";
        String idCard = wkVBinding.idCardEdit.getText() != null
                ? wkVBinding.idCardEdit.getText().toString().trim() : "";
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            showToast(getString(ChatStrings.enterNameAndIdCard));
            return;
        }
        if (!ValidatorUtils.isIdCard(idCard)) {
            showToast(getString(ChatStrings.invalidIdCard));
            return;
        }
        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
            showToast(getString(ChatStrings.uploadIdCardImages));
            return;
        }

        String front = resolveImagePath(frontImageUri, frontImagePath);
        String back = resolveImagePath(backImageUri, backImagePath);
        if (TextUtils.isEmpty(front) || TextUtils.isEmpty(back)) {
            showToast(getString(ChatStrings.imageReadFailed));
            return;
        }

        // From here on, every failure path has to dismiss this popup. uploadImages, the image
        // callbacks and both submit responses each do so.
        loadingPopup.show();
        String uid = AppConfig.getInstance().getUid();
        // Both object paths share the uid and one timestamp and differ only by suffix. For
        // example, uid u1 and time 123 give /realname/u1/123_front.jpg and
        // /realname/u1/123_back.jpg.
        long timestamp = UserManager.getInstance().getCurrentTime();
        String frontObjectPath = "/realname/" + uid + "/" + timestamp + "_front.jpg";
        String backObjectPath = "/realname/" + uid + "/" + timestamp + "_back.jpg";

        // 依次压缩正反面图片，完成后回到主线程上传
        ImagePicker.getInstance().compress(this, front, frontFiles ->
                ImagePicker.getInstance().compress(this, back, backFiles ->
                        runOnUiThread(() -> {
                            // If compression returns no file, the uncompressed path is uploaded
                            // instead.
                            String compressedFront = ListUtils.isNotEmpty(frontFiles)
                                    ? frontFiles.get(0).getAbsolutePath() : front;
                            String compressedBack = ListUtils.isNotEmpty(backFiles)
                                    ? backFiles.get(0).getAbsolutePath() : back;
                            uploadBothImages(realName, idCard, frontObjectPath, backObjectPath, compressedFront, compressedBack);
                        })));
    }

    /**
     * Requests one upload URL per object path. The two replies may arrive in either order;
     * whichever callback raises the counter to 2 runs the next step, so uploadImages runs exactly
     * once, after both slots are written.
     */
    private void uploadBothImages(String realName, String idCard, String frontObjectPath, String backObjectPath,
                                  String front, String back) {
        String[] urls = new String[2];
        AtomicInteger count = new AtomicInteger(0);

        // 两个上传地址都取到后再上传文件
        Runnable onUrlsReady = () -> uploadImages(urls, realName, idCard, front, back);

        UploadModel.getInstance().requestUploadUrlByPath(frontObjectPath, (url, ignored) -> {
            urls[0] = url;
            if (count.incrementAndGet() == 2) {
                onUrlsReady.run();
            }
        });
        UploadModel.getInstance().requestUploadUrlByPath(backObjectPath, (url, ignored) -> {
            urls[1] = url;
            if (count.incrementAndGet() == 2) {
                onUrlsReady.run();
            }
        });
    }

    /**
     * Continues only if both upload URLs are non-empty; otherwise it ends the flow with an
     * image-read toast. A new URL array, counter and failure flag are shared by the two callbacks:
     * the front fills slot 0, the back fills slot 1, and each success calls submitOnce.
     */
    private void uploadImages(String[] uploadUrls, String realName, String idCard, String front, String back) {
        if (!TextUtils.isEmpty(uploadUrls[0]) && !TextUtils.isEmpty(uploadUrls[1])) {
            String[] urls = new String[2];
            AtomicInteger count = new AtomicInteger(0);
            AtomicBoolean failed = new AtomicBoolean(false);
            Runnable submitOnce = () -> onImageUploaded(failed, count, realName, idCard, urls);
            UploadModel.getInstance().upload(uploadUrls[0], front, new FrontImageCallback(this, urls, submitOnce, failed));
            UploadModel.getInstance().upload(uploadUrls[1], back, new BackImageCallback(this, urls, submitOnce, failed));
            return;
        }
        loadingPopup.dismiss();
        showToast(getString(ChatStrings.imageReadFailed));
    }

    private void onImageUploaded(AtomicBoolean failed, AtomicInteger count, String realName, String idCard,
                                 String[] urls) {
        // The submit fires only on the second success, and only if no failure was recorded. After
        // a failure the || short-circuits, so the counter is never advanced again.
        if (failed.get() || count.incrementAndGet() != 2) {
            return;
        }
        submitRealname(realName, idCard, normalizeUrl(urls[0]), normalizeUrl(urls[1]));
    }

    /**
     * Turns null or empty into "" and leaves any other URL unchanged.
     */
    private static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    /**
     * Builds the JSON body from the trimmed fields. Country name and address are added only when
     * they are non-empty, so blank inputs are omitted instead of being sent as empty strings. The
     * country code is constant.
     */
    private void submitRealname(String realName, String idCard, String idCardFront, String idCardBack) {
        JSONObject body = new JSONObject();
        body.put("real_name", realName);
        body.put("id_card", idCard);
        body.put("id_card_front", idCardFront);
        body.put("id_card_back", idCardBack);
        body.put("country_code", "0086");
        String countryName = wkVBinding.countryEdit.getText() != null
                ? wkVBinding.countryEdit.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(countryName)) {
            body.put("country_name", countryName);
        }
        String address = wkVBinding.addressEdit.getText() != null
                ? wkVBinding.addressEdit.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(address)) {
            body.put("address", address);
        }

        RequestBody requestBody = RequestBody.create(
                body.toJSONString(),
                MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "user/realname")
                .post(requestBody)
                .build();

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    loadingPopup.dismiss();
                    showToast(getString(ChatStrings.networkError));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As with the status fetch, the body is read before switching threads, because the
                // UI thread should not do blocking I/O.
                String responseBody = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> {
                    loadingPopup.dismiss();
                    if (response.isSuccessful()) {
                        showToast(getString(ChatStrings.realnameSubmitted));
                        // Fetching again re-renders the page with whatever state the server now
                        // reports.
                        fetchRealnameStatus();
                    } else {
                        try {
                            // On an error reply, the server's msg field is shown. If the body
                            // cannot be parsed, a generic failure toast is shown instead.
                            JSONObject resp = JSON.parseObject(responseBody);
                            showToast(resp != null ? resp.getString("msg") : getString(ChatStrings.requestFailed));
                        } catch (Exception e) {
                            showToast(getString(ChatStrings.requestFailed));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored, and the previous selection is
        // kept.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Tries getPath first and getFilePath second. If both are empty, the pick is rejected with
        // a toast and the earlier selection stays.
        String imagePath = FileUtils.getInstance().getPath(this, uri);
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = FileUtils.getInstance().getFilePath(uri);
        }
        if (TextUtils.isEmpty(imagePath)) {
            showToast(getString(ChatStrings.imageReadFailed));
            return;
        }
        // Any request code other than 41 or 42 is ignored, even after the path has been resolved.
        if (requestCode == 41) {
            frontImagePath = imagePath;
            frontImageUri = uri;
            wkVBinding.frontImage.setImageURI(uri);
            if (wkVBinding.frontHint != null) {
                wkVBinding.frontHint.setVisibility(View.GONE);
            }
        } else if (requestCode == 42) {
            backImagePath = imagePath;
            backImageUri = uri;
            wkVBinding.backImage.setImageURI(uri);
            if (wkVBinding.backHint != null) {
                wkVBinding.backHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the stored path if it names a readable, non-empty regular file. Otherwise it copies
     * the URI's content into the cache. Returns null when both fail, which validateAndSubmit
     * reports as an image read failure.
     */
    private String resolveImagePath(Uri uri, String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile() && file.canRead() && file.length() > 0) {
                return path;
            }
        }
        if (uri != null) {
            String cached = copyUriToCache(uri);
            if (!TextUtils.isEmpty(cached)) {
                return cached;
            }
        }
        return null;
    }

    private String copyUriToCache(Uri uri) {
        // nanoTime in the file name gives each copy its own file, so the front and back copies
        // made in one submit do not overwrite each other.
        File target = new File(getCacheDir(), "realname_pick_" + System.nanoTime() + ".jpg");
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(target)) {
            if (inputStream == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before it is destroyed. super.onDestroy runs
        // last, after the views have been released.
        if (wkVBinding != null && wkVBinding.webView != null && wkVBinding.webContainer != null) {
            wkVBinding.webContainer.removeView(wkVBinding.webView);
            wkVBinding.webView.destroy();
        }
        super.onDestroy();
    }
}
