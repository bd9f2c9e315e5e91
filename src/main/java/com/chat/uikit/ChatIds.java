package com.chat.uikit;

/**
 * The view ids that the code reads, as R values under the names the code uses.
 */
public final class ChatIds {
    private ChatIds() {
    }
    public static final int REWARDS_TEXT = R.id.rewards_text;
    public static final int DATE_TEXT = R.id.date_text;
    public static final int bank_name_tv = R.id.bank_name_tv;
    public static final int card_no_tv = R.id.card_no_tv;
    public static final int holder_name_tv = R.id.holder_name_tv;
    public static final int status_tv = R.id.status_tv;
    public static final int wallet_name_tv = R.id.wallet_name_tv;
    public static final int asset_name_tv = R.id.asset_name_tv;
    public static final int balance_tv = R.id.balance_tv;
    public static final int title_tv = R.id.title_tv;
    public static final int amount_tv = R.id.amount_tv;
    public static final int remark_tv = R.id.remark_tv;
    public static final int time_tv = R.id.time_tv;
    public static final int titleTv = R.id.title_tv;
    public static final int amountTv = R.id.amount_tv;
    public static final int remarkTv = R.id.remark_tv;
    public static final int timeTv = R.id.time_tv;
}
