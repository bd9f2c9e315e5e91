/*
 * Shows the user's bank cards from a GET to user/bankcard and lets the user add one. Requests run
 * on OkHttp's background thread, and each result is moved to the UI thread. There the refresh
 * spinner is stopped and the card views are rebuilt from the JSON array. Adding a card starts
 * BankCardBindActivity with request code 1001, and a RESULT_OK reply reloads the list.
 */
package com.chat.uikit.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.chat.uikit.ChatStrings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import app.ui.binding.TwoTextRefreshBinding;

import app.click.ClickBinder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BankCardActivity extends WKBaseActivity<TwoTextRefreshBinding> {

    @Override
    protected TwoTextRefreshBinding getViewBinding() {
               return TwoTextRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.bank_card);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        // The list comes from a single request with no paging, so only pull-to-refresh is on.
        wkVBinding.refreshLayout.setEnableLoadMore(false);

        wkVBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        // The first load runs as soon as the views are set up, without waiting for a pull.
        loadBankCards();
    }

    /**
     * 下拉刷新数据
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // The refresh spinner stops when the reply or the failure arrives.
        loadBankCards();
    }

    /**
     * 加载银行卡列表
     */
    private void loadBankCards() {
        String url = ApiConfig.baseUrl + "user/bankcard";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp callbacks arrive off the main thread, so view updates are posted
                        // to the UI thread.
                        runOnUiThread(() -> {
                            wkVBinding.refreshLayout.finishRefresh();
                            showToast(getString(ChatStrings.network_error));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the background thread because reading it may
                        // block; a missing body becomes an empty string.
                        String responseBody = response.body() != null ? response.body().string() : "";
                        runOnUiThread(() -> showBankCards(responseBody));
                    }
                });
    }

    /**
     * 显示银行卡列表
     */
    private void showBankCards(String responseBody) {
        // Views are cleared before parsing. A parse failure in the catch below leaves an empty
        // list, does not change the empty label and shows the data error text.
        wkVBinding.refreshLayout.finishRefresh();
        wkVBinding.container.removeAllViews();

        try {
            JSONArray jsonArray = JSON.parseArray(responseBody);
            // A null or empty array shows the empty label in textView2 and adds no cards.
            if (jsonArray != null && !jsonArray.isEmpty()) {
                wkVBinding.textView2.setVisibility(View.GONE);

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each card is inflated without attaching to the container and is added at the
                    // end of the loop, so cards appear in array order.
                    View card = LayoutInflater.from(this)
                            .inflate(ChatLayouts.item_bank_card, wkVBinding.container, false);

                    TextView bankName = card.findViewById(ChatIds.bank_name_tv);
                    TextView cardNumber = card.findViewById(ChatIds.card_no_tv);
                    TextView holderName = card.findViewById(ChatIds.holder_name_tv);
                    TextView status = card.findViewById(ChatIds.status_tv);

                    // 设置数据
                    bankName.setText(item.getString("bank_name"));
                    String cardNo = item.getString("card_no");
                    // Only the last four digits are kept when the number is longer than four
                    // characters: "6222020202021234" becomes "**** **** **** 1234", while "123" is
                    // shown as it is.
                    if (cardNo != null && cardNo.length() > 4) {
                        cardNumber.setText("**** **** **** " + cardNo.substring(cardNo.length() - 4));
                    } else {
                        cardNumber.setText(cardNo);
                    }
                    holderName.setText(item.getString("holder_name"));

                    // 设置状态
                    int statusCode = item.getIntValue("status");
                    if (statusCode == 0) {
                        status.setText(ChatStrings.pending);
                    } else if (statusCode == 1) {
                        status.setText(ChatStrings.approved);
                    } else {
                        status.setText(ChatStrings.data_error);
                    }

                    wkVBinding.container.addView(card);
                }
            } else {
                wkVBinding.textView2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            showToast(getString(ChatStrings.data_error));
        }
    }

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.textView1, this::onAddCardClick);
    }

    /**
     * 添加银行卡按钮点击事件
     */
    private void onAddCardClick(View view) {
        Intent intent = new Intent(this, BankCardBindActivity.class);
        // Request code 1001 is the one matched in onActivityResult below.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BankCardBindActivity sets RESULT_OK only after a successful submit, so leaving it any
        // other way keeps the current list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 重新加载银行卡列表
            loadBankCards();
        }
    }
}
