package com.chat.uikit;

/**
 * The strings that the code reads, as R values under the names the code uses.
 */
public final class ChatStrings {
    private ChatStrings() {
    }
}
