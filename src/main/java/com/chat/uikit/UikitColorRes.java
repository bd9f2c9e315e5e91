/*
 * Exposes two colour resource ids as constants under the same names; the private constructor keeps
 * the class from being instantiated.
 */
package com.chat.uikit;

/**
 * The colours that the code reads, as R values under the names the code uses.
 */
public final class UikitColorRes {
    private UikitColorRes() {
    }
    public static final int wallet_selected_bg = R.color.wallet_selected_bg;
    public static final int wallet_normal_bg = R.color.wallet_normal_bg;
}
