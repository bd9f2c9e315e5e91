/*
 * Binds the user-info layout, holding nineteen required child views plus the LinearLayout root in
 * public final fields. The views include an avatar, several text and container views, an image,
 * and a RecyclerView inside a SmartRefreshLayout. Instances come only from bind, either directly
 * or through inflate and inflateAttached. bind looks up the ids in a fixed order, stops at the
 * first one that is missing and throws an exception naming it. It calls the constructor only when
 * every lookup succeeded, so no field of a returned binding is null.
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

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserInfoBinding implements ViewBinding {
    /**
     * Private, and returned by getRoot typed as LinearLayout instead of ViewBinding's View.
     */
    private final LinearLayout root;
    public final AvatarView avatarView;
    public final LinearLayout container1;
    public final TextView text1;
    public final TextView text2;
    public final LinearLayout container2;
    public final TextView text3;
    public final AppCompatImageView image;
    public final LinearLayout container3;
    public final TextView text4;
    public final TextView text5;
    public final LinearLayout container4;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView text6;
    public final LinearLayout container5;
    public final LinearLayout container6;
    public final LinearLayout container7;
    public final TextView text7;
    public final LinearLayout container8;

    /**
     * Only bind calls this, after all nineteen lookups returned non-null views, so callers can use
     * every field without null checks.
     */
    private UserInfoBinding(LinearLayout root, AvatarView avatarView, LinearLayout container1, TextView text1, TextView text2, LinearLayout container2, TextView text3, AppCompatImageView image, LinearLayout container3, TextView text4, TextView text5, LinearLayout container4, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView text6, LinearLayout container5, LinearLayout container6, LinearLayout container7, TextView text7, LinearLayout container8) {
        this.root = root;
        this.avatarView = avatarView;
        this.container1 = container1;
        this.text1 = text1;
        this.text2 = text2;
        this.container2 = container2;
        this.text3 = text3;
        this.image = image;
        this.container3 = container3;
        this.text4 = text4;
        this.text5 = text5;
        this.container4 = container4;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.text6 = text6;
        this.container5 = container5;
        this.container6 = container6;
        this.container7 = container7;
        this.text7 = text7;
        this.container8 = container8;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes no parent, so the inflater cannot build layout params from a container for the root;
     * they apply once a caller adds the view to one.
     */
    public static UserInfoBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static UserInfoBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params with attachToRoot false; attaching happens below
        // only if asked, and then parent must not be null.
        View view = inflater.inflate(ChatLayouts.userInfo, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static UserInfoBinding bind(View view) {
        // One id variable serves every lookup, so on failure it holds the id that returned null;
        // the nested ifs end at the first miss.
        int id = ChatIds.avatarView;
        AvatarView avatarView = ViewBindings.findChildViewById(view, id);
        if (avatarView != null) {
            id = ChatIds.userFirstLayout;
            LinearLayout container1 = ViewBindings.findChildViewById(view, id);
            if (container1 != null) {
                id = ChatIds.userFirstTextView;
                TextView text1 = ViewBindings.findChildViewById(view, id);
                if (text1 != null) {
                    id = ChatIds.userSecondTextView;
                    TextView text2 = ViewBindings.findChildViewById(view, id);
                    if (text2 != null) {
                        id = ChatIds.userSecondLayout;
                        LinearLayout container2 = ViewBindings.findChildViewById(view, id);
                        if (container2 != null) {
                            // This reads the same detailTextView id as ProfileDetailBinding, so
                            // both layouts must define a view under it.
                            id = ChatIds.detailTextView;
                            TextView text3 = ViewBindings.findChildViewById(view, id);
                            if (text3 != null) {
                                id = ChatIds.userImageView;
                                AppCompatImageView image = ViewBindings.findChildViewById(view, id);
                                if (image != null) {
                                    id = ChatIds.userThirdLayout;
                                    LinearLayout container3 = ViewBindings.findChildViewById(view, id);
                                    if (container3 != null) {
                                        id = ChatIds.userFourthTextView;
                                        TextView text4 = ViewBindings.findChildViewById(view, id);
                                        if (text4 != null) {
                                            id = ChatIds.userFifthTextView;
                                            TextView text5 = ViewBindings.findChildViewById(view, id);
                                            if (text5 != null) {
                                                id = ChatIds.userFourthLayout;
                                                LinearLayout container4 = ViewBindings.findChildViewById(view, id);
                                                if (container4 != null) {
                                                    // The recyclerView and refreshLayout ids are shared
                                                    // with other bindings, and each of those layouts
                                                    // must provide them too.
                                                    id = ChatIds.recyclerView;
                                                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                                    if (recyclerView != null) {
                                                        id = ChatIds.refreshLayout;
                                                        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                                                        if (refreshLayout != null) {
                                                            id = ChatIds.userSixthTextView;
                                                            TextView text6 = ViewBindings.findChildViewById(view, id);
                                                            if (text6 != null) {
                                                                id = ChatIds.userFifthLayout;
                                                                LinearLayout container5 = ViewBindings.findChildViewById(view, id);
                                                                if (container5 != null) {
                                                                    id = ChatIds.userSixthLayout;
                                                                    LinearLayout container6 = ViewBindings.findChildViewById(view, id);
                                                                    if (container6 != null) {
                                                                        id = ChatIds.userSeventhLayout;
                                                                        LinearLayout container7 = ViewBindings.findChildViewById(view, id);
                                                                        if (container7 != null) {
                                                                            id = ChatIds.userSeventhTextView;
                                                                            TextView text7 = ViewBindings.findChildViewById(view, id);
                                                                            if (text7 != null) {
                                                                                id = ChatIds.userEighthLayout;
                                                                                LinearLayout container8 = ViewBindings.findChildViewById(view, id);
                                                                                if (container8 != null) {
                                                                                    // This return runs only when all nineteen lookups
                                                                                    // are non-null. The cast assumes the layout's root
                                                                                    // is a LinearLayout and throws ClassCastException
                                                                                    // otherwise.
                                                                                    return new UserInfoBinding((LinearLayout) view, avatarView, container1, text1, text2, container2, text3, image, container3, text4, text5, container4, recyclerView, refreshLayout, text6, container5, container6, container7, text7, container8);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any failed lookup. For example, if the first eleven views resolve but
        // recyclerView does not, id is ChatIds.recyclerView when control gets here, and
        // getResourceName turns it into the full resource name in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
