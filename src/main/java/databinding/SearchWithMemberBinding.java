/*
 * Holds the views of the search_with_member layout so code can reach the refresh layout and the
 * message list without looking them up again. inflate builds the layout with no parent and passes
 * it to bind. bind finds both children by id and throws if either is absent. The root is cast to
 * LinearLayout, so the layout's root must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The binding of search_with_member: a refresh layout around the list of messages.
 */
public final class SearchWithMemberBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView list;

    private SearchWithMemberBinding(LinearLayout rootView, SmartRefreshLayout refreshLayout, RecyclerView list) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchWithMemberBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout attributes are not turned into layout params until
        // the caller adds the root to a container.
        return bind(inflater.inflate(ChatLayouts.search_with_member, null, false));
    }

    public static SearchWithMemberBinding bind(View rootView) {
        // id always holds the lookup in progress, so the exception names the first view that is
        // missing. If the refresh layout is found but the list is not, the message gives
        // searchMemberList's resource name.
        int id = ChatIds.searchMemberRefresh;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout != null) {
            id = ChatIds.searchMemberList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) return new SearchWithMemberBinding((LinearLayout) rootView, refreshLayout, list);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
