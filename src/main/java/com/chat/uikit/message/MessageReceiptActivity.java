/*
 * Lists the read receipts of one message, fetched in pages of 50 through ReceiptRepository.
 * initView reads the message id and builds the adapter, and initData asks for page 1. A loading
 * flag keeps a second request from starting while one is still running. After each reply the title
 * view is shown when the list is empty and hidden otherwise.
 */
package com.chat.uikit.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chat.base.base.WKBaseActivity;
import com.chat.uikit.ChatStrings;

import receiptadapter.ReceiptAdapter;

import app.media.ToastManager;

import app.ui.binding.ListWithProgressBinding;

import java.util.ArrayList;

/**
 * 消息回执信息
 */
public class MessageReceiptActivity extends WKBaseActivity<ListWithProgressBinding> {

    private String messageId;
    private ReceiptAdapter receiptAdapter;
    private int page = 1;
    /**
     * Set when a request starts and cleared in its callback; while it is true, loadReceipts
     * returns at once.
     */
    private boolean loading;
    private boolean hasMore = true;

     @Override
    protected ListWithProgressBinding getViewBinding() {
               return ListWithProgressBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        loadReceipts(1);
    }

    @Override
    protected void setTitle(TextView titleTv) {
       if (titleTv != null) {
            titleTv.setText(ChatStrings.receipt_title);
        }
    }

    @Override
    protected void initView() {
        // An empty id shows an error and closes the screen before the adapter is created.
        messageId = getIntent().getStringExtra("message_id");
        if (TextUtils.isEmpty(messageId)) {
            ToastManager.getInstance().show(getString(ChatStrings.data_error));
            finish();
            return;
        }
        receiptAdapter = new ReceiptAdapter();
        initAdapter(wkVBinding.list, receiptAdapter);
    }

    private void loadReceipts(int pageIndex) {
        if (loading) return;
        loading = true;
        wkVBinding.progress.setVisibility(View.VISIBLE);
        wkVBinding.title.setVisibility(View.GONE);

        ReceiptRepository.getInstance().fetchReceipts(messageId, "1", pageIndex, 50,
                (code, list) -> {
                    loading = false;
                    wkVBinding.progress.setVisibility(View.GONE);
                    if (code != 200) {
                        ToastManager.getInstance().show(getString(ChatStrings.data_error));
                        updateEmptyState();
                        return;
                    }
                    // Page 1 replaces the list, with null treated as an empty list; later pages
                    // append only non-empty results.
                    if (pageIndex == 1) {
                        receiptAdapter.setList(list != null ? list : new ArrayList<>());
                    } else {
                        if (list != null && !list.isEmpty()) receiptAdapter.addData(list);
                    }
                    // A full page of 50 means more may exist: 50 items gives true, while 49 items
                    // or null gives false.
                    hasMore = list != null && list.size() >= 50;
                    updateEmptyState();
                });
    }

    private void updateEmptyState() {
        // The title view serves as the empty-state label here.
        if (receiptAdapter.getData().isEmpty()) {
            wkVBinding.title.setVisibility(View.VISIBLE);
        } else {
            wkVBinding.title.setVisibility(View.GONE);
        }
    }
}
