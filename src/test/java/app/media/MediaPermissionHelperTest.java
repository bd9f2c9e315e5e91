/*
 * Tests PermissionHelper against a real FragmentActivity. A permission that is already held is
 * answered at once. A partial grant leads to a dialog that shows the caller's hint and whose
 * confirm button opens the app's settings page. Callback results are recorded in order, so the
 * request outcome and the settings outcome are checked as one sequence.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPermissionHelperTest {
    private final List<String> results = new ArrayList<>();
    /**
     * JUnit builds a new instance per test, so each test gets its own activity and an empty
     * results list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        public void onRequestResult(boolean allow) { results.add("request:" + allow); }
        public void onSettingsResult(boolean button) { results.add("settings:" + button); }
    };

    @Test
    public void heldPermissionsAreAllowedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().requestPermissions(callback, activity, "hint", Manifest.permission.CAMERA);
        assertEquals(List.of("request:true"), results);
        // When every permission is held, nothing is launched for a result and no dialog appears.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void denialShowsDialogWhoseConfirmOpensAppSettings() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionHelper.getInstance().requestPermissions(callback, activity, "Allow camera and microphone", asked);
        // The request goes out as a launch for result. Feeding back its result intent stands in
        // for the system dialog, here granting camera and denying microphone.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow camera and microphone", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // One denial makes the whole request false, and the settings callback follows it,
        // receiving false here.
        assertEquals(List.of("request:false", "settings:false"), results);
    }
}
