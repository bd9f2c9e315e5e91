/*
 * Exposes nine views of a search layout as typed fields: two TextViews, two RecyclerViews, a
 * SmartRefreshLayout, two LinearLayouts, an AppCompatEditText and an AppCompatImageView. inflate
 * builds the tree from ChatLayouts.searchList and always ends in bind, which resolves the ids in a
 * fixed order and throws a NullPointerException naming the first one that is absent. The root must
 * be a LinearLayout, and it is cast only after every lookup passes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SearchListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView headerText;

    public final TextView countText;

    /**
     * Found under the shared id ChatIds.recyclerView, while secondList uses
     * ChatIds.secondRecyclerView.
     */
    public final RecyclerView list;

    public final SmartRefreshLayout refreshLayout;

    public final LinearLayout searchContainer;

    public final AppCompatEditText searchInput;

    /**
     * Bound from ChatIds.trailingIcon, an id with no search prefix.
     */
    public final AppCompatImageView clearButton;

    public final LinearLayout emptyContainer;

    public final RecyclerView secondList;

    private SearchListBinding(LinearLayout rootView, TextView headerText,
            TextView countText, RecyclerView list,
            SmartRefreshLayout refreshLayout, LinearLayout searchContainer,
            AppCompatEditText searchInput, AppCompatImageView clearButton,
            LinearLayout emptyContainer, RecyclerView secondList) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.countText = countText;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.emptyContainer = emptyContainer;
        this.secondList = secondList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    public static SearchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. A given parent only supplies layout params, and
        // attaching happens in the branch below.
        View root = inflater.inflate(ChatLayouts.searchList, parent, false);
        // parent must be non-null when this is true. The view is added before bind, so if bind
        // throws, it remains in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchListBinding bind(View rootView) {

        // No initializer is needed: every break is preceded by an assignment, so id is definitely
        // assigned where it is read after the block.
        int id;
        // id is set before each lookup, so after a break it names the view that findChildViewById returned
        // null for. Only the first absent view in this order is reported.
        missingId: {
            id = ChatIds.searchHeaderText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ChatIds.searchCountText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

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

            id = ChatIds.searchContainer;
            LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = ChatIds.searchInput;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ChatIds.trailingIcon;
            AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ChatIds.searchEmptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = ChatIds.secondRecyclerView;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a LinearLayout passes all nine
            // lookups and then throws ClassCastException.
            return new SearchListBinding((LinearLayout) rootView, headerText, countText, list,
                    refreshLayout, searchContainer, searchInput, clearButton, emptyContainer,
                    secondList);
        }
        // getResourceName renders the id as package:type/entry for the message, or throws
        // Resources.NotFoundException when the id names no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
