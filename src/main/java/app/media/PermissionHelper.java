/*
 * Requests runtime permissions through RxPermissions. When the permissions are not all granted, it
 * shows a dialog that can open the app's system settings page. The callback gets onRequestResult
 * with the combined result right away, and onSettingsResult later, once the dialog button is
 * chosen.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.chat.base.utils.rxpermissions.RxPermissions;

import base.StringRes;
import res.Colors;

public class PermissionHelper {

    private static class PermissionHelperHolder{
        private final static PermissionHelper instance = new PermissionHelper();
    }

    private  PermissionHelper(){}

    public  static  PermissionHelper getInstance(){
        return PermissionHelperHolder.instance;
    }

    /**
     * onRequestResult gets the combined grant; onSettingsResult gets whether the dialog choice was
     * 0.
     */
    public  interface  PermissionCallback {
        void onRequestResult(boolean allow);
        void onSettingsResult(boolean button);
    }

    public  void requestPermissions(final PermissionCallback callback,final FragmentActivity activity,String settingHint,String... permissions) {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission.request(permissions)
                .subscribe(granted -> {
                            if (!granted) {
                                // Title and button texts come from string resources; settingHint
                                // is the dialog message.
                                DialogUtils.getInstance().showDialog(activity, activity.getString(StringRes.title), settingHint,  false, activity.getString(StringRes.cancel), activity.getString(StringRes.confirm),  0, Colors.confirm, which -> {
                                    // Choice 1 opens the app-details settings screen for this
                                    // package.
                                    if (which == 1) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                                        intent.setData(uri);
                                        activity.startActivity(intent);
                                    }
                                    callback.onSettingsResult(which == 0);
                                });

                            }
                            // Runs for both outcomes; after a denial it runs before the user
                            // answers the dialog.
                            callback.onRequestResult(granted);
                        }
                );
    }
}
