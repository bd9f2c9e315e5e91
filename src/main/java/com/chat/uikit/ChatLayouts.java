package com.chat.uikit;

/**
 * The layouts that the code reads, as R values under the names the code uses.
 */
public final class ChatLayouts {
    private ChatLayouts() {
    }
    public static final int ITEM_SIGN_IN_RECORD = R.layout.item_sign_in_record;
    public static final int item_bank_card = R.layout.item_bank_card;
    public static final int item_exchange_wallet = R.layout.item_exchange_wallet;
    public static final int item_exchange_record = R.layout.item_exchange_record;
    public static final int itemWalletTransaction = R.layout.item_wallet_transaction;
}
