/*
 * Binds a layout holding a title, a ProgressBar and a RecyclerView under a LinearLayout root.
 * inflate inflates ChatLayouts.listWithProgress and hands the root to bind, which throws a
 * NullPointerException naming the first of the three ids it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;

public final class ListWithProgressBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView title;

    public final ProgressBar progress;

    public final RecyclerView list;

    private ListWithProgressBinding(LinearLayout rootView, TextView title,
            ProgressBar progress, RecyclerView list) {
        this.rootView = rootView;
        this.title = title;
        this.progress = progress;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the view is neither attached nor given layout params from a container.
     */
    public static ListWithProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListWithProgressBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand below instead of being passed to the inflater, which
        // would otherwise return parent instead of the inflated root.
        View root = inflater.inflate(ChatLayouts.listWithProgress, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListWithProgressBinding bind(View rootView) {

        int id;
        // id is set before each lookup, so after a break it names the view that was not found. A
        // null from findChildViewById counts as missing.
        missingId: {
            id = ChatIds.progressTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ChatIds.progressBar;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ChatIds.recyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Cast after all three lookups pass; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new ListWithProgressBinding((LinearLayout) rootView, title, progress, list);
        }
        // getResourceName yields the package:type/entry form, or throws
        // Resources.NotFoundException if the id is not a resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
