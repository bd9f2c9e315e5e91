/*
 * Describes a fragment to show: context, fragment, tag, container id, whether it can be cancelled
 * and an empty marker listener; the constructor copies all six arguments into public mutable
 * fields.
 */
package chat.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class FragmentLauncher {
    public boolean cancelable;
    public Context context;
    public Fragment fragment;
    public LauncherListener listener;
    public int containerId;
    public String tag;

    public interface LauncherListener {
    }

    public FragmentLauncher(Context context, boolean cancelable, String tag, Fragment fragment, int containerId,
            LauncherListener listener) {
        this.context = context;
        this.fragment = fragment;
        this.tag = tag;
        this.containerId = containerId;
        this.cancelable = cancelable;
        this.listener = listener;
    }
}
