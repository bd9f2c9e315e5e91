package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

/**
 * Typed references to the views of act_withdraw, the withdraw form.
 * All fields are non-null once an instance exists.
 */
public final class WithdrawBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Spinner bankCardSpinner;
    public final EditText amountInput;
    public final Button submitButton;
    public final TextView resultText;

    /**
     * Lookups stop at the first missing view; id then names it in the thrown message. The root
     * must be a LinearLayout.
     */
    public static WithdrawBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.bankCardSpinner;
            Spinner bankCardSpinner = ViewBindings.findChildViewById(view, id);
            if (bankCardSpinner == null) break missingId;
            id = R.id.amountInput;
            EditText amountInput = ViewBindings.findChildViewById(view, id);
            if (amountInput == null) break missingId;
            id = R.id.submitButton;
            Button submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) break missingId;
            id = R.id.resultText;
            TextView resultText = ViewBindings.findChildViewById(view, id);
            if (resultText == null) break missingId;
            return new WithdrawBinding((LinearLayout) view, bankCardSpinner, amountInput, submitButton, resultText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static WithdrawBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_withdraw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private WithdrawBinding(LinearLayout rootView, Spinner bankCardSpinner, EditText amountInput, Button submitButton, TextView resultText) {
        this.rootView = rootView;
        this.bankCardSpinner = bankCardSpinner;
        this.amountInput = amountInput;
        this.submitButton = submitButton;
        this.resultText = resultText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
