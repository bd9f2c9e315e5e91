/*
 * Tests KeepAliveHelper's settings view, its one-time guide dialog and its auto-start shortcut,
 * with the notification and battery-optimization permissions faked through the host's system
 * managers. The view's switches save preferences that the static is… getters read back, and they
 * post start and stop events through EventDispatcher. The guide records that it was shown, so
 * later calls stay silent until that mark is reset.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import app.event.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class MediaKeepAliveHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fakes the two permissions the helper reports on: notifications being enabled and this
     * package's exemption from battery optimization.
     */
    private void grant(boolean notifications, boolean battery) {
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(notifications);
        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(activity.getPackageName(), battery);
    }

    @Test
    public void viewShowsStatusAndSwitchesSaveAndPost() {
        grant(true, false);
        List<String> posted = new ArrayList<>();
        // The handlers record events so the test can check which foreground-service messages each
        // switch toggle posts.
        EventDispatcher.getInstance().addHandler("keepalive_start_fgs", o -> posted.add("start"));
        EventDispatcher.getInstance().addHandler("keepalive_stop_fgs", o -> posted.add("stop"));
        LinearLayout root = (LinearLayout) KeepAliveHelper.createKeepAliveView(activity, true);
        // Child 1 is the status text: notification permission on and battery whitelist not joined,
        // matching grant(true, false).
        assertEquals("通知权限：已开启\n电池白名单：未加入", ((TextView) root.getChildAt(1)).getText().toString());
        // Child 2 is a row of two views; children 3 and 4 are rows whose second child is a switch.
        assertEquals(2, ((LinearLayout) root.getChildAt(2)).getChildCount());
        Switch guide = (Switch) ((LinearLayout) root.getChildAt(3)).getChildAt(1);
        Switch fgs = (Switch) ((LinearLayout) root.getChildAt(4)).getChildAt(1);
        assertTrue(guide.isChecked() && fgs.isChecked());
        // Building the view with both switches already on posts nothing; events come only from
        // later toggles.
        assertTrue(posted.isEmpty());

        fgs.setChecked(false);
        assertFalse(KeepAliveHelper.isFgsEnabled(true));
        fgs.setChecked(true);
        // Turning the switch off posts stop and turning it back on posts start, in that order.
        assertEquals(List.of("stop", "start"), posted);

        KeepAliveHelper.markGuideShown();
        guide.setChecked(false);
        // Turning the guide switch off saves the disabled flag, and turning it back on also clears
        // the shown mark set by markGuideShown.
        assertFalse(KeepAliveHelper.isKeepAliveGuideEnabled(true));
        guide.setChecked(true);
        assertFalse(KeepAliveHelper.isGuideShown());
    }

    @Test
    public void guideShowsOnceAndNotWhenAllGranted() {
        grant(false, true);
        // Notifications are off and battery is exempt, so the message names only the missing
        // notification permission.
        KeepAliveHelper.maybeShowGuide(activity, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("通知权限"));
        assertFalse(shadowOf(dialog).getMessage().toString().contains("电池优化"));
        // Dismissing with the negative button marks the guide as shown, so the next call opens no
        // dialog and the latest dialog is still this one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeepAliveHelper.isGuideShown());
        KeepAliveHelper.maybeShowGuide(activity, true);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        KeepAliveHelper.resetGuideShown();
        grant(true, true);
        // With everything granted no dialog appears, yet the guide is still marked as shown.
        KeepAliveHelper.maybeShowGuide(activity, true);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(KeepAliveHelper.isGuideShown());
    }

    @Test
    public void autoStartOpensVendorPageElseAppDetails() {
        Context app = RuntimeEnvironment.getApplication();
        // With the default brand there is no vendor page, so the app-details settings page for
        // this package opens.
        KeepAliveHelper.openAutoStartSettings(app);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // For this brand, a component in the vendor's security app is started instead.
        ShadowBuild.setBrand("Xiaomi");
        KeepAliveHelper.openAutoStartSettings(app);
        Intent vendor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", vendor.getComponent().getPackageName());
    }
}
