/*
 * Exposes the views of a settings layout rooted at a LinearLayout as typed fields, among them four
 * SwitchViews, a SmartRefreshLayout, three LinearLayouts and a label. Instances come either from
 * inflate, which inflates ChatLayouts.settings and calls bind, or from calling bind directly on an
 * inflated root. bind resolves the nine ids in a fixed order and stops with a NullPointerException
 * naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SettingsBinding implements ViewBinding {
    /**
     * This is also what getRoot() returns: the root passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    public final LinearLayout groupOne;

    public final SwitchView switchOne;

    public final SwitchView switchTwo;

    public final LinearLayout containerOne;

    public final LinearLayout containerTwo;

    public final SmartRefreshLayout refreshLayout;

    public final SwitchView switchThree;

    public final TextView labelText;

    public final SwitchView switchFour;

    /**
     * Private, so every instance has passed all nine null checks in bind.
     */
    private SettingsBinding(LinearLayout rootView, LinearLayout groupOne,
            SwitchView switchOne, SwitchView switchTwo,
            LinearLayout containerOne, LinearLayout containerTwo,
            SmartRefreshLayout refreshLayout, SwitchView switchThree,
            TextView labelText, SwitchView switchFour) {
        this.rootView = rootView;
        this.groupOne = groupOne;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.refreshLayout = refreshLayout;
        this.switchThree = switchThree;
        this.labelText = labelText;
        this.switchFour = switchFour;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so nothing is attached and no parent layout params are created.
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. A given parent only lets the inflater build layout params,
        // and the branch below does the attaching.
        View root = inflater.inflate(ChatLayouts.settings, parent, false);
        // A true value with a null parent throws NullPointerException at addView. With a real
        // parent, the view is attached before bind, so it stays there even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding bind(View rootView) {

        // Declared without a value because each break follows an assignment, which satisfies
        // Java's definite-assignment check at the read after the block.
        int id;
        // id is set before each lookup, so after a break it names the view that findChildViewById returned
        // null for. When several views are absent, only the first one in this order is reported.
        missingId: {
            id = ChatIds.settingsGroup;
            LinearLayout groupOne = ViewBindings.findChildViewById(rootView, id);
            if (groupOne == null) {
                break missingId;
            }

            id = ChatIds.switchOne;
            SwitchView switchOne = ViewBindings.findChildViewById(rootView, id);
            if (switchOne == null) {
                break missingId;
            }

            id = ChatIds.switchTwo;
            SwitchView switchTwo = ViewBindings.findChildViewById(rootView, id);
            if (switchTwo == null) {
                break missingId;
            }

            id = ChatIds.settingsContainerOne;
            LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = ChatIds.settingsContainerTwo;
            LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            // Uses the shared ChatIds.refreshLayout id rather than one with a settings prefix.
            id = ChatIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ChatIds.switchThree;
            SwitchView switchThree = ViewBindings.findChildViewById(rootView, id);
            if (switchThree == null) {
                break missingId;
            }

            id = ChatIds.settingsLabelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ChatIds.switchFour;
            SwitchView switchFour = ViewBindings.findChildViewById(rootView, id);
            if (switchFour == null) {
                break missingId;
            }

            // The LinearLayout cast is the last check; a root of another type clears every lookup
            // and then throws ClassCastException.
            return new SettingsBinding((LinearLayout) rootView, groupOne, switchOne, switchTwo,
                    containerOne, containerTwo, refreshLayout, switchThree, labelText, switchFour);
        }
        // The message carries the package:type/entry name from getResourceName; an id with no
        // resource throws Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
