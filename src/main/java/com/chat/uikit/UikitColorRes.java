package com.chat.uikit;

/**
 * The colours that the code reads, as R values under the names the code uses.
 */
public final class UikitColorRes {
    private UikitColorRes() {
    }
}
