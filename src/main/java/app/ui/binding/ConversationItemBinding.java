/*
 * Wraps the conversation-row layout: inflate builds the view tree from
 * ChatLayouts.conversationItem, and bind resolves ten child views into public final fields.
 * Lookups run in a fixed order, and the first absent id ends the block and becomes a
 * NullPointerException that names the resource. The root must be a LinearLayout; it is cast only
 * after every lookup succeeds, and it is what getRoot returns.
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

public final class ConversationItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AppCompatImageView icon;

    public final TextView titleText;

    public final AvatarView avatar;

    public final LinearLayout contentLayout;

    public final TextView subtitleText;

    public final TextView badgeText;

    public final AppCompatImageView arrowIcon;

    public final LinearLayout actionLayout;

    public final LinearLayout footerLayout;

    public final TextView timeText;

    private ConversationItemBinding(LinearLayout rootView,
            AppCompatImageView icon, TextView titleText, AvatarView avatar,
            LinearLayout contentLayout, TextView subtitleText,
            TextView badgeText, AppCompatImageView arrowIcon,
            LinearLayout actionLayout, LinearLayout footerLayout,
            TextView timeText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.badgeText = badgeText;
        this.arrowIcon = arrowIcon;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.timeText = timeText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * detached.
     */
    public static ConversationItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, since parent.addView is called on it
     * directly.
     */
    public static ConversationItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // false is always passed here, so the inflater only uses parent to build the root's layout
        // params; attaching is left to the branch below.
        View root = inflater.inflate(ChatLayouts.conversationItem, parent, false);
        if (attachToParent) {
            // The view is attached before bind runs, so if bind throws, the inflated row stays in
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConversationItemBinding bind(View rootView) {

        // No initial value is needed: every break follows an assignment, so id is definitely
        // assigned where getResourceName reads it.
        int id;
        // id is set before each lookup, so after a break it names the view that findChildViewById returned
        // null for. When several views are absent, the first one in this order is reported.
        missingId: {
            id = ChatIds.conversationIcon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ChatIds.conversationTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ChatIds.avatarView;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ChatIds.conversationContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ChatIds.conversationSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ChatIds.conversationBadgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = ChatIds.conversationArrowIcon;
            AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = ChatIds.conversationActionLayout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ChatIds.conversationFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ChatIds.conversationTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all ten lookups pass; a root of
            // another type throws ClassCastException instead of the missing-view error.
            return new ConversationItemBinding((LinearLayout) rootView, icon, titleText, avatar,
                    contentLayout, subtitleText, badgeText, arrowIcon, actionLayout, footerLayout,
                    timeText);
        }
        // getResourceName turns the int id into its package:type/entry name, so the message reads
        // "Missing required view with ID:" followed by that name. An id with no resource throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
