/*
 * Binds the counter-and-progress layout, whose root is a RelativeLayout, to typed fields: three
 * CounterViews, three FrameLayouts, an icon and a RadialProgressView. bind casts the root first,
 * then looks up eight children in a fixed order and throws a NullPointerException naming the first
 * absent id. There is no inflate method, so callers inflate the layout themselves and pass its
 * root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.ui.components.CounterView;
import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.ChatIds;

public final class CounterProgressBinding implements ViewBinding {
    /**
     * Private copy of the root; rootLayout below holds the same object and, besides getRoot(), is
     * the public way to reach it.
     */
    private final RelativeLayout rootView;

    /**
     * Not found by id but cast from the root passed to bind, so it is the root itself and not a
     * child view.
     */
    public final RelativeLayout rootLayout;

    public final CounterView badgeOne;

    public final FrameLayout frameOne;

    public final CounterView badgeTwo;

    public final AppCompatImageView iconView;

    public final FrameLayout frameTwo;

    public final RadialProgressView progressView;

    public final CounterView badgeThree;

    public final FrameLayout frameThree;

    /**
     * Private; only bind constructs it, and only after every lookup has returned a view.
     */
    private CounterProgressBinding(RelativeLayout rootView,
            RelativeLayout rootLayout, CounterView badgeOne,
            FrameLayout frameOne, CounterView badgeTwo,
            AppCompatImageView iconView, FrameLayout frameTwo,
            RadialProgressView progressView, CounterView badgeThree,
            FrameLayout frameThree) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.badgeOne = badgeOne;
        this.frameOne = frameOne;
        this.badgeTwo = badgeTwo;
        this.iconView = iconView;
        this.frameTwo = frameTwo;
        this.progressView = progressView;
        this.badgeThree = badgeThree;
        this.frameThree = frameThree;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * id is set before each lookup, so after a break it names the view that findChildViewById returned null
     * for. Only the first absent view in this order is reported.
     */
    public static CounterProgressBinding bind(View rootView) {

        // Unassigned until the first lookup. The cast below throws rather than breaks, so id is
        // still assigned on every path that reaches getResourceName.
        int id;
        missingId: {
            // Cast before any lookup, so a root that is not a RelativeLayout fails at once with
            // ClassCastException and no id is checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = ChatIds.counterOne;
            CounterView badgeOne = ViewBindings.findChildViewById(rootView, id);
            if (badgeOne == null) {
                break missingId;
            }

            id = ChatIds.counterFrameOne;
            FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
            if (frameOne == null) {
                break missingId;
            }

            id = ChatIds.counterTwo;
            CounterView badgeTwo = ViewBindings.findChildViewById(rootView, id);
            if (badgeTwo == null) {
                break missingId;
            }

            id = ChatIds.counterIcon;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ChatIds.counterFrameTwo;
            FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
            if (frameTwo == null) {
                break missingId;
            }

            id = ChatIds.radialProgress;
            RadialProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = ChatIds.counterThree;
            CounterView badgeThree = ViewBindings.findChildViewById(rootView, id);
            if (badgeThree == null) {
                break missingId;
            }

            id = ChatIds.counterFrameThree;
            FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
            if (frameThree == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as rootLayout, so the same RelativeLayout
            // ends up in two fields.
            return new CounterProgressBinding((RelativeLayout) rootView, rootLayout, badgeOne,
                    frameOne, badgeTwo, iconView, frameTwo, progressView, badgeThree, frameThree);
        }
        // The id is converted to a package:type/entry resource name for the message; an id unknown
        // to the resources throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
