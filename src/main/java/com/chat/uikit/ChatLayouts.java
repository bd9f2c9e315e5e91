package com.chat.uikit;

/**
 * The layouts that the code reads, as R values under the names the code uses.
 */
public final class ChatLayouts {
    private ChatLayouts() {
    }
}
