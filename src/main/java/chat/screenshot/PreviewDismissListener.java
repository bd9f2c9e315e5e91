/*
 * Implements the launcher's empty listener interface and keeps a reference to the image preview
 * activity it was built for.
 */
package chat.screenshot;

import com.chat.uikit.chat.PreviewNewImgActivity;

import chat.ui.FragmentLauncher;

public final class PreviewDismissListener implements FragmentLauncher.LauncherListener {
    public final PreviewNewImgActivity activity;

    public PreviewDismissListener(PreviewNewImgActivity activity) {
        this.activity = activity;
    }
}
