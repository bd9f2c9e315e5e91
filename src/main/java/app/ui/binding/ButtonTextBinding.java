/*
 * Gives typed access to the action button and hint text of the item_button_text layout, whose root
 * must be a LinearLayout. Both inflate overloads inflate that layout unattached, optionally add it
 * to a parent, and hand it to bind, which looks up each required child and throws if one is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class ButtonTextBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialButton actionButton;
    public final TextView hintText;

    public static ButtonTextBinding bind(View view) {
        // id always holds the id being looked up, so the exception below names the first view not
        // found, checking actionButton before hintText.
        int id = R.id.actionButton;
        MaterialButton button = ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.hintText;
            TextView hintText = ViewBindings.findChildViewById(view, id);
            if (hintText != null) {
                return new ButtonTextBinding((LinearLayout) view, button, hintText);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ButtonTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so root is the layout itself; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_button_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ButtonTextBinding(LinearLayout rootView, MaterialButton actionButton, TextView hintText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.hintText = hintText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
