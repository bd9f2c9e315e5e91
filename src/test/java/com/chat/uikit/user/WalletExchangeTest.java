/*
 * Exercises the exchange screen against the backend, whose seed gives two account rows: CNY at ¥
 * 40.00 first and USDT at $ 20.00 second. open waits until the screen shows either rows or its
 * empty view, because loading is asynchronous. Selecting a row recolours the backgrounds. submit
 * types an amount and taps the button, and a valid amount is sent for the selected account and
 * recorded at the head of the backend's exchanges. Invalid amounts are refused on the device,
 * while an excessive one is refused by the server.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.ChatIds;
import com.chat.uikit.UikitColorRes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletExchangeTest extends WalletTestBase {
    private ExchangeActivity open() throws InterruptedException {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        await(() -> activity.wkVBinding.walletLayout.getChildCount() > 0 || activity.wkVBinding.emptyView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int background(ExchangeActivity activity, int row) {
        // Row backgrounds are plain colour drawables, so the selection can be read as a colour and
        // compared with the two theme colours.
        return ((ColorDrawable) activity.wkVBinding.walletLayout.getChildAt(row).getBackground()).getColor();
    }

    private void submit(ExchangeActivity activity, String amount) {
        activity.wkVBinding.amountEt.setText(amount);
        tap(activity.wkVBinding.submitBtn);
    }

    @Test
    public void exchangesFromTheSelectedAccount() throws Exception {
        ExchangeActivity activity = open();
        ViewGroup rows = activity.wkVBinding.walletLayout;
        assertEquals(2, rows.getChildCount());
        ViewGroup usdt = (ViewGroup) rows.getChildAt(1);
        assertEquals("奖励钱包", text(usdt, ChatIds.wallet_name_tv));
        assertEquals("USDT", text(usdt, ChatIds.asset_name_tv));
        assertEquals("$ 20.00", text(usdt, ChatIds.balance_tv));
        assertEquals("¥ 40.00", text((ViewGroup) rows.getChildAt(0), ChatIds.balance_tv));
        int selected = ContextCompat.getColor(activity, UikitColorRes.wallet_selected_bg);
        int normal = ContextCompat.getColor(activity, UikitColorRes.wallet_normal_bg);
        // The first row is selected when the screen opens.
        assertEquals(selected, background(activity, 0));

        tap(usdt);
        assertEquals(normal, background(activity, 0));
        assertEquals(selected, background(activity, 1));
        // The amount is typed in whole units and sent in cents, so 5 becomes 500.
        submit(activity, "5");
        await(() -> activity.wkVBinding.resultTv.getVisibility() == View.VISIBLE);
        assertEquals("兑换申请已提交", activity.wkVBinding.resultTv.getText().toString());
        // A successful submit shows the result text and clears the amount field.
        assertEquals("", activity.wkVBinding.amountEt.getText().toString());
        JSONObject exchange = this.<List<JSONObject>>state("exchanges").get(0);
        assertEquals("USDT", exchange.getString("asset_code"));
        assertEquals(500, exchange.getLongValue("amount"));

        tap(activity.wkVBinding.recordsBtn);
        assertEquals(ExchangeRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badAmountsRefusalsAndNoExchangeableWallet() throws Exception {
        ExchangeActivity activity = open();
        for (String amount : new String[]{"", "x1", "0", "-2"}) {
            // Resetting first makes sure each assertion sees the toast from this submit, not the
            // one before it.
            ShadowToast.reset();
            submit(activity, amount);
            assertEquals(amount, "请输入有效金额", ShadowToast.getTextOfLatestToast());
        }
        submit(activity, "999");
        // 999 passes the local check, so the refusal is the server's message and arrives
        // asynchronously.
        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing allow_exchange on the second wallet type in the backend's state leaves no
        // account to show. A screen opened afterwards hides the row layout and refuses a submit at
        // once.
        this.<JSONArray>state("walletTypes").getJSONObject(1).getJSONObject("permission").put("allow_exchange", 0);
        ExchangeActivity none = open();
        assertEquals(View.GONE, none.wkVBinding.walletLayout.getVisibility());
        submit(none, "1");
        assertEquals("请选择钱包", ShadowToast.getTextOfLatestToast());
    }
}
