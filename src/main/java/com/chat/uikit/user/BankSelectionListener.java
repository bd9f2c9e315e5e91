/*
 * Turns a spinner selection into the picked bank's id on BankCardBindActivity by looking the bank
 * up in bankList at the same position.
 */
package com.chat.uikit.user;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

/**
 * 银行选择项点击事件
 */
class BankSelectionListener implements AdapterView.OnItemSelectedListener {

    final BankOptionsCallback callback;

    BankSelectionListener(BankOptionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list resets the id to 0, and submit then falls back to the first
        // bank.
        if (position >= 0 && position < BankCardBindActivity.getBankList(callback.activity).size()) {
            JSONObject bank = BankCardBindActivity.getBankList(callback.activity).get(position);
            BankCardBindActivity.setSelectedBankId(callback.activity, bank.getLongValue("id"));
        } else {
            BankCardBindActivity.setSelectedBankId(callback.activity, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Zero means no choice, the same as an out-of-range position.
        BankCardBindActivity.setSelectedBankId(callback.activity, 0);
    }
}
