/*
 * Binds the progress-button layout: a LinearLayout root holding a FrameLayout, a
 * RadialProgressView and a MaterialButton, all required. inflate and inflateAttached inflate the
 * layout and then call bind. bind looks up the three views in order and builds the holder only
 * when all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.google.android.material.button.MaterialButton;

public final class ProgressButtonBinding implements ViewBinding {
    private final LinearLayout root;
    public final FrameLayout frameLayout;
    public final RadialProgressView progressView;
    public final MaterialButton button;

    private ProgressButtonBinding(LinearLayout root, FrameLayout frameLayout, RadialProgressView progressView, MaterialButton button) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.progressView = progressView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ProgressButtonBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static ProgressButtonBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent just provides layout params; attachToParent then
        // decides whether the view is added, which needs a non-null parent.
        View view = inflater.inflate(ChatLayouts.progressButton, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProgressButtonBinding bind(View view) {
        // id is reassigned before each lookup, so after a failure it names the view that was
        // missing, not the last one that succeeded.
        int id = ChatIds.progressFrameLayout;
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = ChatIds.progressView;
            RadialProgressView progressView = ViewBindings.findChildViewById(view, id);
            if (progressView != null) {
                id = ChatIds.progressButton;
                MaterialButton button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    // Reached only when all three views are found; the root must be a LinearLayout
                    // or the cast throws.
                    return new ProgressButtonBinding((LinearLayout) view, frameLayout, progressView, button);
                }
            }
        }
        // If progressFrameLayout is found but progressView is not, id is still
        // ChatIds.progressView here, and getResourceName turns it into the full resource name
        // shown in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
