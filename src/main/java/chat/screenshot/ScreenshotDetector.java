/*
 * Watches the shared image store while a chat screen is open and, when the newest image added in
 * the last 12 seconds has a screenshot-like path, sends a screenshot notice into the current chat.
 * register wires two dispatcher events: start runs startObserving, which clears any old observer,
 * checks restricted mode, channel id and type, the channel's remote setting, the user's setting
 * and read permission, then stores weak activity references and registers a content observer. Each
 * change posts onMediaChanged to the main thread to scan the newest row with throttling. Stop, and
 * every new start, unregisters the observer and clears the static state.
 */
package chat.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.config.AppConfig;
import com.chat.uikit.WKUIKitApplication;
import com.chat.uikit.chat.ChatActivity;
import com.chat.uikit.chat.msgmodel.WKScreenshotNotifyContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;

import app.event.EventDispatcher;

import java.lang.ref.WeakReference;

public abstract class ScreenshotDetector {
    /**
     * Main-looper handler that both delivers the observer's callbacks and runs the scans posted
     * from them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both references point at the same activity, are set together in startObserving and cleared
     * together in stopObserving; holding them weakly keeps a registered observer from pinning a
     * finished activity.
     */
    private static WeakReference<Activity> activityRef;
    private static WeakReference<ChatActivity> chatActivityRef;

    /**
     * Non-null only between a successful start and the next stop; stopObserving unregisters only
     * when it is set.
     */
    private static ContentObserver observer;

    // 防抖：避免对同一条 media 记录重复通知
    private static long lastMediaDate = -1L;
    /**
     * Uptime in milliseconds of the last notice sent; it starts at 0, so the first scan is held
     * back only if uptime itself is under 2500 ms.
     */
    private static long lastNotifyTime = 0L;
    static Handler getHandler() {
        return mainHandler;
    }


    /**
     * Entry point for each posted change; the scan re-checks every condition because the chat may
     * have changed since registration.
     */
    static void onMediaChanged() {
        scanLatestScreenshot();
    }


    /**
     * A "screenshot" key in the remote extras allows detection when toInt gives a non-zero value;
     * a missing channel, extras map or key all allow it. Example: a value of "0" gives 0 and
     * returns false, while 1 or Double 1.0 returns true.
     */
    private static boolean isScreenshotAllowed(String channelID, byte chType) {
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(channelID, chType);
        if (channel != null && channel.remoteExtraMap != null) {
            if (channel.remoteExtraMap.containsKey("screenshot")) {
                return toInt(channel.remoteExtraMap.get("screenshot")) != 0;
            }
        }
        return true;
    }


