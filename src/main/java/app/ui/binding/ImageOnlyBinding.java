/*
 * Inflates or binds the image-only layout and returns a holder for its LinearLayout root and one
 * required image view. The holder can only be built through bind, so any instance that exists
 * already holds a non-null imageView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;

public final class ImageOnlyBinding implements ViewBinding {
    private final LinearLayout root;
    public final AppCompatImageView imageView;

    private ImageOnlyBinding(LinearLayout root, AppCompatImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ImageOnlyBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static ImageOnlyBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets the parent's layout params apply; when attachToParent
        // is true, parent must be non-null for the addView call.
        View view = inflater.inflate(ChatLayouts.imageOnly, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ImageOnlyBinding bind(View view) {
        int id = ChatIds.imageView;
        AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
        // A null result means no descendant has the id; the binding fails here instead of
        // returning a holder with an empty field.
        if (imageView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ImageOnlyBinding((LinearLayout) view, imageView);
    }
}
