/*
 * Checks the wallet transaction list: how each row shows its title, signed amount, colour and
 * remark, and how the list pages by count. Twenty GIFT transactions are appended after the seed's
 * five, making 25, so the first page holds 20 and a second load brings the last 5. Amounts are
 * held in cents and shown with two decimals, positive for income and negative for expense.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.ChatIds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import res.ChatDrawables;

public class WalletTransactionTest extends WalletTestBase {
    @Test
    public void showsSignedScaledAmountsAndPagesByCount() throws Exception {
        List<JSONObject> transactions = state("transactions");
        for (int i = 0; i < 20; i++) {
            JSONObject t = new JSONObject();
            t.put("wallet_code", "GIFT");
            t.put("asset_code", "USDT");
            t.put("change_amount", 5L);
            t.put("change_dir", "in");
            // Only the first added transaction has a business type, so row 5 shows FEE as its
            // remark and row 6 has none.
            t.put("biz_type", i == 0 ? "FEE" : null);
            transactions.add(t);
        }
        WalletTransactionActivity activity = Robolectric.buildActivity(WalletTransactionActivity.class).setup().get();
        ViewGroup list = activity.wkVBinding.recyclerView;
        await(() -> list.getChildCount() == 20);
        ViewGroup exchange = (ViewGroup) list.getChildAt(0);
        // A known wallet code and asset are shown by their names; the seed's first row is an
        // exchange.
        assertEquals("奖励钱包 · 人民币", text(exchange, ChatIds.titleTv));
        assertEquals("-10.00", text(exchange, ChatIds.amountTv));
        assertEquals(ContextCompat.getColor(activity, ChatDrawables.expenseColor),
                ((TextView) exchange.findViewById(ChatIds.amountTv)).getCurrentTextColor());
        assertEquals("兑换", text(exchange, ChatIds.remarkTv));
        ViewGroup recharge = (ViewGroup) list.getChildAt(4);
        assertEquals("+1000.00", text(recharge, ChatIds.amountTv));
        assertEquals(ContextCompat.getColor(activity, ChatDrawables.incomeColor),
                ((TextView) recharge.findViewById(ChatIds.amountTv)).getCurrentTextColor());
        // An unknown wallet shows its code; no remark falls back to the business type, then hides.
        ViewGroup fee = (ViewGroup) list.getChildAt(5);
        assertEquals("GIFT · USDT", text(fee, ChatIds.titleTv));
        // 5 cents with direction in is shown as +0.05.
        assertEquals("+0.05", text(fee, ChatIds.amountTv));
        assertEquals("FEE", text(fee, ChatIds.remarkTv));
        assertEquals(View.GONE, list.getChildAt(6).findViewById(ChatIds.remarkTv).getVisibility());

        activity.wkVBinding.refreshLayout.autoLoadMore();
        await(() -> list.getChildCount() == 25 && !activity.wkVBinding.refreshLayout.isLoading());
        // The second page had only five rows, which ends paging, so a further load does nothing.
        activity.wkVBinding.refreshLayout.autoLoadMore();
        assertFalse(activity.wkVBinding.refreshLayout.isLoading());
        activity.wkVBinding.refreshLayout.autoRefresh();
        // The refresh empties the list at once: no row stays for an item the adapter no longer has.
        assertEquals(activity.wkVBinding.recyclerView.getAdapter().getItemCount(), list.getChildCount());
        // The refresh reloads page one only, so twenty rows come back.
        await(() -> list.getChildCount() == 20);
    }
}
