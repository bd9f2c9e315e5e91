/*
 * Checks daily sign-in across two screens opened before either signs in, so both start from the
 * backend's unsigned state. Signing in on the first screen disables its button, updates the status
 * and day count, and adds a record row with today's date and a ¥ 1.00 reward. The second screen
 * still shows the old state and sends its own sign-in. The server refuses it, and only a refresh
 * brings that screen up to date.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.chat.uikit.ChatIds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class WalletSignInTest extends WalletTestBase {
    @Test
    public void signsInOnceADayAndRefreshShowsTheNewState() throws Exception {
        SignInActivity first = Robolectric.buildActivity(SignInActivity.class).setup().get();
        SignInActivity second = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The day count text stays empty until the status has loaded, so non-empty text on both
        // screens means both loads finished.
        await(() -> first.wkVBinding.daysText.length() > 0 && second.wkVBinding.daysText.length() > 0);
        assertEquals("已累计签到 0 天", first.wkVBinding.daysText.getText().toString());
        assertTrue(first.wkVBinding.signInButton.isEnabled());
        assertEquals(0, first.wkVBinding.recordList.getChildCount());

        tap(first.wkVBinding.signInButton);
        // Both the button and the record list change, so the wait covers both before any text is
        // read.
        await(() -> !first.wkVBinding.signInButton.isEnabled() && first.wkVBinding.recordList.getChildCount() == 1);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", first.wkVBinding.signInButton.getText().toString());
        assertEquals("今日已签到", first.wkVBinding.statusText.getText().toString());
        assertEquals("已累计签到 1 天", first.wkVBinding.daysText.getText().toString());
        ViewGroup row = (ViewGroup) first.wkVBinding.recordList.getChildAt(0);
        assertEquals(LocalDate.now().toString(), text(row, ChatIds.DATE_TEXT));
        assertEquals("¥ 1.00", text(row, ChatIds.REWARDS_TEXT));

        // The second screen still offers the sign-in: the server refuses it with its own message.
        tap(second.wkVBinding.signInButton);
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the button as it was.
        assertTrue(second.wkVBinding.signInButton.isEnabled());
        second.wkVBinding.refreshLayout.autoRefresh();
        await(() -> !second.wkVBinding.signInButton.isEnabled() && second.wkVBinding.recordList.getChildCount() == 1);
        // The refresh indicator has stopped once the reloaded state is shown.
        assertFalse(second.wkVBinding.refreshLayout.isRefreshing());
    }
}
