package com.chat.uikit;

/**
 * The strings that the code reads, as R values under the names the code uses.
 */
public final class ChatStrings {
    private ChatStrings() {
    }
    public static final int pinned_message_placeholder = R.string.pinned_message_placeholder;
    public static final int pinned_message_count = R.string.pinned_message_count;
    public static final int pinned_message_expand = R.string.pinned_message_expand;
    public static final int pinned_message_collapse = R.string.pinned_message_collapse;
    public static final int defaultFileName = R.string.default_file_name;
    public static final int fileUrlEmpty = R.string.file_url_empty;
    public static final int openFileFailed = R.string.open_file_failed;
    public static final int search_member_messages = R.string.search_member_messages;
    public static final int search_failed = R.string.search_failed;
    public static final int receipt_title = R.string.receipt_title;
    public static final int screenshot_notice = R.string.screenshot_notice;
    public static final int data_error = R.string.data_error;
}
