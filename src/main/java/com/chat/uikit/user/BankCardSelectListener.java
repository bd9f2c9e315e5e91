/*
 * Keeps the withdraw screen's selected card id in step with the bank card spinner, mapping each
 * spinner position to the card at the same index in the activity's card list.
 */
package com.chat.uikit.user;

import android.view.View;
import android.widget.AdapterView;

class BankCardSelectListener implements AdapterView.OnItemSelectedListener {
    private final BankCardsCallback bankCardsCallback;

    BankCardSelectListener(BankCardsCallback bankCardsCallback) {
        this.bankCardsCallback = bankCardsCallback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the list clear the selection, such as the lone no-card placeholder at
        // position 0 when the list is empty.
        if (position >= 0 && position < WithdrawActivity.getBankCards(bankCardsCallback.activity).size()) {
            WithdrawActivity.setSelectedCardId(bankCardsCallback.activity, WithdrawActivity.getBankCards(bankCardsCallback.activity).get(position).getString("id"));
        } else {
            WithdrawActivity.setSelectedCardId(bankCardsCallback.activity, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        WithdrawActivity.setSelectedCardId(bankCardsCallback.activity, null);
    }
}
