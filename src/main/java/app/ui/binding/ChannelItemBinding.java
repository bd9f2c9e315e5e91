/*
 * Holds typed references to the views of a channel row whose root is a LinearLayout, so callers
 * need no repeated findViewById calls. bind checks eight child ids in a fixed order and stops at
 * the first absent one, turning its id into a resource name for a NullPointerException. There is
 * no inflate method, so the caller inflates the row and passes its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ChatIds;

public final class ChannelItemBinding implements ViewBinding {
    /**
     * The same object as rowContainer, since both come from the one root passed to bind.
     */
    private final LinearLayout rootView;

    public final AvatarView avatar;

    public final AppCompatImageView image;

    public final LinearLayout leftContainer;

    public final FrameLayout frameOne;

    public final FrameLayout frameTwo;

    public final TextView nameText;

    public final LinearLayout statusContainer;

    public final TextView timeText;

    /**
     * Not looked up by id: bind casts the root view itself, so this field and getRoot() return the
     * same LinearLayout.
     */
    public final LinearLayout rowContainer;

    /**
     * Private, so bind is the only way to build an instance, and every field is non-null once it
     * returns.
     */
    private ChannelItemBinding(LinearLayout rootView, AvatarView avatar,
            AppCompatImageView image, LinearLayout leftContainer,
            FrameLayout frameOne, FrameLayout frameTwo,
            TextView nameText, LinearLayout statusContainer,
            TextView timeText, LinearLayout rowContainer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.image = image;
        this.leftContainer = leftContainer;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.nameText = nameText;
        this.statusContainer = statusContainer;
        this.timeText = timeText;
        this.rowContainer = rowContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * id is set before each lookup, so after a break it names the view that findChildViewById returned null
     * for. When several views are absent, only the first one in this order is reported.
     */
    public static ChannelItemBinding bind(View rootView) {

        // Left unassigned here; Java accepts the read at the getResourceName call because every
        // break follows an assignment to id.
        int id;
        missingId: {
            id = ChatIds.avatarView;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ChatIds.channelImage;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ChatIds.channelLeftContainer;
            LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = ChatIds.channelFrameOne;
            FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
            if (frameOne == null) {
                break missingId;
            }

            id = ChatIds.channelFrameTwo;
            FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
            if (frameTwo == null) {
                break missingId;
            }

            id = ChatIds.channelNameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ChatIds.channelStatusContainer;
            LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
            if (statusContainer == null) {
                break missingId;
            }

            id = ChatIds.channelTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Runs only after all eight lookups succeed, so a root that is not a LinearLayout
            // fails here with ClassCastException rather than with the missing-view error.
            LinearLayout rowContainer = (LinearLayout) rootView;

            return new ChannelItemBinding((LinearLayout) rootView, avatar, image, leftContainer,
                    frameOne, frameTwo, nameText, statusContainer, timeText, rowContainer);
        }
        // getResourceName gives the full package:type/entry name. It throws
        // Resources.NotFoundException if the id has no resource, and that exception then replaces
        // the one below.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, because the labeled block otherwise ends in a return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
