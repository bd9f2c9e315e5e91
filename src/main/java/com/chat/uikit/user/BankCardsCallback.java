/*
 * Handles the bank card list reply for the withdraw screen. On the UI thread it rebuilds the
 * activity's card list from the cards whose status is 1. It fills the spinner with masked labels
 * and attaches a selection listener that records the chosen card id for the submit request.
 */
package com.chat.uikit.user;

import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.ChatStrings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class BankCardsCallback implements Callback {
    final WithdrawActivity activity;

    BankCardsCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A network failure, like an error status, only shows a toast. The card list and spinner
        // stay as they were.
        activity.runOnUiThread(this::showNetworkError);
    }

    private void showNetworkError() {
        activity.showToast(activity.getString(ChatStrings.networkError));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is read on the OkHttp thread, and only the resulting string is handed to the UI
        // thread.
        String responseBody = response.body() != null ? response.body().string() : "";
        activity.runOnUiThread(response.isSuccessful() ? () -> showBankCards(responseBody) : this::showNetworkError);
    }

    private void showBankCards(String body) {
        // Cleared first, so the list holds only this reply's cards. It stays empty if parsing
        // fails, and then the spinner and the selected card are cleared too.
        WithdrawActivity.getBankCards(activity).clear();
        try {
            JSONArray arr = JSON.parseArray(body);
            if (arr != null) {
                List<String> names = new ArrayList<>();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Only cards with status 1 are kept, both in the list and as labels, so
                    // spinner positions line up one to one with card list entries, which the
                    // selection listener relies on.
                    if (obj.getIntValue("status") == 1) {
                        WithdrawActivity.getBankCards(activity).add(obj);
                        String cardLabel = obj.getString("card_no");
                        // Numbers longer than four characters show only their last four, e.g.
                        // 6222021234567890 becomes ****7890; shorter or null numbers are shown as
                        // they are.
                        if (cardLabel != null && cardLabel.length() > 4) {
                            cardLabel = "****" + cardLabel.substring(cardLabel.length() - 4);
                        }
                        names.add(obj.getString("bank_name") + " " + cardLabel);
                    }
                }

                // The placeholder goes into the spinner only, not the card list, so picking it
                // leaves no card id and submitting is refused.
                if (WithdrawActivity.getBankCards(activity).isEmpty()) {
                    names.add(activity.getString(ChatStrings.noBankCard));
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                        android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.wkVBinding.bankCardSpinner.setAdapter(adapter);
                activity.wkVBinding.bankCardSpinner.setOnItemSelectedListener(new BankCardSelectListener(this));
            }
        } catch (Exception e) {
            activity.wkVBinding.bankCardSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item));
            WithdrawActivity.setSelectedCardId(activity, null);
            showNetworkError();
        }
    }
}
