/*
 * Drives WithdrawActivity under Robolectric with the wallet fixture from WalletTestBase. Each case
 * opens the screen, waits for the bank-card spinner to get its adapter, types an amount and taps
 * submit, then checks the toast or result text and the withdrawals list in the shared state.
 * Amounts the screen rejects itself are checked right after the tap, while answers from the server
 * need a wait.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletWithdrawTest extends WalletTestBase {
    private WithdrawActivity open() throws InterruptedException {
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // Setup returns before the spinner is filled, so every spinner check and every submit
        // below depends on this wait.
        await(() -> activity.wkVBinding.bankCardSpinner.getAdapter() != null);
        return activity;
    }

    private void submit(WithdrawActivity activity, String amount) {
        activity.wkVBinding.amountInput.setText(amount);
        tap(activity.wkVBinding.submitButton);
    }

    @Test
    public void withdrawsInCentsToTheApprovedCard() throws Exception {
        WithdrawActivity activity = open();
        assertEquals(1, activity.wkVBinding.bankCardSpinner.getCount());
        assertEquals("中国工商银行 ****2233", activity.wkVBinding.bankCardSpinner.getItemAtPosition(0));
        submit(activity, "12.34");
        await(() -> activity.wkVBinding.resultText.getVisibility() == View.VISIBLE);
        assertEquals("提现申请已提交", activity.wkVBinding.resultText.getText().toString());
        JSONObject withdrawal = this.<List<JSONObject>>state("withdrawals").get(0);
        // The typed amount is stored in cents: 12.34 becomes 1234.
        assertEquals(1234, withdrawal.getLongValue("amount"));
        assertEquals(1, withdrawal.getLongValue("bank_card_id"));
    }

    @Test
    public void badAmountsRefusalsAndMissingCardsEachShowTheirMessage() throws Exception {
        WithdrawActivity activity = open();
        for (String amount : new String[]{"", "abc", "0", "-3"}) {
            ShadowToast.reset();
            submit(activity, amount);
            assertEquals(amount, "请输入有效金额", ShadowToast.getTextOfLatestToast());
        }
        submit(activity, "5000");
        // 5000 passes the local check, so this refusal arrives later and needs a wait, and no
        // withdrawal is recorded.
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(this.<List<JSONObject>>state("withdrawals").isEmpty());

        // With the only card set to status 0, a newly opened screen shows a placeholder item and
        // refuses the submit.
        this.<JSONArray>state("cards").getJSONObject(0).put("status", 0);
        WithdrawActivity noCard = open();
        assertEquals("暂无可用银行卡", noCard.wkVBinding.bankCardSpinner.getItemAtPosition(0));
        ShadowToast.reset();
        submit(noCard, "1");
        assertEquals("暂无可用银行卡", ShadowToast.getTextOfLatestToast());
    }
}
