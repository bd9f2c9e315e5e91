package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

/**
 * Typed references to the views of act_exchange, the exchange screen.
 * All fields are non-null once an instance exists.
 */
public final class ExchangeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout walletLayout;
    public final TextView emptyView;
    public final EditText amountEt;
    public final Button submitBtn;
    public final TextView resultTv;
    public final Button recordsBtn;

    /**
     * Lookups stop at the first missing view; id then names it in the thrown message. The root
     * must be a LinearLayout.
     */
    public static ExchangeBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.walletLayout;
            LinearLayout walletLayout = ViewBindings.findChildViewById(view, id);
            if (walletLayout == null) break missingId;
            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView == null) break missingId;
            id = R.id.amountEt;
            EditText amountEt = ViewBindings.findChildViewById(view, id);
            if (amountEt == null) break missingId;
            id = R.id.submitBtn;
            Button submitBtn = ViewBindings.findChildViewById(view, id);
            if (submitBtn == null) break missingId;
            id = R.id.resultTv;
            TextView resultTv = ViewBindings.findChildViewById(view, id);
            if (resultTv == null) break missingId;
            id = R.id.recordsBtn;
            Button recordsBtn = ViewBindings.findChildViewById(view, id);
            if (recordsBtn == null) break missingId;
            return new ExchangeBinding((LinearLayout) view, walletLayout, emptyView, amountEt, submitBtn, resultTv, recordsBtn);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ExchangeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ExchangeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExchangeBinding(LinearLayout rootView, LinearLayout walletLayout, TextView emptyView, EditText amountEt, Button submitBtn, TextView resultTv, Button recordsBtn) {
        this.rootView = rootView;
        this.walletLayout = walletLayout;
        this.emptyView = emptyView;
        this.amountEt = amountEt;
        this.submitBtn = submitBtn;
        this.resultTv = resultTv;
        this.recordsBtn = recordsBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
