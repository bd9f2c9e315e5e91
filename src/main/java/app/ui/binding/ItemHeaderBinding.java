/*
 * Provides a header row's six child views as typed fields, made either by inflating
 * ChatLayouts.itemHeader or by binding a root that is already inflated. inflate always delegates
 * to bind, which checks each id in a fixed order and throws a NullPointerException naming the
 * first absent one. The root must be a LinearLayout.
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
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;

public final class ItemHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleText;

    public final LinearLayout containerOne;

    public final AppCompatImageView iconView;

    public final LinearLayout containerTwo;

    public final LinearLayout containerThree;

    public final TextView labelText;

    private ItemHeaderBinding(LinearLayout rootView, TextView titleText,
            LinearLayout containerOne, AppCompatImageView iconView,
            LinearLayout containerTwo, LinearLayout containerThree,
            TextView labelText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.containerOne = containerOne;
        this.iconView = iconView;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching; the returned root has no parent and
     * no layout params from one.
     */
    public static ItemHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. A non-null parent only supplies the layout params, so
        // the root's XML layout attributes are kept.
        View root = inflater.inflate(ChatLayouts.itemHeader, parent, false);
        // When this is true, parent must not be null, or addView throws NullPointerException. The
        // view is added before bind, so a bind failure leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHeaderBinding bind(View rootView) {

        // Needs no initial value: each break comes right after an assignment, so the compiler sees
        // id as set where it is read.
        int id;
        // id is set before each lookup, so after a break it names the view that findChildViewById returned
        // null for. When several views are absent, only the first one in this order is reported.
        missingId: {
            id = ChatIds.headerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ChatIds.headerContainerOne;
            LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = ChatIds.headerIcon;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ChatIds.headerContainerTwo;
            LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            id = ChatIds.headerContainerThree;
            LinearLayout containerThree = ViewBindings.findChildViewById(rootView, id);
            if (containerThree == null) {
                break missingId;
            }

            id = ChatIds.headerLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast comes after all six lookups succeed; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new ItemHeaderBinding((LinearLayout) rootView, titleText, containerOne, iconView,
                    containerTwo, containerThree, labelText);
        }
        // Resolves the numeric id to its package:type/entry name; if no resource has that id,
        // Resources.NotFoundException is thrown in place of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
