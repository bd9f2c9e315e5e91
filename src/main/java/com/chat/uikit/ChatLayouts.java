package com.chat.uikit;

/**
 * The layouts that the code reads, as R values under the names the code uses.
 */
public final class ChatLayouts {
    private ChatLayouts() {
    }
    public static final int view_pinned_message_bar = R.layout.view_pinned_message_bar;
    public static final int item_pinned_message = R.layout.item_pinned_message;
    public static final int chatItemFile = R.layout.chat_item_file;
    public static final int search_with_member = R.layout.search_with_member;
    public static final int item_search_member_message = R.layout.item_search_member_message;
    public static final int item_receipt = R.layout.item_receipt;
}