    /**
     * Reads only the single newest image row and sends at most one notice per call.
     */
    private static void scanLatestScreenshot() {
        if (AppConfig.isRestrictedMode()) return;
        long now = SystemClock.uptimeMillis();
        // Cheap throttle before any query: nothing is scanned within 2500 ms of the last notice.
        if (now - lastNotifyTime < 2500) return;

        ChatActivity activity = chatActivityRef != null ? chatActivityRef.get() : null;
        Activity ctx = activityRef != null ? activityRef.get() : null;
        if (activity == null || ctx == null || activity.isFinishing()) return;

        WKUIKitApplication app = WKUIKitApplication.getInstance();
        if (TextUtils.isEmpty(app.chatChannelId)) return;
        // Only channel types 1 and 2 are handled, matching the checks in startObserving.
        if (app.chatChannelType != 2 && app.chatChannelType != 1) return;
        if (!isScreenshotAllowed(app.chatChannelId, app.chatChannelType)) return;

        // Kept in seconds to compare with DATE_ADDED, which the media store records in seconds
        // since the epoch.
        long nowSec = System.currentTimeMillis() / 1000;
        Cursor cursor = null;
        try {
            // RELATIVE_PATH exists from API 29; older stores only have the full path in DATA.
            String[] projection = Build.VERSION.SDK_INT >= 29 ? new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.RELATIVE_PATH,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED
            } : new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED
            };
            // Sorting by DATE_ADDED descending puts the newest image first, and only that first
            // row is read.
            cursor = ctx.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            );
            if (cursor == null || !cursor.moveToFirst()) return;

            // getColumnIndex returns -1 for a column outside the projection, so RELATIVE_PATH
            // reads as null below API 29.
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int relIndex = cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH);
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

            String data = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
            String relPath = relIndex >= 0 ? cursor.getString(relIndex) : null;
            String displayName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            // A missing date becomes 0, which the age check below rejects.
            long dateAdded = dateIndex >= 0 ? cursor.getLong(dateIndex) : 0;

            // 只看最近 12 秒内新增的 media
            if (dateAdded <= 0 || nowSec - dateAdded > 12) return;

            // 防抖：同一条 media 且 5 秒内则忽略
            if (dateAdded == lastMediaDate && now - lastNotifyTime < 5000) return;

            // Example: a DATA of ".../Pictures/Screenshots/a.png" lowercases to contain
            // "screenshot" and passes, while a camera photo with no keyword stops here and leaves
            // the debounce state untouched.
            if (!looksLikeScreenshot(data, relPath, displayName)) return;

            // Debounce state changes only when a notice is about to be sent, so rejected images
            // never delay a later real screenshot.
            lastNotifyTime = now;
            lastMediaDate = dateAdded;

            sendScreenshotNotice(activity);
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, including the early returns inside the try and any swallowed
            // exception from the query or the send.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Chooses the permission by API level: READ_MEDIA_IMAGES from 33 onward, READ_EXTERNAL_STORAGE
     * before that.
     */
    private static boolean hasReadPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Converts loosely typed extra values: null gives 0, an Integer is used as is, a Long or
     * Double is truncated by intValue, and anything else goes through parseInt of its string form,
     * giving 0 when parsing fails. Example: "1" gives 1, "1.0" gives 0.
     */
    private static int toInt(Object value) {
        if (value == null) return 0;
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof Long) return ((Long) value).intValue();
        if (value instanceof Double) return ((Double) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * 用户级禁止截屏设置：按 uid 区分存储，无 uid 时使用全局键。
     */
    private static boolean isScreenshotDisabled() {
        // Example: uid "42" reads the key "42_disable_screenshot"; both keys default to false, so
        // detection stays on unless the flag was stored.
        String uid = AppConfig.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)){
            return WKSharedPreferencesUtil.getInstance().getBoolean(uid + "_disable_screenshot",false);
        }
        return WKSharedPreferencesUtil.getInstance().getBoolean("disable_screenshot",false);
    }


    /**
     * Joins DATA, RELATIVE_PATH and DISPLAY_NAME with slashes, with nulls as empty, so a keyword
     * in any part matches; lowercasing lets "Screenshot_1.png" match "screenshot".
     */
    private static boolean looksLikeScreenshot(String data, String relPath, String name) {
        String path = (data == null ? "" : data) + "/"
                + (relPath == null ? "" : relPath) + "/"
                + (name == null ? "" : name);

        path = path.toLowerCase();

        return path.contains("screenshot")
                || path.contains("screen_shot")
                || path.contains("screencap")
                || path.contains("截屏")
                || path.contains("屏幕截图");
    }

    private static void startObserving(Activity activity) {
        // Clearing first means a repeated start never leaves two observers registered, and any
        // failed check below leaves nothing registered.
        stopObserving();

        if (AppConfig.isRestrictedMode()) return;
        // A non-Activity event payload arrives here as null and fails this test.
        if (!(activity instanceof ChatActivity)) return;

        ChatActivity chatActivity = (ChatActivity) activity;

        WKUIKitApplication app = WKUIKitApplication.getInstance();
        if (TextUtils.isEmpty(app.chatChannelId)) return;
        if (app.chatChannelType != 2 && app.chatChannelType != 1) return;

        if (!isScreenshotAllowed(app.chatChannelId, app.chatChannelType)) return;

        // 用户级禁止截屏
        if (isScreenshotDisabled()) return;

        // 没有读相册权限：放弃监听
        if (!hasReadPermission(activity)) return;

        chatActivityRef = new WeakReference<>(chatActivity);
        activityRef = new WeakReference<>(activity);

        // The observer is bound to mainHandler, and each change posts the scan back to that same
        // handler.
        observer = new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange) {
                // Routes the single-argument callback to the two-argument form so both post the
                // same scan.
                onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Posting instead of scanning inline defers the query to a later main-thread
                // message.
                getHandler().post(ScreenshotDetector::onMediaChanged);
            }
        };

        try {
            // Passing true for descendants also reports changes to individual image URIs under the
            // collection.
            activity.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    true,
                    observer
            );
        } catch (Exception ignored) {
            // A failed registration resets the static state, so any later scan stops at its null
            // activity check.
            stopObserving();
        }
    }

    /**
     * Wires the start and stop events to the observer lifecycle; nothing is observed until this
     * has run and a start event fires.
     */
    public static void register() {
        EventDispatcher.getInstance().addHandler("start_screen_shot", object -> {
            Activity activity = object instanceof Activity ? (Activity) object : null;
            startObserving(activity);
            return null;
        });

        EventDispatcher.getInstance().addHandler("stop_screen_shot", object -> {
            stopObserving();
            return null;
        });
    }

    /**
     * The sender name comes from the user's own channel of type 1 keyed by uid, or is empty when
     * that channel or its name is missing; an empty uid sends nothing.
     */
    private static void sendScreenshotNotice(ChatActivity activity) {
        String uid = AppConfig.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) return;

        WKChannel wkChannel = WKIM.getInstance().getChannelManager().getChannel(uid, (byte) 1);
        String name = wkChannel != null && !TextUtils.isEmpty(wkChannel.channelName)
                ? wkChannel.channelName : "";
        WKScreenshotNotifyContent content = new WKScreenshotNotifyContent();
        content.fromUid = uid;
        content.fromName = name;
        activity.sendMessage(content);
    }

    /**
     * With no observer registered it only clears the references, so calling it repeatedly has no
     * further effect.
     */
    private static void stopObserving() {
        if (observer != null) {
            // Unregisters through the stored activity, or the application once it has been
            // collected.
            Activity act = activityRef != null ? activityRef.get() : null;
            try {
                (act != null ? act : WKUIKitApplication.getInstance()).getContentResolver().unregisterContentObserver(observer);
            } catch (Exception ignored) {}
        }
        // The references are cleared even when unregistering threw, so later scans stop at the
        // null activity check.
        observer = null;
        activityRef = null;
        chatActivityRef = null;
    }
}
