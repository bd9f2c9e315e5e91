/*
 * Downloads an update APK over OkHttp, resuming a partial ".apk.tmp" file with an HTTP Range
 * request, and checks the result before handing it to a listener or the system installer. One
 * shared instance holds the in-flight call, the downloading flag and readyFile, which the install
 * path reuses. download first looks for an already verified file, then streams to the temp file on
 * OkHttp's callback thread, renames it, re-checks package name, signers and version, and posts the
 * outcome to the UI thread. Without install permission, installApk marks an install as pending and
 * opens system settings, and a lifecycle callback retries readyFile once an activity resumes with
 * permission granted.
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.AppContext;
import base.StringRes;

import com.chat.base.net.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkUpdater {

    /**
     * Lazy holder: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static abstract class Holder {
        private static final ApkUpdater instance = new ApkUpdater();
    }

    public static ApkUpdater getInstance() {
        return Holder.instance;
    }

    /**
     * In-flight request, kept so cancelDownload can abort it; reset to null on cancel, failure and
     * completion.
     */
    private Call call;
    /**
     * Final target path of the current download; the callback reads this field and may swap in the
     * temp file when the rename fails.
     */
    private File apkFile;
    /**
     * Last verified or installed file; reinstallReadyApk uses it after the user returns from the
     * permission settings page.
     */
    private File readyFile;
    private String downloadUrl;
    /**
     * Keeps the lifecycle callback registered at most once for the shared instance.
     */
    private boolean lifecycleRegistered;
    /**
     * Volatile because the flags are written on OkHttp's callback thread and read on the UI
     * thread.
     */
    private volatile boolean downloading;
    private volatile boolean installPending;

    private ApkUpdater() {
    }

    /**
     * 校验本地 APK 的 versionName 是否与目标版本一致
     */
    private static boolean isUpToDate(Context context, String expectedVersion, File apkFile) {
        // A missing or empty file is never accepted, so download goes on to fetch it.
        if (apkFile == null || !apkFile.exists() || apkFile.length() <= 0) {
            return false;
        }
        try {
            // A null result means the file is not a readable package, such as a truncated
            // download.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 5);
            if (info == null || TextUtils.isEmpty(info.versionName)) {
                return false;
            }
            // A file at the expected path is rejected if it belongs to another package or carries
            // different certificates, not accepted by its name alone.
            if (!context.getPackageName().equals(info.packageName)
                    || !isSignedAsInstalledApp(context, apkFile)) {
                return false;
            }
            // The versions are compared part by part as numbers, so "2.10" and "2.9" differ and a
            // missing part counts as 0. True only when every part equals the expected one: an
            // older or newer archive is rejected.
            String[] apkParts = info.versionName.trim().split("\\.");
            String[] expectedParts = expectedVersion.trim().split("\\.");
            for (int i = 0; i < Math.max(apkParts.length, expectedParts.length); i++) {
                // Example: "1.2" against "1.2.0" compares 1=1, 2=2, then the missing third part as
                // 0=0, so it matches. A non-numeric part such as "2-beta" makes parseInt throw,
                // which the catch turns into false.
                int apkPart = i < apkParts.length ? Integer.parseInt(apkParts[i].trim()) : 0;
                int expectedPart = i < expectedParts.length ? Integer.parseInt(expectedParts[i].trim()) : 0;
                if (apkPart != expectedPart) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including one from the signature check, counts as not ready.
            return false;
        }
    }

    /**
     * APK 的签名证书是否与当前已安装应用的签名一致
     */
    @SuppressWarnings("deprecation")
    private static boolean isSignedAsInstalledApp(Context context, File apkFile) throws Exception {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // On API 28 and later, every content signer of the archive must be a certificate of the
        // installed package; one mismatch rejects the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (archive == null || archive.signingInfo == null) {
                return false;
            }
            Signature[] signers = archive.signingInfo.getApkContentsSigners();
            if (signers == null || signers.length == 0) {
                return false;
            }
            for (Signature signer : signers) {
                if (!pm.hasSigningCertificate(packageName, signer.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)) {
                    return false;
                }
            }
            return true;
        }
        // On older versions the two signature arrays are compared as sets, so order and duplicates
        // do not matter, and both must be non-empty.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || installed == null || installed.signatures == null || installed.signatures.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
    }

    /**
     * Without a listener, errors become a toast, and a finished download is installed directly by
     * reportDownloaded.
     */
    private void reportError(DownloadListener listener, String message) {
        if (listener != null) {
            listener.onError(message);
        } else {
            ToastManager.getInstance().show(message);
        }
    }

    private void reportDownloaded(DownloadListener listener, File file) {
        if (listener != null) {
            listener.onDownloaded(file);
        } else {
            installApk(file);
        }
    }

    /**
     * 获取 APK 存储目录
     */
    private File getApkDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is the fallback; both paths end in an "apk" subfolder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        } else {
            dir = new File(dir, "apk");
        }
        return dir;
    }

    /**
     * 根据版本号构建 APK 文件路径
     * @param version 版本号
     * @param context Context
     * @return APK 文件对象，文件名为 packageName_version.apk
     */
    private File buildApkFile(Context context, String version) {
        // Example: version "2.1" gives "<package>_2.1.apk", so each version has its own file.
        return new File(getApkDir(context), context.getPackageName() + "_" + version + ".apk");
    }

    /**
     * 构建临时下载文件路径（断点续传用）
     */
    private File buildTempFile(Context context, String version) {
        // The ".tmp" suffix keeps a partial file from ever matching buildApkFile, so isUpToDate
        // never checks it before the rename.
        return new File(getApkDir(context), context.getPackageName() + "_" + version + ".apk.tmp");
    }

    /** 取消当前正在进行的下载 */
    public void cancelDownload() {
        // The callbacks return early on a cancelled call without touching state, so resetting the
        // flags here is what lets a new download start. The temp file stays on disk for a later
        // resume.
        if (call != null) {
            call.cancel();
        }
        downloading = false;
        call = null;
    }

    /** 是否允许安装 APK */
    public boolean canInstallPackages() {
        // API 26 and later need the per-app permission to install unknown apps; earlier versions
        // always report true here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = AppContext.getInstance().getContext();
            return context != null && context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 下载 APK
     * @param context       上下文
     * @param newVersion    新版本号
     * @param downloadUrl   下载地址
     * @param listener      下载回调，null 则自动安装
     */
    public void download(Context context, String newVersion, String downloadUrl, DownloadListener listener) {
        if (context == null || TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(downloadUrl)) {
            // Without a context no string resource can be loaded, so a fixed English text is used.
            reportError(listener, context != null ? context.getString(StringRes.downloadFailed) : "download failed");
            return;
        }

        final File newApkFile = buildApkFile(context, newVersion);
        // A verified file already on disk is reported before the downloading check, even while
        // another download runs.
        if (isUpToDate(context, newVersion, newApkFile)) {
            readyFile = newApkFile;
            reportDownloaded(listener, readyFile);
            return;
        }

        // Only one download runs at a time; a second caller gets a toast and its listener is never
        // called.
        if (downloading) {
            ToastManager.getInstance().show(context.getString(StringRes.downloadInProgress));
            return;
        }
        downloading = true;
        // The shared fields are set only once this download owns them, so a running download's
        // callback keeps its own file.
        this.downloadUrl = downloadUrl;
        this.apkFile = newApkFile;

        final File tempFile = buildTempFile(context, newVersion);
        // The folder must exist before RandomAccessFile opens the temp file inside it.
        FileUtils.getInstance().createDirs(tempFile.getParentFile());

        // 断点续传：检查已下载的文件大小
        final long downloadedBytes = tempFile.exists() ? tempFile.length() : 0;
        Request.Builder requestBuilder = new Request.Builder()
                .url(downloadUrl)
                .get();
        // Example: a 1048576-byte temp file sends "bytes=1048576-", asking only for the rest.
        if (downloadedBytes > 0) {
            requestBuilder.header("Range", "bytes=" + downloadedBytes + "-");
        }
        Request request = requestBuilder.build();

        call = OkHttpUtils.getInstance().getPresignedPutClient().newCall(request);
        // enqueue runs both callbacks on OkHttp's dispatcher thread, so every listener call is
        // posted to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // cancelDownload has already reset the state, so a cancelled call just returns.
                if (call.isCanceled()) {
                    return;
                }
                downloading = false;
                ApkUpdater.this.call = null;
                String msg = context.getString(StringRes.downloadFailed);
                Logger.error("新版本下载", msg + ": " + e.getMessage());
                ThreadUtils.runOnUiThread(() -> reportError(listener, msg));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    return;
                }
                ResponseBody body = response.body();
                // Any non-2xx status or missing body ends the download with an error.
                if (!response.isSuccessful() || body == null) {
                    downloading = false;
                    ApkUpdater.this.call = null;
                    if (body != null) body.close();
                    // 416: the temp file is already complete or invalid, so the next try starts fresh.
                    if (response.code() == 416) FileUtils.delete(tempFile);
                    String msg = context.getString(StringRes.downloadFailed);
                    Logger.error("新版本下载", msg + ", code=" + response.code());
                    ThreadUtils.runOnUiThread(() -> reportError(listener, msg));
                    return;
                }

                // 支持断点续传时 code=206，否则重新下载
                final boolean isResume = downloadedBytes > 0 && response.code() == 206;
                final long startByte = isResume ? downloadedBytes : 0;
                // The server ignored Range and sent the whole file with 200, so the old partial
                // bytes are dropped.
                if (!isResume && downloadedBytes > 0) {
                    FileUtils.delete(tempFile);
                }

                final long contentLength = body.contentLength();
                // On a 206 the content length counts only the remaining bytes. Example: 1000000
                // bytes kept plus 3000000 sent gives 4000000, so at 2000000 written the progress
                // is 50. An unknown length gives -1 and no progress reports.
                final long totalLength = contentLength > 0 ? (startByte + contentLength) : -1;

                try (InputStream inputStream = body.byteStream();
                     RandomAccessFile raf = new RandomAccessFile(tempFile, "rw")) {
                    if (isResume) {
                        // Resuming appends after the bytes already on disk; a fresh download
                        // truncates the file first.
                        raf.seek(startByte);
                    } else {
                        raf.setLength(0);
                    }
                    byte[] buffer = new byte[8192];
                    int len;
                    long downloaded = startByte;
                    int lastProgress = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        // On cancel, try-with-resources closes the stream and file and finally
                        // closes the body, leaving the bytes written so far for a resume.
                        if (call.isCanceled()) {
                            return;
                        }
                        raf.write(buffer, 0, len);
                        downloaded += len;
                        if (totalLength > 0 && listener != null) {
                            int progress = (int) (downloaded * 100 / totalLength);
                            // Progress is posted only when the whole percentage changes, at most
                            // about 101 posts per download.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                ThreadUtils.runOnUiThread(() -> listener.onProgress(progress));
                            }
                        }
                    }
                } catch (Exception e) {
                    // After an I/O error the partial temp file is kept, so the next attempt can
                    // resume from it.
                    downloading = false;
                    ApkUpdater.this.call = null;
                    String msg = context.getString(StringRes.downloadFailed);
                    Logger.error("新版本下载", msg + ": " + e.getMessage());
                    ThreadUtils.runOnUiThread(() -> reportError(listener, msg));
                    return;
                } finally {
                    body.close();
                }

                downloading = false;
                ApkUpdater.this.call = null;

                // 下载完成，删除旧的最终文件，重命名临时文件
                FileUtils.delete(apkFile);
                // If the rename fails, the temp file itself becomes apkFile and is checked under
                // its ".tmp" name.
                if (!tempFile.renameTo(apkFile)) {
                    apkFile = tempFile;
                }

                // 校验 APK 版本是否匹配
                if (!isUpToDate(context, newVersion, apkFile)) {
                    // Both paths are deleted, so a bad file is neither resumed nor reused next
                    // time.
                    FileUtils.delete(apkFile);
                    FileUtils.delete(tempFile);
                    String msg = context.getString(StringRes.apkInvalid);
                    ThreadUtils.runOnUiThread(() -> reportError(listener, msg));
                    return;
                }

                // readyFile is set before posting, so a later return from the permission page can
                // install this file.
                readyFile = apkFile;
                final File downloadedFile = apkFile;
                // The file is copied to a local because the apkFile field may change before the
                // posted task runs.
                ThreadUtils.runOnUiThread(() -> reportDownloaded(listener, downloadedFile));
            }
        });
    }

    /**
     * 查找本地是否已存在版本匹配且完整的 APK 文件
     * @param context Context
     * @param version 目标版本号
     * @return 匹配的 APK 文件，不存在返回 null
     */
    public File findExistingApk(Context context, String version) {
        // Runs the same check as download's shortcut and also records the match as readyFile.
        if (context == null || TextUtils.isEmpty(version)) {
            return null;
        }
        File apkFile = buildApkFile(context, version);
        if (!isUpToDate(context, version, apkFile)) {
            return null;
        }
        readyFile = apkFile;
        return apkFile;
    }

    /**
     * 安装 APK
     * @param apkFile 要安装的 APK 文件，需支持 FileProvider
     */
    public void installApk(File apkFile) {
        // The application context is used, so the intent needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        Context context = AppContext.getInstance().getContext();
        if (context == null || apkFile == null || !apkFile.exists()) {
            ToastManager.getInstance().show(context != null ? context.getString(StringRes.apkNotFound) : "APK not found");
            Logger.error("安装APK", "文件不存在: " + apkFile);
            return;
        }

        // Recorded before the permission check so that reinstallReadyApk can retry this file.
        readyFile = apkFile;

        if (!canInstallPackages()) {
            // onActivityResumed consumes this flag to resume the install.
            installPending = true;
            registerInstallResume();
            openInstallSettings(context);
            ToastManager.getInstance().show(context.getString(StringRes.installPermissionRequired));
            return;
        }

        try {
            // Parsing the archive again catches a file damaged since it was checked.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (info == null) {
                ToastManager.getInstance().show(context.getString(StringRes.apkInvalid));
                return;
            }
            Intent installIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            } else {
                installIntent = new Intent(Intent.ACTION_VIEW);
            }
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later file URIs cannot go to other apps, so a FileProvider content
                // URI with a read grant is used; the authority must match a provider declared with
                // that name.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } catch (Exception e) {
            Logger.error("安装APK", e.getMessage());
            ToastManager.getInstance().show(context.getString(StringRes.installFailed));
        }
    }

    /** 是否正在下载 */
    public boolean isDownloading() {
        return downloading;
    }

    /** 跳转到「安装未知应用」系统设置页，允许安装 APK */
    public void openInstallSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The "package:" URI opens the settings page for this app only; if it cannot open, the
            // failure is only logged.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("安装权限", e.getMessage());
        }
    }

    /**
     * 注册 Activity 生命周期回调，在用户从安装权限设置页返回时自动继续安装流程
     */
    private void registerInstallResume() {
        // Later pending installs reuse the callback already registered.
        if (lifecycleRegistered) {
            return;
        }
        Application app = AppContext.getInstance().application;
        if (app == null) {
            return;
        }
        lifecycleRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Any activity resuming can trigger this; the flag is cleared first, so each
                // permission request leads to one retry, run after a short delay.
                if (installPending && canInstallPackages()) {
                    installPending = false;
                    ThreadUtils.runOnUiThreadDelayed(ApkUpdater.this::reinstallReadyApk, 300);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void reinstallReadyApk() {
        // Does nothing if the file was deleted in the meantime.
        if (readyFile != null && readyFile.exists()) {
            installApk(readyFile);
        }
    }

    /**
     * 下载进度与结果回调
     */
    public interface DownloadListener {
        /** 下载进度（0-100） */
        void onProgress(int progress);

        /** 下载失败 */
        void onError(String message);

        /**
         * 下载完成，不会自动安装，由外部决定是否调用 installApk
         * @param apkFile 已下载的 APK 文件
         */
        void onDownloaded(File apkFile);
    }
}
