package com.chat.uikit;

/**
 * The view ids that the code reads, as R values under the names the code uses.
 */
public final class ChatIds {
    private ChatIds() {
    }
    public static final int pinned_message_container = R.id.pinned_message_container;
    public static final int pinned_message_scroll = R.id.pinned_message_scroll;
    public static final int pinned_message_index = R.id.pinned_message_index;
    public static final int pinned_message_content = R.id.pinned_message_content;
    public static final int bubbleLayout = R.id.bubbleLayout;
    public static final int fileLayout = R.id.fileLayout;
    public static final int fileNameTv = R.id.fileNameTv;
    public static final int fileSizeTv = R.id.fileSizeTv;
    public static final int fileIconIv = R.id.fileIconIv;
    public static final int fileContentView = R.id.fileContentView;
    public static final int searchMemberRefresh = R.id.searchMemberRefresh;
    public static final int searchMemberList = R.id.searchMemberList;
    public static final int searchMemberAvatar = R.id.searchMemberAvatar;
    public static final int searchMemberName = R.id.searchMemberName;
    public static final int searchMemberContent = R.id.searchMemberContent;
    public static final int receiptName = R.id.receiptName;
    public static final int receiptTime = R.id.receiptTime;
}
