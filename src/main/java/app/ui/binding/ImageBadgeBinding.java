/*
 * Wraps the image-badge layout in a holder that exposes its LinearLayout root and a single
 * required image view, so callers skip their own view lookups. Both inflate methods end in bind,
 * which confirms the image view exists before creating the holder.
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

public final class ImageBadgeBinding implements ViewBinding {
    private final LinearLayout root;
    public final AppCompatImageView imageView;

    private ImageBadgeBinding(LinearLayout root, AppCompatImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ImageBadgeBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static ImageBadgeBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so it only supplies layout params; the
        // view is added by hand below, and a null parent with attachToParent true throws on
        // addView.
        View view = inflater.inflate(ChatLayouts.imageBadge, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ImageBadgeBinding bind(View view) {
        int id = ChatIds.badgeImageView;
        AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout's root is a LinearLayout and throws ClassCastException if it
        // is not.
        return new ImageBadgeBinding((LinearLayout) view, imageView);
    }
}
