/*
 * Takes the bank list reply for BankCardBindActivity and, on the UI thread, refills the activity's
 * bankList and sets a spinner adapter of bank names in the same order. A network failure only
 * shows a toast. After the adapter is set, a BankSelectionListener is attached so that selections
 * map back to bankList by position.
 */
package com.chat.uikit.user;

import android.widget.ArrayAdapter;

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

/**
 * 银行列表加载回调
 */
class BankOptionsCallback implements Callback {

    final BankCardBindActivity activity;

    BankOptionsCallback(BankCardBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> showLoadError());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String responseBody = response.body() != null ? response.body().string() : "";
        activity.runOnUiThread(() -> showBankOptions(responseBody));
    }

    private void showLoadError() {
        activity.showToast(activity.getString(ChatStrings.network_error));
    }

    private void showBankOptions(String responseBody) {
        // The list is cleared before parsing, so a reload never keeps old entries; a parse error
        // leaves it empty or holding only the items added before the error.
        BankCardBindActivity.getBankList(activity).clear();
        try {
            JSONArray jsonArray = JSON.parseArray(responseBody);
            if (jsonArray != null) {
                List<String> bankNames = new ArrayList<>();
                // Names are added in the same loop as the objects, which keeps spinner position i
                // tied to bankList index i.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    BankCardBindActivity.getBankList(activity).add(item);
                    bankNames.add(item.getString("bank_name"));
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        activity,
                        android.R.layout.simple_spinner_item,
                        bankNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.wkVBinding.spinner.setAdapter(adapter);
                // The listener is given this callback so it can reach the activity through it.
                activity.wkVBinding.spinner.setOnItemSelectedListener(new BankSelectionListener(BankOptionsCallback.this));
            }
        } catch (Exception ignored) {
        }
    }
}
