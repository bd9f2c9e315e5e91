/*
 * Binds a form layout made of a title TextView, a Spinner and two EditTexts under a LinearLayout
 * root. inflate and inflateAttached both delegate to bind, which finds the four views in order and
 * throws for the first one missing. It returns a holder only when all four are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;

public final class SpinnerFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView titleView;
    public final Spinner spinner;
    public final EditText editText1;
    public final EditText editText2;

    private SpinnerFormBinding(LinearLayout root, TextView titleView, Spinner spinner, EditText editText1, EditText editText2) {
        this.root = root;
        this.titleView = titleView;
        this.spinner = spinner;
        this.editText1 = editText1;
        this.editText2 = editText2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SpinnerFormBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static SpinnerFormBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params; adding to it depends
        // on attachToParent and needs a non-null parent.
        View view = inflater.inflate(ChatLayouts.spinnerForm, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SpinnerFormBinding bind(View view) {
        // id is reassigned before each lookup, so after a miss it keeps the failing id for the
        // error below.
        int id = ChatIds.formTitleView;
        TextView titleView = ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = ChatIds.formSpinner;
            Spinner spinner = ViewBindings.findChildViewById(view, id);
            if (spinner != null) {
                id = ChatIds.formFirstEditText;
                EditText editText1 = ViewBindings.findChildViewById(view, id);
                if (editText1 != null) {
                    id = ChatIds.formSecondEditText;
                    EditText editText2 = ViewBindings.findChildViewById(view, id);
                    if (editText2 != null) {
                        // Every lookup returned non-null here; the root is cast to LinearLayout,
                        // which throws if the layout's root is another type.
                        return new SpinnerFormBinding((LinearLayout) view, titleView, spinner, editText1, editText2);
                    }
                }
            }
        }
        // For example, with the title, spinner and first field present but formSecondEditText
        // absent, id equals ChatIds.formSecondEditText and the message names it.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
