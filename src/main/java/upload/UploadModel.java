/*
 * Uploads chat files by two routes: a multipart upload through a Retrofit service with up to three
 * delayed retries, and a direct HTTP PUT to a presigned URL. The presign and upload-URL requests
 * build or normalize an object path and return it through PresignCallback, with a URL that is null
 * when none was obtained. A caller can therefore fall back to the multipart route while keeping
 * the same path. Both routes report progress through ProgressRequestBody under a tag. When a tag
 * is given, they mark it complete or failed in UploadProgressManager before the UploadCallback
 * runs.
 */
package upload;

import android.net.Uri;

import com.chat.base.base.WKBaseModel;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.ApiService;
import com.chat.base.net.OkHttpUtils;
import com.chat.base.net.RetrofitUtils;
import com.chat.base.net.entity.PresignRequest;
import com.chat.base.net.entity.PresignResultEntity;
import com.chat.base.net.entity.UploadFileUrl;
import com.chat.base.net.entity.UploadResultEntity;
import com.chat.base.net.ud.UploadService;

import java.io.File;
import java.io.IOException;

import app.net.SuccessCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.media.Logger;
import app.media.ThreadUtils;
import media.IdGenerator;

public class UploadModel extends WKBaseModel {

    /**
     * Thin alias for isRetryableCode, used by the retry logic in uploadFile.
     */
    private static boolean isRetryable(int code) {
        return isRetryableCode(code);
    }

    /**
     * Thin alias for retryDelayMs, used by the retry logic in uploadFile.
     */
    private static long retryDelay(int attempt) {
        return retryDelayMs(attempt);
    }

    /**
     * On the multipart route, onSuccess may receive a null path when the server result has none.
     */
    public interface UploadCallback {
        void onSuccess(String path);
        void onFailure();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe without locking.
     */
    private static abstract class InstanceHolder {
        static final UploadModel INSTANCE = new UploadModel();
    }

    public static UploadModel getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * A code of 0 or below counts as a transport failure and is retried, as are timeout,
     * throttling and listed server codes. So 503 gives true, while 404 or 400 gives false and
     * fails at once.
     */
    private static boolean isRetryableCode(int code) {
        if (code <= 0) return true; // no response/transport error
        return code == 408 ||
                code == 425 ||
                code == 429 ||
                code == 500 ||
                code == 502 ||
                code == 503 ||
                code == 504;
    }

