/*
 * Covers creating a recharge order. Invalid amounts are refused on the device, and a valid one is
 * sent in cents. The order's pay URL from the backend is then opened in WKWebViewActivity. The
 * second test shows that a refused order surfaces an error toast and leaves the order number
 * hidden.
 */
package com.chat.uikit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.act.WKWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalletRechargeTest extends WalletTestBase {
    @Test
    public void createsTheOrderInCentsAndOpensItsPayPage() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        List<JSONObject> orders = state("orders");
        // Empty, non-numeric, zero and negative amounts all give the same toast.
        for (String amount : new String[]{"", "ten", "0", "-1"}) {
            ShadowToast.reset();
            activity.wkVBinding.searchEdit.setText(amount);
            tap(activity.wkVBinding.actionText);
            assertEquals(amount, "请输入有效金额", ShadowToast.getTextOfLatestToast());
        }
        // 0.29 must arrive as exactly 29 cents; 0.29 times 100 as a double is 28.999999999999996,
        // so truncating that product would send 28.
        activity.wkVBinding.searchEdit.setText("0.29");
        tap(activity.wkVBinding.actionText);
        await(() -> "充值订单已创建".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders.size());
        assertEquals(29, orders.get(0).getLongValue("amount"));

        // Creating the order is followed by opening its pay page, which is carried in the url
        // extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WKWebViewActivity.class.getName(), web.getComponent().getClassName());
        String payUrl = orders.get(0).getString("pay_url");
        assertEquals(payUrl, web.getStringExtra("url"));
        // The pay URL points at this test's in-process backend.
        assertTrue(payUrl.startsWith(server.url()));
        WKWebViewActivity page = Robolectric.buildActivity(WKWebViewActivity.class, web).setup().get();
        // The web view activity's root is the WebView itself, and it loads the same URL it was
        // given.
        assertEquals(payUrl, shadowOf((WebView) page.wkVBinding.getRoot()).getLastLoadedUrl());
    }

    @Test
    public void aRefusedOrderShowsAnErrorAndNoOrderNumber() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Less than a cent rounds to 0 cents, which the server refuses with 400.
        activity.wkVBinding.searchEdit.setText("0.001");
        tap(activity.wkVBinding.actionText);
        await(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        // subtitleText stays hidden because no order number came back.
        assertEquals(View.GONE, activity.wkVBinding.subtitleText.getVisibility());
    }
}
