/*
 * Checks the exchange record screen, which pages its list from the backend's exchanges state.
 * Records are inserted at the head of that list, so the last one added is shown first, ahead of
 * the seed's single completed record. The first test covers how the review and exchange status
 * pair picks the status text and colour, and when the remark shows. The second covers paging by
 * twenty, the end of paging after a short page, and a refresh that restarts from page one.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;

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

public class WalletExchangeRecordTest extends WalletTestBase {
    /**
     * Each record holds 1250 in the smallest unit, shown as 12.50, with the wallet code REWARD;
     * only the two statuses and the remark vary between records.
     */
    private void addRecord(int review, int exchange, String remark) throws ReflectiveOperationException {
        JSONObject r = new JSONObject();
        r.put("wallet_code", "REWARD");
        r.put("asset_code", "CNY");
        r.put("amount", 1250L);
        r.put("review_status", review);
        r.put("exchange_status", exchange);
        r.put("review_remark", remark);
        r.put("created_at", "2026-01-02 03:04:05");
        this.<List<JSONObject>>state("exchanges").add(0, r);
    }

    @Test
    public void recordsShowStatusTextsColoursAndRemarks() throws Exception {
        // Newest first: processing, failed, rejected with a remark, pending; the seed's completed one last.
        addRecord(0, 0, "");
        addRecord(2, 0, "资料不符");
        addRecord(1, 2, null);
        addRecord(1, 0, "");
        ExchangeRecordActivity activity = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        ViewGroup list = activity.wkVBinding.recyclerView;
        await(() -> list.getChildCount() == 5);
        // Review 1 with exchange 0 reads as processing, review 1 with exchange 2 as failed, review
        // 2 as rejected, and review 0 as pending.
        String[] texts = {"兑换中", "兑换失败", "审核拒绝", "待审核", "兑换完成"};
        int[] colours = {ChatDrawables.status_pending_color, ChatDrawables.status_failed_color,
                ChatDrawables.status_failed_color, ChatDrawables.status_pending_color, ChatDrawables.status_success_color};
        for (int i = 0; i < 5; i++) {
            TextView status = list.getChildAt(i).findViewById(ChatIds.status_tv);
            assertEquals(texts[i], status.getText().toString());
            // The status text is passed as the message, so a failing colour names its row.
            assertEquals(texts[i], ContextCompat.getColor(activity, colours[i]), status.getCurrentTextColor());
        }
        ViewGroup rejected = (ViewGroup) list.getChildAt(2);
        assertEquals("奖励钱包 · CNY", text(rejected, ChatIds.title_tv));
        assertEquals("12.50", text(rejected, ChatIds.amount_tv));
        assertEquals("资料不符", text(rejected, ChatIds.remark_tv));
        assertEquals(View.VISIBLE, rejected.findViewById(ChatIds.remark_tv).getVisibility());
        // A null remark hides the remark view rather than showing empty text.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(ChatIds.remark_tv).getVisibility());
    }

    @Test
    public void pagesOfTwentyUntilAShortPageAndRefreshRestarts() throws Exception {
        // With the seed's record that makes 25: a full page of 20, then a short page of 5.
        for (int i = 0; i < 24; i++) addRecord(0, 0, "");
        ExchangeRecordActivity activity = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        ViewGroup list = activity.wkVBinding.recyclerView;
        await(() -> list.getChildCount() == 20);
        activity.wkVBinding.refreshLayout.autoLoadMore();
        await(() -> list.getChildCount() == 25 && !activity.wkVBinding.refreshLayout.isLoading());
        // A short page ends paging: a further scroll sends nothing and ends at once.
        addRecord(0, 0, "");
        // The new record would be the 26th, but the earlier short page has ended paging, so
        // nothing is loading.
        activity.wkVBinding.refreshLayout.autoLoadMore();
        assertEquals(false, activity.wkVBinding.refreshLayout.isLoading());
        activity.wkVBinding.refreshLayout.autoRefresh();
        // Refresh clears the adapter at once, so the recycler must not keep rows for items the
        // adapter has dropped.
        assertEquals(activity.wkVBinding.recyclerView.getAdapter().getItemCount(), list.getChildCount());
        await(() -> !activity.wkVBinding.refreshLayout.isRefreshing());
        assertEquals(20, list.getChildCount());
        // Once the refresh has reloaded page one, paging works again and now reaches all 26
        // records.
        activity.wkVBinding.refreshLayout.autoLoadMore();
        await(() -> list.getChildCount() == 26);
    }
}
