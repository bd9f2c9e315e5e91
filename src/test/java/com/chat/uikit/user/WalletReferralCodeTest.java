/*
 * Checks the referral code screen, which reads the code from the user_info JSON saved in shared
 * preferences, so this class runs without WalletTestBase or a backend. With a code, the screen
 * shows it and the button copies it to the clipboard. Without one, it shows and toasts a
 * placeholder and copies nothing.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;

import com.chat.base.config.WKSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletReferralCodeTest {
    /**
     * The preference must be written before the activity is built, because the screen reads it
     * during setup.
     */
    private static ReferralCodeActivity open(String userInfo) {
        WKSharedPreferencesUtil.getInstance().putString("user_info", userInfo);
        return Robolectric.buildActivity(ReferralCodeActivity.class).setup().get();
    }

    @Test
    public void showsAndCopiesTheSavedCode() {
        ReferralCodeActivity activity = open("{\"uid\":\"u1\",\"referral_code\":\"INV42\"}");
        assertEquals("INV42", activity.wkVBinding.hintText.getText().toString());
        activity.wkVBinding.actionButton.performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip holds just the code, as its first item.
        assertEquals("INV42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACodeShowsAndToastsTheNoCodeText() {
        ReferralCodeActivity activity = open("{\"uid\":\"u1\"}");
        assertEquals("暂无邀请码", activity.wkVBinding.hintText.getText().toString());
        activity.wkVBinding.actionButton.performClick();
        assertEquals("暂无邀请码", ShadowToast.getTextOfLatestToast());
        // No clip is set at all when there is no code.
        assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }
}
