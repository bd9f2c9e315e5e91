/*
 * Shows the withdraw form. On start it loads the user's bank cards through BankCardsCallback,
 * which fills the spinner and sets the selected card id through the static accessors. Submitting
 * validates the typed amount, converts it to cents and posts a withdraw application, reporting the
 * result through toasts and the result text. The card list and selected id are written by the
 * callback and listener on the UI thread and read here on submit.
 */
package com.chat.uikit.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import binding.WithdrawBinding;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.click.ClickBinder;

public class WithdrawActivity extends WKBaseActivity<WithdrawBinding> {

    private final List<JSONObject> bankCards = new ArrayList<>();
    /**
     * Null until a card is picked, and reset to null for the placeholder or an empty selection; a
     * null id leaves bank_card_id out of the request.
     */
    private String selectedCardId = null;

    // Accessors used by the bank card callback and spinner listener
    static List<JSONObject> getBankCards(WithdrawActivity activity) {
        return activity.bankCards;
    }

    static void setSelectedCardId(WithdrawActivity activity, String cardId) {
        activity.selectedCardId = cardId;
    }

    @Override
    protected WithdrawBinding getViewBinding() {
        return WithdrawBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        wkVBinding.resultText.setVisibility(View.GONE);
        loadBankCards();
    }

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.submitButton, this::onSubmitClicked);
    }

    @Override
    protected void setTitle(TextView title) {
        title.setText(ChatStrings.withdraw);
    }

    private void onSubmitClicked(View view) {
        submitWithdraw();
    }

    @Override
    protected void initPresenter() {
    }

    private void loadBankCards() {
        String url = ApiConfig.baseUrl + "user/bankcard";
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new BankCardsCallback(this));
    }

    private void submitWithdraw() {
        // Refused while the card list is empty, which also covers the time before the card reply
        // arrives and the case where it failed to parse.
        if (bankCards.isEmpty()) {
            showToast(getString(ChatStrings.noBankCard));
            return;
        }

        String amountStr = wkVBinding.amountInput.getText() != null ? wkVBinding.amountInput.getText().toString().trim() : "";
        if (TextUtils.isEmpty(amountStr)) {
            showToast(getString(ChatStrings.invalidAmount));
            return;
        }

        // Empty, non-numeric, zero and negative amounts all get the same invalid amount toast.
        double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            showToast(getString(ChatStrings.invalidAmount));
            return;
        }

        if (amount <= 0) {
            showToast(getString(ChatStrings.invalidAmount));
            return;
        }

        // Rounds rather than truncates, so 12.34, whose product with 100 can land just below 1234
        // in floating point, still sends 1234.
        long amountCents = Math.round(amount * 100);

        JSONObject body = new JSONObject();
        body.put("amount", amountCents);
        body.put("fee", 0);
        if (!TextUtils.isEmpty(selectedCardId)) {
            body.put("bank_card_id", selectedCardId);
        }

        RequestBody requestBody = RequestBody.create(body.toJSONString(), MediaType.parse("application/json; charset=utf-8"));

        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/withdraw/apply")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> showToast(getString(ChatStrings.networkError)));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseBody = response.body() != null ? response.body().string() : "";
                // The status check and view changes run on the UI thread, and any exception there
                // shows the generic failure toast.
                runOnUiThread(() -> {
                    try {
                        if (response.isSuccessful()) {
                            showToast(getString(ChatStrings.withdrawSubmitted));
                            wkVBinding.resultText.setVisibility(View.VISIBLE);
                            wkVBinding.resultText.setText(getString(ChatStrings.withdrawSubmitted));
                        } else {
                            showToast(parseErrorMessage(responseBody));
                        }
                    } catch (Exception e) {
                        showToast(getString(ChatStrings.operationFailed));
                    }
                });
            }
        });
    }

    /**
     * Prefers the msg field, then message, then the generic failure text; e.g. {"message":"limit"}
     * yields "limit", and a non-JSON body falls through to the generic text.
     */
    private String parseErrorMessage(String body) {
        try {
            JSONObject json = JSON.parseObject(body);
            if (json != null) {
                String msg = json.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = json.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    return msg;
                }
            }
        } catch (Exception ignored) {
        }
        return getString(ChatStrings.operationFailed);
    }

}
