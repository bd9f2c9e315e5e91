/*
 * Builds a settings panel and a one-time dialog that steer the user toward notification
 * permission, battery-optimization exemption and vendor auto-start pages, backed by three boolean
 * preferences. maybeShowGuide checks the guide switch and the shown flag, probes the two
 * permissions, and then either marks the guide done or shows the dialog. Both dialog buttons set
 * the shown flag. createKeepAliveView reads the same preferences for its two switches, and turning
 * the guide switch on clears the shown flag so maybeShowGuide can prompt again. Every settings
 * jump catches failures and falls back, ending at the app details page, while RomDetector decides
 * which vendor page, if any, is tried first.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.chat.base.config.WKSharedPreferencesUtil;

import app.event.EventDispatcher;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 后台收消息 - 一键引导工具
 * <p>
 * 引导用户为 App 开启：
 * 1. 忽略电池优化（防止系统后台冻结）
 * 2. 开启自启动 / 允许后台运行（特定 ROM：小米、华为、OPPO、vivo 等）
 * 3. 通知权限（用于新消息提醒）
 */
public abstract class KeepAliveHelper {

    // 已经引导过的标记
    private static final String KEY_GUIDE_SHOWN = "wk_keepalive_guide_shown_v1";

    // 引导开关
    private static final String KEY_GUIDE_ENABLED = "wk_keepalive_guide_enabled";

    // 前台服务开关
    private static final String KEY_FGS_ENABLED = "wk_fgs_enabled";

