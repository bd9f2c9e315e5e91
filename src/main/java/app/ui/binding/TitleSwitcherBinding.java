/*
 * Binds a layout with three icons, a title TextView, a TextSwitcher, a RecyclerView and a
 * SmartRefreshLayout under a LinearLayout root. inflate inflates ChatLayouts.titleSwitcher and
 * passes the root to bind, which resolves the seven ids in a fixed order and throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class TitleSwitcherBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView iconOne;

    public final TextView titleText;

    public final RecyclerView list;

    public final SmartRefreshLayout refreshLayout;

    public final AppCompatImageView iconTwo;

    /**
     * Bound from ChatIds.trailingIcon, unlike iconOne and iconTwo, which use switcher-prefixed
     * ids.
     */
    public final AppCompatImageView iconThree;

    /**
     * Distinct from titleText: the two are separate views found under different ids.
     */
    public final TextSwitcher titleSwitcher;

    private TitleSwitcherBinding(LinearLayout rootView,
            AppCompatImageView iconOne, TextView titleText,
            RecyclerView list, SmartRefreshLayout refreshLayout,
            AppCompatImageView iconTwo, AppCompatImageView iconThree,
            TextSwitcher titleSwitcher) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.titleText = titleText;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.titleSwitcher = titleSwitcher;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent and no attaching.
     */
    public static TitleSwitcherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleSwitcherBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Never attaches through the inflater, which would return parent rather than the new root;
        // a non-null parent only shapes the layout params.
        View root = inflater.inflate(ChatLayouts.titleSwitcher, parent, false);
        // True needs a non-null parent. The view is added before bind runs, so a bind failure
        // leaves it in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleSwitcherBinding bind(View rootView) {

        // Unassigned at declaration; each break follows an assignment, so Java treats id as set
        // where getResourceName reads it.
        int id;
        // id is set before each lookup, so after a break it names the view that findChildViewById returned
        // null for. Only the first absent view in this order is reported.
        missingId: {
            id = ChatIds.switcherIconOne;
            AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = ChatIds.switcherTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Uses the shared ChatIds.recyclerView id; only views under this root are searched.
            id = ChatIds.recyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ChatIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ChatIds.switcherIconTwo;
            AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = ChatIds.trailingIcon;
            AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = ChatIds.textSwitcher;
            TextSwitcher titleSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (titleSwitcher == null) {
                break missingId;
            }

            // Cast to LinearLayout only after all seven lookups pass; any other root type throws
            // ClassCastException here.
            return new TitleSwitcherBinding((LinearLayout) rootView, iconOne, titleText, list,
                    refreshLayout, iconTwo, iconThree, titleSwitcher);
        }
        // Gives the id as a package:type/entry resource name, or throws
        // Resources.NotFoundException if no resource has this id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
