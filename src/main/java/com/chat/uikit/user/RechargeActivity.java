/*
 * Collects a recharge amount in yuan, converts it to cents and posts a recharge order to the
 * finance/recharge/create endpoint. The click handler validates the typed text, then
 * createRechargeOrder sends the request asynchronously. Results are handled on the UI thread. A
 * returned payment link opens in the in-app web view; otherwise the order number is shown in the
 * subtitle line, which is hidden at start and before each new request.
 */
package com.chat.uikit.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.act.WKWebViewActivity;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;
import com.chat.uikit.ChatStrings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.ui.binding.SearchBarBinding;

import app.click.ClickBinder;

/**
 * 充值页：输入充值金额，创建充值订单并打开支付链接。
 */
public class RechargeActivity extends WKBaseActivity<SearchBarBinding> {

    @Override
    protected SearchBarBinding getViewBinding() {
        return SearchBarBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.RECHARGE_TITLE);
    }

    @Override
    protected void initPresenter() {}

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.actionText, this::onRechargeClick);
    }

    @Override
    protected void initView() {
        // The subtitle is only used to show an order number after a successful request without a
        // payment link, so it starts hidden.
        wkVBinding.subtitleText.setVisibility(View.GONE);
    }

    private void onRechargeClick(View v) {
        // Empty text, text that does not parse as a double, and zero or negative values all end in
        // the same invalid-amount toast and send no request.
        String input = wkVBinding.searchEdit.getText() != null ? wkVBinding.searchEdit.getText().toString().trim() : "";
        if (TextUtils.isEmpty(input)) {
            showToast(getString(ChatStrings.INVALID_AMOUNT));
            return;
        }
        double amountYuan;
        try {
            amountYuan = Double.parseDouble(input);
        } catch (NumberFormatException e) {
            showToast(getString(ChatStrings.INVALID_AMOUNT));
            return;
        }
        if (amountYuan <= 0) {
            showToast(getString(ChatStrings.INVALID_AMOUNT));
            return;
        }
        // Rounding to the nearest cent absorbs binary floating-point error, e.g. 19.99 × 100 gives
        // 1999 rather than a truncated 1998.
        long amountCent = Math.round(amountYuan * 100);
        createRechargeOrder(amountCent);
    }

    private void createRechargeOrder(long amountCent) {
        // Hiding the subtitle first keeps an order number from an earlier request from showing
        // while the new one is pending.
        wkVBinding.subtitleText.setVisibility(View.GONE);
        // The body is built by string concatenation with the amount in cents and a fixed pay_type,
        // e.g. {"amount":1250,"pay_type":"ALIPAY"} for 12.5.
        String jsonBody = "{\"amount\":" + amountCent + ",\"pay_type\":\"ALIPAY\"}";
        RequestBody body = RequestBody.create(jsonBody, MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/recharge/create")
                .post(body)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showToast(getString(ChatStrings.NETWORK_ERROR)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, and only the resulting string is
                // passed to the UI thread, where views may be touched.
                String resp = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> {
                    try {
                        JSONObject json = JSON.parseObject(resp);
                        // A response counts as usable only if HTTP succeeded, the body parsed to
                        // an object, and at least one of pay_url or order_no is non-empty.
                        if (json == null || !response.isSuccessful()
                                || (TextUtils.isEmpty(json.getString("pay_url")) && TextUtils.isEmpty(json.getString("order_no")))) {
                            showToast(getString(ChatStrings.UNKNOWN_ERROR));
                            return;
                        }
                        String payUrl = json.getString("pay_url");
                        // pay_url takes priority: when both fields are present, the web view opens
                        // and the order number is not displayed.
                        if (!TextUtils.isEmpty(payUrl)) {
                            Intent webIntent = new Intent(RechargeActivity.this, WKWebViewActivity.class);
                            webIntent.putExtra("url", payUrl);
                            startActivity(webIntent);
                            showToast(getString(ChatStrings.RECHARGE_CREATED));
                        } else {
                            wkVBinding.subtitleText.setVisibility(View.VISIBLE);
                            wkVBinding.subtitleText.setText(getString(ChatStrings.RECHARGE_CREATED) + "\n订单号：" + json.getString("order_no"));
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or field access ends in the generic
                        // unknown-error toast.
                        showToast(getString(ChatStrings.UNKNOWN_ERROR));
                    }
                });
            }
        });
    }
}
