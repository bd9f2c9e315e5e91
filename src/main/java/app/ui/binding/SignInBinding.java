package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed references to the views of act_sign_in, the sign-in screen.
 * All fields are non-null once an instance exists.
 */
public final class SignInBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView daysText;
    public final TextView statusText;
    public final Button signInButton;
    public final LinearLayout recordList;

    /**
     * Lookups stop at the first missing view; id then names it in the thrown message. The root
     * must be a LinearLayout.
     */
    public static SignInBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout == null) break missingId;
            id = R.id.daysText;
            TextView daysText = ViewBindings.findChildViewById(view, id);
            if (daysText == null) break missingId;
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(view, id);
            if (statusText == null) break missingId;
            id = R.id.signInButton;
            Button signInButton = ViewBindings.findChildViewById(view, id);
            if (signInButton == null) break missingId;
            id = R.id.recordList;
            LinearLayout recordList = ViewBindings.findChildViewById(view, id);
            if (recordList == null) break missingId;
            return new SignInBinding((LinearLayout) view, refreshLayout, daysText, statusText, signInButton, recordList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SignInBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.act_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private SignInBinding(LinearLayout rootView, SmartRefreshLayout refreshLayout, TextView daysText, TextView statusText, Button signInButton, LinearLayout recordList) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.daysText = daysText;
        this.statusText = statusText;
        this.signInButton = signInButton;
        this.recordList = recordList;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
