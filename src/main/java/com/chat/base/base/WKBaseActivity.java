package com.chat.base.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chat.uikit.R;

import app.media.ToastManager;

/**
 * The screens' base: inflates the screen's binding under the title bar, hands the title TextView
 * to setTitle, then runs initPresenter, initView, initListener and initData in that order.
 */
public abstract class WKBaseActivity<B extends ViewBinding> extends FragmentActivity {
    public B wkVBinding;
    public Dialog loadingPopup;

    protected abstract B getViewBinding();

    protected void setTitle(TextView titleTv) {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_layout);
        wkVBinding = getViewBinding();
        FrameLayout content = findViewById(R.id.contentLayout);
        content.addView(wkVBinding.getRoot(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.backTv).setOnClickListener(v -> finish());
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        loadingPopup = dialog;
        setTitle((TextView) findViewById(R.id.titleCenterTv));
        initPresenter();
        initView();
        // A screen that finished itself in initView (a missing extra, say) sets up nothing more.
        if (isFinishing()) return;
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (loadingPopup.isShowing()) loadingPopup.dismiss();
        super.onDestroy();
    }

    /** Shows the adapter's rows in the list, one under the other. */
    protected void initAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void showToast(String message) {
        ToastManager.getInstance().show(message);
    }
}
