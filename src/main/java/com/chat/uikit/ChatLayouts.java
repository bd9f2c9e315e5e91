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
    public static final int conversationItem = R.layout.conversation_item;
    public static final int imageBadge = R.layout.image_badge;
    public static final int imageOnly = R.layout.image_only;
    public static final int itemHeader = R.layout.item_header;
    public static final int progressButton = R.layout.progress_button;
    public static final int spinnerForm = R.layout.spinner_form;
    public static final int listWithProgress = R.layout.list_with_progress;
    public static final int profileDetail = R.layout.profile_detail;
    public static final int recyclerRefreshEdit = R.layout.recycler_refresh_edit;
    public static final int searchList = R.layout.search_list;
    public static final int settings = R.layout.settings;
    public static final int sideBarContacts = R.layout.side_bar_contacts;
    public static final int titleSwitcher = R.layout.title_switcher;
    public static final int twoTextRefresh = R.layout.two_text_refresh;
    public static final int userInfo = R.layout.user_info;
}
