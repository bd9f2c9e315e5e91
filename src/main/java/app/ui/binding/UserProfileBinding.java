/*
 * Binds the activity_user_profile layout. bind looks up twelve required children of a LinearLayout
 * root and stores them in public final fields, and the inflate overloads produce that root for it.
 * Every lookup must succeed: the first null stops the chain and throws a NullPointerException
 * naming the missing id. The private constructor is called only from bind, so each instance holds
 * a full set of non-null views.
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
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView avatarIcon;
    public final AvatarView avatar;
    public final LinearLayout footer;
    public final LinearLayout headerItem;
    public final LinearLayout contentItem;
    public final LinearLayout detailItem;
    public final LinearLayout optionItem;
    public final LinearLayout actionItem;
    public final TextView label;
    public final SmartRefreshLayout refreshLayout;
    public final SwitchView optionSwitch;
    public final SwitchView extraSwitch;

    public static UserProfileBinding bind(View view) {
        // Each nested check reassigns id before its lookup, so id always matches the view being
        // sought. The order is avatarIcon, avatar, headerItem, contentItem, detailItem,
        // optionItem, actionItem, optionSwitch, label, refreshLayout, footer, extraSwitch; if both
        // label and footer are absent, only label is reported.
        int id = R.id.avatarIcon;
        AppCompatImageView avatarIcon = ViewBindings.findChildViewById(view, id);
                if (avatarIcon != null) {
                    id = R.id.avatar;
                    AvatarView avatarView = ViewBindings.findChildViewById(view, id);
                    if (avatarView != null) {
                        id = R.id.headerItem;
                        LinearLayout headerItem = ViewBindings.findChildViewById(view, id);
                        if (headerItem != null) {
                            id = R.id.contentItem;
                            LinearLayout contentItem = ViewBindings.findChildViewById(view, id);
                            if (contentItem != null) {
                                id = R.id.detailItem;
                                LinearLayout detailItem = ViewBindings.findChildViewById(view, id);
                                if (detailItem != null) {
                                    id = R.id.optionItem;
                                    LinearLayout optionItem = ViewBindings.findChildViewById(view, id);
                                    if (optionItem != null) {
                                        id = R.id.actionItem;
                                        LinearLayout actionItem = ViewBindings.findChildViewById(view, id);
                                        if (actionItem != null) {
                                            id = R.id.optionSwitch;
                                            SwitchView optionSwitch = ViewBindings.findChildViewById(view, id);
                                            if (optionSwitch != null) {
                                                id = R.id.label;
                                                TextView label = ViewBindings.findChildViewById(view, id);
                                                if (label != null) {
                                                    id = R.id.refreshLayout;
                                                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                                                    if (refreshLayout != null) {
                                                        id = R.id.footer;
                                                        LinearLayout footer = ViewBindings.findChildViewById(view, id);
                                                        if (footer != null) {
                                                            id = R.id.extraSwitch;
                                                            SwitchView extraSwitch = ViewBindings.findChildViewById(view, id);
                                                            if (extraSwitch != null) {
                                                                // The arguments follow the constructor's parameter
                                                                // order, which differs from the field declaration
                                                                // order; optionSwitch comes before label here.
                                                                // Several neighbouring arguments share the
                                                                // LinearLayout or SwitchView type, so a swapped
                                                                // argument would still compile.
                                                                return new UserProfileBinding((LinearLayout) view, avatarIcon, avatarView, headerItem, contentItem, detailItem, optionItem, actionItem, optionSwitch, label, refreshLayout, footer, extraSwitch);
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
        // Reached only when some lookup returned null; getResourceName turns the integer id into
        // its package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static UserProfileBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root's layout attributes have no parent
        // to be applied against.
        return inflate(inflater, null, false);
    }

    public static UserProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout root that bind
        // casts; parent, when given, only shapes its layout parameters. With attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores the views that bind found and does no checks of its own, relying on bind having
     * already rejected nulls.
     */
    private UserProfileBinding(LinearLayout rootView, AppCompatImageView avatarIcon, AvatarView avatar, LinearLayout headerItem, LinearLayout contentItem, LinearLayout detailItem, LinearLayout optionItem, LinearLayout actionItem, SwitchView optionSwitch, TextView label, SmartRefreshLayout refreshLayout, LinearLayout footer, SwitchView extraSwitch) {
        this.rootView = rootView;
        this.avatarIcon = avatarIcon;
        this.avatar = avatar;
        this.headerItem = headerItem;
        this.contentItem = contentItem;
        this.detailItem = detailItem;
        this.optionItem = optionItem;
        this.actionItem = actionItem;
        this.optionSwitch = optionSwitch;
        this.label = label;
        this.refreshLayout = refreshLayout;
        this.footer = footer;
        this.extraSwitch = extraSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind.
        return this.rootView;
    }
}
