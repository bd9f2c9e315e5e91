package com.chat.uikit;

/**
 * The layouts that the code reads, as R values under the names the code uses.
 */
public final class ChatLayouts {
    private ChatLayouts() {
    }
    public static final int conversationItem = R.layout.conversation_item;
    public static final int imageBadge = R.layout.image_badge;
    public static final int imageOnly = R.layout.image_only;
    public static final int itemHeader = R.layout.item_header;
    public static final int progressButton = R.layout.progress_button;
    public static final int spinnerForm = R.layout.spinner_form;
}
