/*
 * Holds a list screen's views from one layout: a RecyclerView, a SmartRefreshLayout and an
 * AppCompatEditText under a LinearLayout root. Instances come only from bind, called directly or
 * by the two inflate methods, and bind rejects a view tree that lacks any of the three ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RecyclerRefreshEditBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final AppCompatEditText editText;

    private RecyclerRefreshEditBinding(LinearLayout root, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, AppCompatEditText editText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.editText = editText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerRefreshEditBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static RecyclerRefreshEditBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only shapes the layout params; with attachToParent
        // true, parent must be non-null or addView throws.
        View view = inflater.inflate(ChatLayouts.recyclerRefreshEdit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RecyclerRefreshEditBinding bind(View view) {
        // Lookups run in a fixed order and stop at the first null, leaving that id in the variable
        // for the error message.
        int id = ChatIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            id = ChatIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout != null) {
                id = ChatIds.editText;
                AppCompatEditText editText = ViewBindings.findChildViewById(view, id);
                if (editText != null) {
                    // All three views were found, so every public field of the new holder is
                    // non-null; the root cast expects a LinearLayout.
                    return new RecyclerRefreshEditBinding((LinearLayout) view, recyclerView, refreshLayout, editText);
                }
            }
        }
        // For example, if recyclerView and refreshLayout resolve but editText does not, id equals
        // ChatIds.editText here and the exception names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
