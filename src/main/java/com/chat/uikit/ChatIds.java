package com.chat.uikit;

/**
 * The view ids that the code reads, as R values under the names the code uses.
 */
public final class ChatIds {
    private ChatIds() {
    }
}