    /**
     * 创建“后台保活”设置 View
     */
    public static View createKeepAliveView(final Activity activity, boolean defaultOn) {
        // Assembles the panel top to bottom: title, status text, a row of action buttons, then two
        // labelled switches. The status text is computed once here and is not refreshed after the
        // user grants something in a settings page; the view must be rebuilt to show new values.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ThreadUtils.dp2px(16);
        root.setPadding(pad, pad, pad, pad);

        TextView tvTitle = new TextView(activity);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setText("后台保活");
        tvTitle.setTextColor(0xFF222222);
        root.addView(tvTitle);

        TextView tvStatus = new TextView(activity);
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvStatus.setTextColor(0xFF888888);
        // Both probes return false on any exception, so a failed check is displayed as not
        // granted.
        boolean batteryIgnored = isBatteryOptimizationIgnored(activity);
        boolean notifyEnabled = isNotificationEnabled(activity);
        StringBuilder status = new StringBuilder();
        status.append("通知权限：").append(notifyEnabled ? "已开启" : "未开启").append("\n");
        status.append("电池白名单：").append(batteryIgnored ? "已加入" : "未加入");
        tvStatus.setText(status.toString());
        LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLp.topMargin = ThreadUtils.dp2px(8);
        tvStatus.setLayoutParams(statusLp);
        root.addView(tvStatus);

        LinearLayout btnRow = new LinearLayout(activity);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = ThreadUtils.dp2px(12);
        btnRow.setLayoutParams(rowLp);
        // Each button has zero width, weight 1 and a right margin, so two or three buttons split
        // the row equally. The auto-start button is added only when needsAutoStart matches the
        // device.
        btnRow.addView(createActionButton(activity, "通知设置", v -> openNotificationSettings(activity)));
        btnRow.addView(createActionButton(activity, "电池白名单", v -> requestIgnoreBatteryOptimizations(activity)));
        if (needsAutoStart()) {
            btnRow.addView(createActionButton(activity, "自启动", v -> openAutoStartSettings(activity)));
        }
        root.addView(btnRow);

        // ---- 开关 1：“登录后自动引导” ----
        LinearLayout guideLine = new LinearLayout(activity);
        guideLine.setOrientation(LinearLayout.HORIZONTAL);
        guideLine.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpG = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpG.topMargin = ThreadUtils.dp2px(16);
        guideLine.setLayoutParams(lpG);

        TextView tvG = new TextView(activity);
        tvG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvG.setTextColor(0xFF222222);
        tvG.setText("登录后自动引导");
        // Zero width with weight 1 lets the label take all space the switch leaves, which pushes
        // the switch to the right edge.
        tvG.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        guideLine.addView(tvG);

        Switch swG = new Switch(activity);
        // defaultOn applies only while the preference has never been written; once the switch is
        // toggled, the stored value wins.
        swG.setChecked(isKeepAliveGuideEnabled(defaultOn));
        // The listener is attached after setChecked, so setting the initial state neither writes
        // the preference nor resets the shown flag.
        swG.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setKeepAliveGuideEnabled(isChecked);
            if (isChecked) {
                // 再次开启时可以重新触发一次引导
                resetGuideShown();
            }
        });
        guideLine.addView(swG);
        root.addView(guideLine);

        // ---- 开关 2：“后台常驻消息服务” ----
        LinearLayout fgsLine = new LinearLayout(activity);
        fgsLine.setOrientation(LinearLayout.HORIZONTAL);
        fgsLine.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lpF = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpF.topMargin = ThreadUtils.dp2px(12);
        fgsLine.setLayoutParams(lpF);

        TextView tvF = new TextView(activity);
        tvF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvF.setTextColor(0xFF222222);
        tvF.setText("后台常驻消息服务");
        tvF.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fgsLine.addView(tvF);

        Switch swF = new Switch(activity);
        swF.setChecked(isFgsEnabled(defaultOn));
        // The choice is persisted before the start or stop event is posted, so a handler of the
        // event can already read the new value through isFgsEnabled. A posting error is only
        // logged, and the stored preference keeps the new value anyway.
        swF.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setFgsEnabled(isChecked);
            try {
                if (isChecked) {
                    EventDispatcher.getInstance().post("keepalive_start_fgs", null);
                } else {
                    EventDispatcher.getInstance().post("keepalive_stop_fgs", null);
                }
            } catch (Throwable t) {
                Log.w("WKKeepAliveHelper", "toggle fgs error: " + t.getMessage());
            }
        });
        fgsLine.addView(swF);

        root.addView(fgsLine);
        return root;
    }

    /**
     * Falls back to the literal label "App" if the lookup throws; used only to build the guide
     * dialog text.
     */
    private static CharSequence getAppLabel(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager());
        } catch (Throwable t) {
            return "App";
        }
    }

    /**
     * Reads the foreground-service switch; defaultOn is returned only when the key was never
     * stored.
     */
    public static boolean isFgsEnabled(boolean defaultOn) {
        return WKSharedPreferencesUtil.getInstance().getBoolean(KEY_FGS_ENABLED, defaultOn);
    }

    /**
     * Same default rule as isFgsEnabled, for the guide switch that maybeShowGuide checks first.
     */
    public static boolean isKeepAliveGuideEnabled(boolean defaultOn) {
        return WKSharedPreferencesUtil.getInstance().getBoolean(KEY_GUIDE_ENABLED, defaultOn);
    }

    /**
     * Stays false until markGuideShown runs; resetGuideShown sets it back to false.
     */
    public static boolean isGuideShown() {
        return WKSharedPreferencesUtil.getInstance().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    /**
     * 是否已忽略电池优化（白名单）
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        // Returns false when the power service is unavailable or the call throws.
        // requestIgnoreBatteryOptimizations relies on this to skip the system request when the app
        // is already exempt.
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "isIgnoringBatteryOptimizations error: " + t.getMessage());
            return false;
        }
    }

    /**
     * 系统通知开关是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            // Reflects the app-wide notification switch, not individual channels; any exception is
            // reported as disabled.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Builds a flat colored TextView that acts as a button. Its zero-width, weight-1 layout params
     * only take effect inside a horizontal LinearLayout such as the button row.
     */
    private static View createActionButton(Context context, CharSequence text, View.OnClickListener onClick) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFFFFFFFF);
        tv.setBackgroundColor(0xFF409EFF);
        tv.setGravity(Gravity.CENTER);
        int padH = ThreadUtils.dp2px(12);
        int padV = ThreadUtils.dp2px(8);
        tv.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.rightMargin = ThreadUtils.dp2px(8);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(onClick);
        return tv;
    }



    /**
     * Persists the flag that makes maybeShowGuide return early; set from both dialog buttons and
     * when every probed permission is already granted.
     */
    public static void markGuideShown() {
        WKSharedPreferencesUtil.getInstance().putBoolean(KEY_GUIDE_SHOWN, true);
    }

    /**
     * 按需弹出后台收消息引导，只弹一次。
     */
    public static void maybeShowGuide(final Activity activity, boolean defaultOn) {
        // Checks run in order: an activity that is finishing or destroyed cannot host a dialog,
        // then the guide switch, then the shown flag, and only then the permission probes.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // 引导开关关闭，或者已经引导过，直接跳过
        if (!isKeepAliveGuideEnabled(defaultOn)) {
            Log.i("WKKeepAliveHelper", "maybeShowGuide skip: disabled");
            return;
        }
        if (isGuideShown()) {
            Log.i("WKKeepAliveHelper", "maybeShowGuide skip: already shown");
            return;
        }

        // Example: guide enabled, not yet shown, notifications on but battery not exempt. The
        // check below fails, and the dialog lists only the battery item plus the auto-start line
        // if the ROM needs it.
        boolean batteryIgnored = isBatteryOptimizationIgnored(activity);
        boolean notifyEnabled = isNotificationEnabled(activity);

        // 全部都满足，自动标记完成，不再打扰
        if (batteryIgnored && notifyEnabled) {
            // Marking here means that if a permission is later revoked, the guide will not appear
            // again unless the shown flag is reset.
            Log.i("WKKeepAliveHelper", "maybeShowGuide skip: all granted");
            markGuideShown();
            return;
        }
        showKeepAliveGuide(activity, batteryIgnored, notifyEnabled);
    }

    /**
     * The message lists only the missing permissions. The auto-start line is added whenever
     * needsAutoStart is true, whatever the two permission flags are.
     */
    private static void showKeepAliveGuide(final Activity activity, boolean batteryIgnored, boolean notifyEnabled) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("为了让").append(getAppLabel(activity)).append("在锁屏 / 切到后台时仍能及时收到新消息，建议授予以下权限：\n\n");

            if (!notifyEnabled) {
                sb.append("• 通知权限：用于新消息提醒\n");
            }
            if (!batteryIgnored) {
                sb.append("• 电池优化白名单：防止系统冻结进程\n");
            }
            if (needsAutoStart()) {
                sb.append("• 自启动 / 后台运行：防止 App 被系统清理后无法被唤醒\n");
            }
            sb.append("\n所有权限均可在「我的 - 新消息通知」中重新管理。");

            // setCancelable(false) blocks back-press and outside-tap dismissal, so the dialog
            // closes only through a button and the shown flag is always set on close.
            new AlertDialog.Builder(activity)
                    .setTitle("后台收消息引导")
                    .setMessage(sb.toString())
                    .setCancelable(false)
                    .setPositiveButton("去设置", (dialog, which) -> {
                        // The flag is set before leaving for settings, so returning to the app
                        // does not reopen the dialog even if nothing was granted. Only one page
                        // opens per press: the battery request first, notifications only when
                        // battery is already exempt. The auto-start page is never opened from
                        // here.
                        markGuideShown();
                        // 引导优先级：电池优化 → 通知
                        if (!batteryIgnored) {
                            requestIgnoreBatteryOptimizations(activity);
                        } else if (!notifyEnabled) {
                            openNotificationSettings(activity);
                        }
                    })
                    .setNegativeButton("暂不", (dialog, which) -> {
                        markGuideShown();
                    })
                    .show();
        } catch (Throwable t) {
            // A failure building or showing the dialog is logged and swallowed, and the shown flag
            // stays unset, so a later call can try again.
            Log.w("WKKeepAliveHelper", "showGuideDialog error: " + t.getMessage());
        }
    }

    // ==================== 厂商设置跳转 ====================

    public static void openAppDetailsSettings(Context context) {
        // Final fallback of every settings jump in this class; its own failure is only logged.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "openAppDetailsSettings error: " + t.getMessage());
        }
    }

    /**
     * 是否需要自启动权限（小米、华为、OPPO 等）。
     */
    public static boolean needsAutoStart() {
        // Decides both the auto-start button and the auto-start line in the dialog. It covers
        // fewer detectors than openAutoStartSettings branches on. A device matched only by
        // isVivoOs gets no vendor component there and lands on the app details page.
        return RomDetector.isXiaomi() || RomDetector.isHuawei()
                || RomDetector.isOppo() || RomDetector.isVivo() || RomDetector.isVivoOs();
    }

    /**
     * 尝试跳转到厂商的自启动设置页。
     * 如果跳转失败或厂商页面不可用，回退到应用详情页。
     */
    public static void openAutoStartSettings(Context context) {
        // At most one vendor component is chosen. The first matching detector in branch order
        // wins, so a brand string that matches several targets uses the earliest branch.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName component = null;

            if (RomDetector.isXiaomi()) {
                component = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (RomDetector.isHuawei()) {
                component = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else if (RomDetector.isOppo()) {
                component = new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            } else if (RomDetector.isVivo()) {
                component = new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            } else if (RomDetector.isMeizu()) {
                component = new ComponentName("com.meizu.safe",
                        "com.meizu.safe.security.SHOW_APPSEC");
            } else if (RomDetector.isSamsung()) {
                component = new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity");
            } else if (RomDetector.isLetv()) {
                component = new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity");
            } else if (RomDetector.isSmartisan()) {
                component = new ComponentName("com.smartisanos.security",
                        "com.smartisanos.security.MainActivity");
            }

            // With no matching detector, control falls through to the app details page. A
            // component that is not installed makes startActivity throw ActivityNotFoundException,
            // which is caught below and leads to the same fallback.
            if (component != null) {
                intent.setComponent(component);
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException e) {
            Log.w("WKKeepAliveHelper", "openAutoStartSettings: ROM component not found, fallback");
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "openAutoStartSettings error: " + t.getMessage());
        }
        // 回退到应用详情页
        openAppDetailsSettings(context);
    }

    /**
     * Reached when the direct exemption request fails. It opens the system exemption list, and if
     * that also fails it falls back again to app details.
     */
    public static void openBatteryOptimizationSettings(Context context) {
        try {
            // Opens the system list rather than a per-app request.
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "openBatteryOptimizationSettings error: " + t.getMessage());
            openAppDetailsSettings(context);
        }
    }

    /**
     * 请求忽略电池优化。
     */
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        try {
            // Returns without any UI when already exempt, so the battery button visibly does
            // nothing in that state.
            if (isBatteryOptimizationIgnored(activity)) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // Started from the Activity itself, so no FLAG_ACTIVITY_NEW_TASK is added. Any
            // failure, such as no activity handling the action, drops to the exemption list page.
            activity.startActivity(intent);
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "requestIgnoreBatteryOptimizations error: " + t.getMessage());
            openBatteryOptimizationSettings(activity);
        }
    }

    /**
     * 跳转到通知设置。
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            // From API 26 the app's own notification page is opened, with the package passed as an
            // extra; older releases get the app details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            Log.w("WKKeepAliveHelper", "openNotificationSettings error: " + t.getMessage());
            openAppDetailsSettings(context);
        }
    }

    /**
     * Called when the guide switch is turned on, letting maybeShowGuide prompt one more time.
     */
    public static void resetGuideShown() {
        WKSharedPreferencesUtil.getInstance().putBoolean(KEY_GUIDE_SHOWN, false);
    }

    /**
     * 设置页“后台常驻消息服务”开关。
     */
    public static void setFgsEnabled(boolean on) {
        // Only stores the flag; starting or stopping the service is driven by the events posted
        // from the settings switch.
        WKSharedPreferencesUtil.getInstance().putBoolean(KEY_FGS_ENABLED, on);
    }

    /**
     * Stores the guide switch that maybeShowGuide reads before anything else.
     */
    public static void setKeepAliveGuideEnabled(boolean on) {
        WKSharedPreferencesUtil.getInstance().putBoolean(KEY_GUIDE_ENABLED, on);
    }

    /**
     * ROM 自动检测工具（基于系统属性和 Build 信息）。
     */
    private static abstract class RomDetector {

        /**
         * Each detector treats a non-empty vendor system property as a match and otherwise tests
         * the brand string. A property that is missing or cannot be read comes back empty and
         * counts as no match.
         */
        static boolean isXiaomi() {
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                    || matchesBrand("xiaomi") || matchesBrand("redmi");
        }

        static boolean isHuawei() {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
                    || matchesBrand("huawei") || matchesBrand("honor");
        }

        static boolean isOppo() {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))
                    || matchesBrand("oppo") || matchesBrand("realme");
        }

        static boolean isVivo() {
            return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))
                    || matchesBrand("vivo");
        }

        /**
         * Checks only the property, with no brand fallback.
         */
        static boolean isVivoOs() {
            return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.name"));
        }

        static boolean isMeizu() {
            return matchesBrand("meizu");
        }

        static boolean isSamsung() {
            return matchesBrand("samsung");
        }

        static boolean isLetv() {
            return !TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))
                    || matchesBrand("letv");
        }

        static boolean isSmartisan() {
            return !TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))
                    || matchesBrand("smartisan");
        }

        /**
         * Lowercases BRAND and MANUFACTURER with Locale.ROOT so the result does not depend on the
         * device language, joins them with a space and does a substring test, so a target can
         * match either field. Example: BRAND "Foo" and MANUFACTURER "Bar" give "foo bar", which
         * contains both "foo" and "bar".
         */
        private static boolean matchesBrand(String target) {
            try {
                String brand = (Build.BRAND == null ? "" : Build.BRAND).toLowerCase(Locale.ROOT)
                        + " " + (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase(Locale.ROOT);
                return brand.contains(target);
            } catch (Throwable ignored) {
                return false;
            }
        }

        /**
         * android.os.SystemProperties is hidden from the public SDK, so it is reached by
         * reflection. Any failure returns an empty string, which the detectors treat as absent.
         */
        private static String getSystemProperty(String key) {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class);
                return (String) get.invoke(null, key);
            } catch (Throwable ignored) {
                return "";
            }
        }
    }
}
