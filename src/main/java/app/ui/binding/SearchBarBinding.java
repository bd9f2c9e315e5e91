/*
 * Wraps the panel_search_bar layout and exposes its search field and three text views as public
 * final fields. bind checks four required children in a fixed order and either builds the holder
 * or throws; the inflate overloads inflate the layout unattached, optionally add it to a parent,
 * and then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class SearchBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView actionText;
    public final EditText searchEdit;
    public final TextView subtitleText;
    public final TextView titleText;

    public static SearchBarBinding bind(View view) {
        // The lookups run searchBarEdit, searchBarTitle, subtitleText and then actionText, and id
        // is reassigned before each one. If both the title and the action text are missing, the
        // message names searchBarTitle.
        int id = R.id.searchBarEdit;
        EditText searchEdit = ViewBindings.findChildViewById(view, id);
        if (searchEdit != null) {
            id = R.id.searchBarTitle;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.subtitleText;
                TextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    id = R.id.actionText;
                    TextView action = ViewBindings.findChildViewById(view, id);
                    if (action != null) {
                        // The root is cast to LinearLayout, so binding a view of another type
                        // throws ClassCastException rather than the missing-view exception.
                        return new SearchBarBinding((LinearLayout) view, searchEdit, titleText, subtitle, action);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.panel_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private SearchBarBinding(LinearLayout rootView, EditText searchEdit, TextView titleText, TextView subtitleText, TextView actionText) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
