/*
 * Finds the fourteen named child views of the profile-detail layout and holds them, with the
 * LinearLayout root, in public final fields. Callers get an instance from inflate, from
 * inflateAttached or by passing an already inflated view to bind. Every path goes through bind,
 * which checks each id in a fixed order and creates the holder only when all of them resolve. If
 * any lookup fails, it throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ProfileDetailBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, whose return type narrows ViewBinding's View to
     * LinearLayout.
     */
    private final LinearLayout root;
    public final AvatarView avatarView;
    public final LinearLayout container1;
    public final TextView text1;
    public final AppCompatImageView image;
    public final LinearLayout container2;
    public final TextView text2;
    public final LinearLayout container3;
    public final TextView text3;
    public final LinearLayout container4;
    public final TextView text4;
    public final LinearLayout container5;
    public final SmartRefreshLayout refreshLayout;
    public final LinearLayout container6;
    public final TextView text5;

    /**
     * Only bind calls this, and only after every lookup succeeded, so all public fields are
     * non-null for the life of the binding.
     */
    private ProfileDetailBinding(LinearLayout root, AvatarView avatarView, LinearLayout container1, TextView text1, AppCompatImageView image, LinearLayout container2, TextView text2, LinearLayout container3, TextView text3, LinearLayout container4, TextView text4, LinearLayout container5, SmartRefreshLayout refreshLayout, LinearLayout container6, TextView text5) {
        this.root = root;
        this.avatarView = avatarView;
        this.container1 = container1;
        this.text1 = text1;
        this.image = image;
        this.container2 = container2;
        this.text2 = text2;
        this.container3 = container3;
        this.text3 = text3;
        this.container4 = container4;
        this.text4 = text4;
        this.container5 = container5;
        this.refreshLayout = refreshLayout;
        this.container6 = container6;
        this.text5 = text5;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, so the root's
     * layout attributes take effect only once a caller adds it to a parent.
     */
    public static ProfileDetailBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static ProfileDetailBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand if asked; a null parent with
        // attachToParent true throws on addView.
        View view = inflater.inflate(ChatLayouts.profileDetail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProfileDetailBinding bind(View view) {
        // The single id variable is overwritten before each lookup, so on a miss it still holds
        // the id that failed; the nested ifs stop at the first null.
        int id = ChatIds.avatarView;
        AvatarView avatarView = ViewBindings.findChildViewById(view, id);
        if (avatarView != null) {
            id = ChatIds.profileFirstLayout;
            LinearLayout container1 = ViewBindings.findChildViewById(view, id);
            if (container1 != null) {
                id = ChatIds.profileFirstTextView;
                TextView text1 = ViewBindings.findChildViewById(view, id);
                if (text1 != null) {
                    id = ChatIds.profileImageView;
                    AppCompatImageView image = ViewBindings.findChildViewById(view, id);
                    if (image != null) {
                        id = ChatIds.profileSecondLayout;
                        LinearLayout container2 = ViewBindings.findChildViewById(view, id);
                        if (container2 != null) {
                            id = ChatIds.profileSecondTextView;
                            TextView text2 = ViewBindings.findChildViewById(view, id);
                            if (text2 != null) {
                                id = ChatIds.profileThirdLayout;
                                LinearLayout container3 = ViewBindings.findChildViewById(view, id);
                                if (container3 != null) {
                                    // The same detailTextView id is looked up by UserInfoBinding,
                                    // so both layouts must define a view with it.
                                    id = ChatIds.detailTextView;
                                    TextView text3 = ViewBindings.findChildViewById(view, id);
                                    if (text3 != null) {
                                        id = ChatIds.profileFourthLayout;
                                        LinearLayout container4 = ViewBindings.findChildViewById(view, id);
                                        if (container4 != null) {
                                            id = ChatIds.profileFourthTextView;
                                            TextView text4 = ViewBindings.findChildViewById(view, id);
                                            if (text4 != null) {
                                                id = ChatIds.profileFifthLayout;
                                                LinearLayout container5 = ViewBindings.findChildViewById(view, id);
                                                if (container5 != null) {
                                                    // The refreshLayout id is shared with several other
                                                    // bindings, each of which requires a
                                                    // SmartRefreshLayout under it.
                                                    id = ChatIds.refreshLayout;
                                                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                                                    if (refreshLayout != null) {
                                                        id = ChatIds.profileSixthLayout;
                                                        LinearLayout container6 = ViewBindings.findChildViewById(view, id);
                                                        if (container6 != null) {
                                                            id = ChatIds.profileSixthTextView;
                                                            TextView text5 = ViewBindings.findChildViewById(view, id);
                                                            if (text5 != null) {
                                                                // This return is reached only when all fourteen
                                                                // lookups are non-null. The cast assumes the
                                                                // layout's root is a LinearLayout and throws
                                                                // ClassCastException otherwise.
                                                                return new ProfileDetailBinding((LinearLayout) view, avatarView, container1, text1, image, container2, text2, container3, text3, container4, text4, container5, refreshLayout, container6, text5);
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
        // Reached after any miss. For example, if avatarView and profileFirstLayout are found but
        // profileFirstTextView is not, control leaves the third if with id equal to
        // ChatIds.profileFirstTextView, and the message ends with that resource's full name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
