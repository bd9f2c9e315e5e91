/*
 * Drives the bank card list and the bind form against the in-process backend from WalletTestBase,
 * whose seed holds one approved card. The list loads over the network, and its add button starts
 * the bind form for a result. A valid submit finishes the form with RESULT_OK, and handing that
 * result back makes the list reload from the server. The backend's card list is reached through
 * state, so cases the seed lacks, such as a short number or an unknown status, can be added before
 * the screen opens.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.ChatIds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WalletBankCardTest extends WalletTestBase {
    /**
     * Rows are the container's direct children in server order, so index 0 is the seeded card and
     * index 1 the card the test adds.
     */
    private static ViewGroup row(BankCardActivity activity, int i) {
        return (ViewGroup) activity.wkVBinding.container.getChildAt(i);
    }

    @Test
    public void bindsACardAndTheListReloadsWithIt() throws Exception {
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        // The container fills only after the asynchronous load, so the row count is awaited rather
        // than read right after setup.
        await(() -> list.wkVBinding.container.getChildCount() == 1);
        assertEquals("中国工商银行", text(row(list, 0), ChatIds.bank_name_tv));
        // The card number is masked down to its last four digits; a number of only four digits is
        // shown as it is, as the second test checks.
        assertEquals("**** **** **** 2233", text(row(list, 0), ChatIds.card_no_tv));
        assertEquals("张三", text(row(list, 0), ChatIds.holder_name_tv));
        assertEquals("已通过", text(row(list, 0), ChatIds.status_tv));
        assertEquals(View.GONE, list.wkVBinding.textView2.getVisibility());

        tap(list.wkVBinding.textView1);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BankCardBindActivity.class.getName(), add.intent.getComponent().getClassName());
        BankCardBindActivity form = Robolectric.buildActivity(BankCardBindActivity.class, add.intent).setup().get();
        // The bank choices come from the server; five entries means the load finished before a
        // selection is made.
        await(() -> form.wkVBinding.spinner.getCount() == 5);
        assertEquals("银行卡号", form.wkVBinding.editText1.getHint().toString());
        assertEquals("持卡人", form.wkVBinding.editText2.getHint().toString());
        // Tapping the title view submits the form; with no number and no holder it stops at a
        // local toast.
        tap(form.wkVBinding.titleView);
        assertEquals("请填写完整的银行卡信息", ShadowToast.getTextOfLatestToast());
        form.wkVBinding.spinner.setSelection(4);
        form.wkVBinding.editText1.setText("6225880112345678");
        // The surrounding spaces are trimmed, so the new row shows the bare name.
        form.wkVBinding.editText2.setText(" 李四 ");
        tap(form.wkVBinding.titleView);
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Handing the form's result back to the list triggers the reload; spinner index 4 becomes
        // the second row's bank name, and a new card starts as under review.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        await(() -> list.wkVBinding.container.getChildCount() == 2);
        assertEquals("招商银行", text(row(list, 1), ChatIds.bank_name_tv));
        assertEquals("**** **** **** 5678", text(row(list, 1), ChatIds.card_no_tv));
        assertEquals("李四", text(row(list, 1), ChatIds.holder_name_tv));
        assertEquals("审核中", text(row(list, 1), ChatIds.status_tv));
    }

    @Test
    public void shortNumbersUnknownStatusesAndTheEmptyList() throws Exception {
        // Adding to the live list changes what the server returns, so it has to happen before the
        // activity is built.
        JSONArray cards = state("cards");
        JSONObject odd = new JSONObject();
        odd.put("bank_name", "招商银行");
        odd.put("card_no", "8899");
        odd.put("status", 3);
        cards.add(odd);
        BankCardActivity list = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        await(() -> list.wkVBinding.container.getChildCount() == 2);
        assertEquals("8899", text(row(list, 1), ChatIds.card_no_tv));
        // Status 3 has no text of its own and falls back to the error label.
        assertEquals("数据错误", text(row(list, 1), ChatIds.status_tv));

        cards.clear();
        // Emptying the server's list and refreshing leaves no rows and shows the empty hint in
        // textView2, which stays hidden while cards exist.
        list.wkVBinding.refreshLayout.autoRefresh();
        await(() -> list.wkVBinding.container.getChildCount() == 0);
        assertEquals(View.VISIBLE, list.wkVBinding.textView2.getVisibility());
    }

    @Test
    public void aRefusedBindShowsTheServersMessage() throws Exception {
        // The number ends in 2233 like the seeded card, and the server refuses the bind; its
        // message is toasted and the form stays open.
        BankCardBindActivity form = Robolectric.buildActivity(BankCardBindActivity.class).setup().get();
        await(() -> form.wkVBinding.spinner.getCount() == 5);
        form.wkVBinding.editText1.setText("6222020200112233");
        form.wkVBinding.editText2.setText("张三");
        tap(form.wkVBinding.titleView);
        await(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }
}
