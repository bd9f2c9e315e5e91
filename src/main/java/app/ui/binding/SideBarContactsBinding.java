/*
 * Binds the contacts layout with a quick side bar. The holder keeps the LinearLayout root, the
 * side bar and its tips view, a RecyclerView inside a SmartRefreshLayout, two image views and a
 * title text. Both inflate methods inflate the layout and pass it to bind. bind checks the seven
 * ids one after another and builds the holder only if each resolves, so holders never carry null
 * fields. A missing view stops the chain and raises an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SideBarContactsBinding implements ViewBinding {
    /**
     * Private and exposed by getRoot as a LinearLayout, not just a View.
     */
    private final LinearLayout root;
    public final QuickSideBarTipsView tipsView;
    public final QuickSideBarView sideBarView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final AppCompatImageView topImageView;
    public final AppCompatImageView bottomImageView;
    public final TextView titleView;

    /**
     * Called from bind alone, after all seven lookups returned non-null views.
     */
    private SideBarContactsBinding(LinearLayout root, QuickSideBarTipsView tipsView, QuickSideBarView sideBarView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, AppCompatImageView topImageView, AppCompatImageView bottomImageView, TextView titleView) {
        this.root = root;
        this.tipsView = tipsView;
        this.sideBarView = sideBarView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.topImageView = topImageView;
        this.bottomImageView = bottomImageView;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SideBarContactsBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static SideBarContactsBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View view = inflater.inflate(ChatLayouts.sideBarContacts, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SideBarContactsBinding bind(View view) {
        // One id variable is reused for every lookup, so when a nested check fails it still names
        // the view that was not found.
        int id = ChatIds.sideBarTipsView;
        QuickSideBarTipsView tipsView = ViewBindings.findChildViewById(view, id);
        if (tipsView != null) {
            id = ChatIds.sideBarView;
            QuickSideBarView sideBarView = ViewBindings.findChildViewById(view, id);
            if (sideBarView != null) {
                // The recyclerView and refreshLayout ids are also required by other bindings, so
                // each of those layouts must define them under the same names.
                id = ChatIds.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    id = ChatIds.refreshLayout;
                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        id = ChatIds.sideBarTopImageView;
                        AppCompatImageView topImageView = ViewBindings.findChildViewById(view, id);
                        if (topImageView != null) {
                            id = ChatIds.sideBarBottomImageView;
                            AppCompatImageView bottomImageView = ViewBindings.findChildViewById(view, id);
                            if (bottomImageView != null) {
                                id = ChatIds.sideBarTitleView;
                                TextView titleView = ViewBindings.findChildViewById(view, id);
                                if (titleView != null) {
                                    // All seven checks passed; the cast requires the layout's root
                                    // to be a LinearLayout and throws ClassCastException
                                    // otherwise.
                                    return new SideBarContactsBinding((LinearLayout) view, tipsView, sideBarView, recyclerView, refreshLayout, topImageView, bottomImageView, titleView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the tips view, side bar, list and refresh layout are found but sideBarTopImageView is
        // not, the chain stops at the fifth check, and id is that image view's id when the message
        // is built.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
