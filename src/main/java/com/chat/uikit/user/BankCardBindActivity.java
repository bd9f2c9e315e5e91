/*
 * A form for binding a bank card from a card number, a holder name and a bank picked in a spinner.
 * initView fetches the bank options, and BankOptionsCallback loads them into bankList and the
 * spinner. BankSelectionListener then writes the picked bank's id into selectedBankId. Submitting
 * checks the two text fields and POSTs JSON to user/bankcard; on success it returns RESULT_OK and
 * closes, otherwise it shows the server's message or a generic error.
 */
package com.chat.uikit.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;
import com.chat.uikit.ChatStrings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.ui.binding.SpinnerFormBinding;

import app.click.ClickBinder;

public class BankCardBindActivity extends WKBaseActivity<SpinnerFormBinding> {

    /**
     * Holds the bank JSON objects in spinner order, so a spinner position is also an index into
     * this list.
     */
    private final List<JSONObject> bankList = new ArrayList<>();
    /**
     * Zero means no bank is picked, and submit then falls back to the first loaded bank.
     */
    private long selectedBankId = 0;

    /**
     * Package access for BankOptionsCallback and BankSelectionListener, which fill and read this
     * list.
     */
    static List<JSONObject> getBankList(BankCardBindActivity activity) {
        return activity.bankList;
    }

    static void setSelectedBankId(BankCardBindActivity activity, long bankId) {
        activity.selectedBankId = bankId;
    }

    @Override
    protected SpinnerFormBinding getViewBinding() {
               return SpinnerFormBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.bind_bank_card);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initListener() {
        // The submit handler is bound to titleView.
        ClickBinder.bind(wkVBinding.titleView, this::onSubmitClick);
    }

    /**
     * 提交按钮点击事件
     */
    private void onSubmitClick(View view) {
        submitBankCard();
    }

    @Override
    protected void initView() {
        // 加载银行列表
        loadBankOptions();
    }

    /**
     * 加载银行选项
     */
    private void loadBankOptions() {
        String url = ApiConfig.baseUrl + "common/banks";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request)
                .enqueue(new BankOptionsCallback(this));
    }

    /**
     * 提交银行卡信息
     */
    private void submitBankCard() {
        // Both inputs are trimmed, so text made only of spaces counts as empty and stops the
        // submit.
        String cardNo = wkVBinding.editText1.getText() != null ? wkVBinding.editText1.getText().toString().trim() : "";
        String holderName = wkVBinding.editText2.getText() != null ? wkVBinding.editText2.getText().toString().trim() : "";

        if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(holderName)) {
            showToast(getString(ChatStrings.fill_bank_info));
            return;
        }

        // 构建请求参数
        String url = ApiConfig.baseUrl + "user/bankcard";
        JSONObject params = new JSONObject();
        // bank_id comes from the spinner choice when it is positive, else from the first loaded
        // bank; if no banks are loaded, the field is left out of the request.
        if (selectedBankId > 0) {
            params.put("bank_id", selectedBankId);
        } else if (!bankList.isEmpty()) {
            // 如果没有选择，使用第一个
            params.put("bank_id", bankList.get(0).getLongValue("id"));
        }
        params.put("card_no", cardNo);
        params.put("holder_name", holderName);

        // This string-first create overload sends the JSON text with the given UTF-8 JSON content
        // type.
        RequestBody requestBody = RequestBody.create(
                params.toJSONString(),
                MediaType.parse("application/json; charset=utf-8"));

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> showToast(getString(ChatStrings.network_error)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseBody = response.body() != null ? response.body().string() : "";
                        runOnUiThread(() -> {
                            // Any 2xx status counts as success, and RESULT_OK tells the card list
                            // screen to reload.
                            if (response.isSuccessful()) {
                                showToast(getString(ChatStrings.bind_bank_card_success));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                try {
                                    // The error body is read for a "message" field; an empty body,
                                    // or one that fails to parse, shows the data error text.
                                    JSONObject error = JSON.parseObject(responseBody);
                                    showToast(error != null ? error.getString("message") : getString(ChatStrings.data_error));
                                } catch (Exception e) {
                                    showToast(getString(ChatStrings.data_error));
                                }
                            }
                        });
                    }
                });
    }
}
