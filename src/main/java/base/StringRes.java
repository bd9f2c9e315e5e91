package base;

import com.chat.uikit.R;

/**
 * The strings that the helpers read, as R values under the names the code uses.
 */
public final class StringRes {
    public static final int title = R.string.dialog_title;
    public static final int cancel = R.string.dialog_cancel;
    public static final int confirm = R.string.dialog_confirm;
    public static final int downloadFailed = R.string.download_failed;
    public static final int downloadInProgress = R.string.download_in_progress;
    public static final int apkInvalid = R.string.apk_invalid;
    public static final int apkNotFound = R.string.apk_not_found;
    public static final int installPermissionRequired = R.string.install_permission_required;
    public static final int installFailed = R.string.install_failed;
    private StringRes() {
    }
}
