/*
 * Binds a layout with two TextViews, an inner LinearLayout and a SmartRefreshLayout, all under a
 * LinearLayout root. The layout is inflated by inflate or inflateAttached and handed to bind. bind
 * looks up the four ids in a fixed order and builds the holder only when every one resolves.
 * Otherwise it throws an exception naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class TwoTextRefreshBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView textView1;
    public final TextView textView2;
    public final LinearLayout container;
    public final SmartRefreshLayout refreshLayout;

    private TwoTextRefreshBinding(LinearLayout root, TextView textView1, TextView textView2, LinearLayout container, SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.container = container;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TwoTextRefreshBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static TwoTextRefreshBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only shapes layout params; with attachToParent true,
        // parent must be non-null or addView throws.
        View view = inflater.inflate(ChatLayouts.twoTextRefresh, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TwoTextRefreshBinding bind(View view) {
        // The id variable is overwritten before each lookup, so a failed check leaves it pointing
        // at the missing view.
        int id = ChatIds.firstTextView;
        TextView textView1 = ViewBindings.findChildViewById(view, id);
        if (textView1 != null) {
            id = ChatIds.secondTextView;
            TextView textView2 = ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                // This container is a descendant found by id, separate from the root LinearLayout
                // that getRoot returns.
                id = ChatIds.containerLayout;
                LinearLayout container = ViewBindings.findChildViewById(view, id);
                if (container != null) {
                    id = ChatIds.refreshLayout;
                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        // Reached only when all four views were found; the cast expects the
                        // layout's root to be a LinearLayout.
                        return new TwoTextRefreshBinding((LinearLayout) view, textView1, textView2, container, refreshLayout);
                    }
                }
            }
        }
        // For example, if both text views resolve but containerLayout does not, control exits the
        // third if with id set to ChatIds.containerLayout, and that resource name ends the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