    /**
     * attempt is the number of retries already made; upload starts it at 0.
     */
    private void uploadFile(final String uploadUrl, final String filePath, final Object tag, final UploadCallback callback, final int attempt) {
        MediaType mediaType = MediaType.Companion.parse("multipart/form-data");
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.Companion.create(file, mediaType);
        // Wrapping the file body lets bytes written be reported as progress under tag.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, tag);
        MultipartBody.Part partFile = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);
        request(RetrofitUtils.getInstance().createUploadService(UploadService.class).upload(uploadUrl, partFile), new SuccessCallback<UploadResultEntity>() {
            @Override
            public void onSuccess(UploadResultEntity data) {
                // A null result or path still reaches callback.onSuccess, but then the tag is not
                // marked complete.
                String path = data != null ? data.path : null;
                if (tag != null && path != null) {
                    UploadProgressManager.Companion.getInstance().complete(tag, path);
                }
                if (callback != null) {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                int next = attempt + 1;
                // next runs 1 to 3, so there are at most four requests in total. The delays are
                // 1000, 2000 and 4000 ms, and a failure with next equal to 4 falls through to the
                // final failure.
                if (next < 4 && isRetryable(code)) {
                    long delay = retryDelay(next);
                    Logger.log("upload retry attempt=" + next + "/3 delay=" + delay + "ms code=" + code + " msg=" + msg + " file=" + filePath);
                    // The retry calls uploadFile again, which rebuilds the request body from the
                    // file, so every attempt rereads the whole file.
                    ThreadUtils.postDelayed(() -> uploadFile(uploadUrl, filePath, tag, callback, next), delay);
                    return;
                }
                if (tag != null) {
                    // The tag is failed only once, after retries are exhausted or the code is not
                    // retryable. A null msg becomes a default text.
                    UploadProgressManager.Companion.getInstance().fail(tag, msg == null ? "upload failed" : msg);
                }
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
    

    /**
     * Doubles from 1000 ms per attempt and caps at 10000: attempt 3 gives 4000, and attempt 5
     * gives 16000, which is capped to 10000. An attempt of 0 or below gives 0.
     */
    private static long retryDelayMs(int attempt) {
        if (attempt <= 0) return 0;
        long base = (long) (1000L * Math.pow(2, attempt - 1));
        return Math.min(base, 10_000L);
    }

    /**
     * 请求预签名上传 URL；失败或结果为空时 callback.onResult 的 url 为 null，path 为本地生成的路径。
     */
    public void requestPresign(String channelId, byte channelType, String filePath, String contentType, PresignCallback callback) {
        // An empty file path returns null and an empty path without any network call.
        if (filePath == null || filePath.isEmpty()) {
            if (callback != null) callback.onResult(null, "");
            return;
        }
        File f = new File(filePath);
        // A missing file yields size 0, and the size is used only in the metrics.
        long fileSize = f.exists() ? f.length() : 0L;
        // The extension defaults to mp4 only when the name has no dot, so "clip.MOV" gives "MOV"
        // and "a." gives an empty extension.
        String extension = "mp4";
        String fileName = f.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex >= 0) {
            extension = fileName.substring(dotIndex + 1);
        }
        // The byte channelType prints as a decimal number, so type 2 and channel "abc" give
        // "/2/abc/<id>.mp4".
        String objectPath = "/" + channelType + "/" + channelId + "/" + IdGenerator.getInstance().nextId() + "." + extension;
        PresignRequest pr = new PresignRequest(
                "chat", objectPath,
                (contentType == null || contentType.isEmpty()) ? "video/mp4" : contentType,
                900L);
        // startTs times the presign round trip for the metric in both outcomes.
        final long startTs = System.currentTimeMillis();
        request(WKBaseModel.createService(ApiService.class).presignUpload(ApiConfig.baseUrl + "file/presign", pr),
                new SuccessCallback<PresignResultEntity>() {
                    @Override
                    public void onSuccess(PresignResultEntity data) {
                        long duration = System.currentTimeMillis() - startTs;
                        // An HTTP success with no URL or no path counts as a failure. It is
                        // reported with code 200, and the caller gets the locally built
                        // objectPath. On success, the server's path replaces that local path.
                        if (data == null || data.upload_url == null || data.upload_url.isEmpty() || data.path == null || data.path.isEmpty()) {
                            Logger.log("presign result empty, fallback to legacy upload");
                            UploadMetric.reportPresign("presign_api_fail", 200, fileSize, duration);
                            callback.onResult(null, objectPath);
                        } else {
                            callback.onResult(data.upload_url, data.path);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        long duration = System.currentTimeMillis() - startTs;
                        Logger.log("presign request failed code=" + code + " msg=" + msg);
                        // On failure, the metric carries the real failure code, and the caller
                        // again gets objectPath with a null URL.
                        UploadMetric.reportPresign("presign_api_fail", code, fileSize, duration);
                        callback.onResult(null, objectPath);
                    }
                });
    }

    public void requestUploadUrl(String channelId, byte channelType, String filePath, PresignCallback callback) {
        File file = new File(filePath);
        String fileName = file.getName();
        // With no dot, lastIndexOf returns -1, so the whole name becomes the extension: "video"
        // gives "video".
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        // 先生成 objectPath，便于失败时写回原路径
        String objectPath = "/" + channelType + "/" + channelId + "/" + IdGenerator.getInstance().nextId() + "." + extension;
        // Keeping "/" unescaped leaves the path segments readable in the query, while other
        // reserved characters are percent-encoded.
        String encodedPath = Uri.encode(objectPath, "/");
        request(WKBaseModel.createService(ApiService.class).getUploadFileUrl(ApiConfig.baseUrl + "file/upload?type=chat&path=" + encodedPath), new SuccessCallback<UploadFileUrl>() {
            @Override
            public void onSuccess(UploadFileUrl data) {
                // The path returned is always the locally built objectPath, even when the result
                // carries no URL.
                String url = data != null ? data.url : null;
                callback.onResult(url, objectPath);
            }

            @Override
            public void onFail(int code, String msg) {
                // 失败也返回原始 path
                callback.onResult(null, objectPath);
            }
        });
    }

    /**
     * 获取带签名的上传地址：用已知的 path 调用 file/upload?type=chat&path=...
     * 成功/失败都会通过 callback 返回 path，失败时 upload url 为 null。
     */
    public void requestUploadUrlByPath(String path, PresignCallback callback) {
        // An empty path returns null and an empty path with no request, as requestPresign does for
        // an empty file path.
        if (path == null || path.isEmpty()) {
            if (callback != null) callback.onResult(null, "");
            return;
        }
        // Adds a leading slash, so "2/abc/x.mp4" becomes "/2/abc/x.mp4", the same form that
        // requestUploadUrl builds.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        String encodedPath = Uri.encode(path, "/");
        // path is reassigned above, so the anonymous callback needs this final copy to capture it.
        final String objectPath = path;
        request(WKBaseModel.createService(ApiService.class).getUploadFileUrl(ApiConfig.baseUrl + "file/upload?type=chat&path=" + encodedPath), new SuccessCallback<UploadFileUrl>() {
            @Override
            public void onSuccess(UploadFileUrl data) {
                String url = data != null ? data.url : null;
                callback.onResult(url, objectPath);
            }

            @Override
            public void onFail(int code, String msg) {
                // 失败也返回原始 path
                callback.onResult(null, objectPath);
            }
        });
    }

    /**
     * A null uploadUrl means no upload address was obtained. path is still the object path unless
     * the input was empty.
     */
    public interface PresignCallback {
        void onResult(String uploadUrl, String path);
    }

    /**
     * 通过预签 URL 直传；成功后 callback 返回 path。
     */
    public void presignedPut(final String uploadUrl, final String filePath, final String path, final String contentType, final Object tag, final UploadCallback callback) {
        // A missing URL or file path fails synchronously and leaves the tag untouched in
        // UploadProgressManager.
        if (uploadUrl == null || uploadUrl.isEmpty() || filePath == null || filePath.isEmpty()) {
            if (callback != null) callback.onFailure();
            return;
        }
        File file = new File(filePath);
        // A missing or zero-length file also fails before any request, and it likewise leaves the
        // tag untouched.
        if (!file.exists() || file.length() == 0) {
            Logger.log("presignedPut: file missing or empty " + filePath);
            if (callback != null) callback.onFailure();
            return;
        }
        final long fileSize = file.length();
        // The content type defaults to application/octet-stream and becomes the Content-Type of
        // the PUT body.
        String mime = (contentType == null || contentType.isEmpty()) ? "application/octet-stream" : contentType;
        MediaType mediaType = MediaType.Companion.parse(mime);
        RequestBody requestBody = RequestBody.Companion.create(file, mediaType);
        ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, tag);
        // Sends the file as the raw PUT body, not as multipart, through a dedicated client from
        // OkHttpUtils.
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(progressBody)
                .build();
        final long startTs = System.currentTimeMillis();
        // enqueue runs the call asynchronously. Every outcome is handed to ThreadUtils.post before
        // it touches UploadProgressManager or the callback.
        OkHttpUtils.getInstance().getPresignedPutClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long duration = System.currentTimeMillis() - startTs;
                Logger.log("presignedPut IO err: " + e.getMessage());
                // An IO failure has no HTTP status, so the metric records -1.
                UploadMetric.reportPresign("presign_put_fail", -1, fileSize, duration);
                ThreadUtils.post(() -> {
                    if (tag != null) UploadProgressManager.Companion.getInstance().fail(tag, "presignedPut IO err: " + e.getMessage());
                    if (callback != null) callback.onFailure();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                long duration = System.currentTimeMillis() - startTs;
                int code = response.code();
                String err = null;
                // The error body is read only for non-2xx responses and cut to 256 characters for
                // the log. Read errors are ignored, and the finally block closes the response in
                // every case.
                try {
                    if (!response.isSuccessful() && response.body() != null) {
                        err = response.body().string();
                        if (err.length() > 256) err = err.substring(0, 256);
                    }
                } catch (Throwable ignore) {
                } finally {
                    try { response.close(); } catch (Throwable ignore) {}
                }
                // Any 2xx counts as success. The path reported is the one the caller passed in,
                // not anything read from the response.
                if (code >= 200 && code < 300) {
                    UploadMetric.reportPresign("presign_put_ok", code, fileSize, duration);
                    ThreadUtils.post(() -> {
                        if (tag != null && path != null) {
                            UploadProgressManager.Companion.getInstance().complete(tag, path);
                        }
                        if (callback != null) callback.onSuccess(path);
                    });
                } else {
                    Logger.log("presignedPut http " + code + " body=" + err);
                    UploadMetric.reportPresign("presign_put_fail", code, fileSize, duration);
                    ThreadUtils.post(() -> {
                        if (tag != null) UploadProgressManager.Companion.getInstance().fail(tag, "presignedPut http " + code);
                        if (callback != null) callback.onFailure();
                    });
                }
            }
        });
    }

    /**
     * 带进度 tag 的上传，可重试的失败最多重试 3 次。
     */
    public void upload(final String uploadUrl, final String filePath, final Object tag, final UploadCallback callback) {
        // Starts the retry chain at attempt 0.
        uploadFile(uploadUrl, filePath, tag, callback, 0);
    }

    /**
     * 无 tag 调用，用 filePath 作为进度 tag。
     */
    public void upload(String uploadUrl, String filePath, UploadCallback callback) {
        // The file path doubles as the progress tag, so progress for this upload is keyed by the
        // path string.
        upload(uploadUrl, filePath, filePath, callback);
    }

    /**
     * The constructor is private, so only InstanceHolder creates the single instance.
     */
    private UploadModel() {
    }
}
