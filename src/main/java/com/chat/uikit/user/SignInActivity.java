/*
 * Shows daily sign-in status, the cumulative day count and a list of recent sign-in records, and
 * lets the user sign in. Each request uses the shared OkHttp client asynchronously and posts its
 * result to the UI thread. initView and pull-to-refresh both trigger loadSignInInfo and
 * loadSignInList. A successful sign-in triggers the same two loads again. loadSignInInfo also
 * drives whether the sign-in button is enabled, which the click handler checks before posting.
 */
package com.chat.uikit.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.chat.uikit.ChatStrings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.ui.binding.SignInBinding;

import app.click.ClickBinder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 签到页：展示签到状态与签到记录，支持签到和下拉刷新。
 */
public class SignInActivity extends WKBaseActivity<SignInBinding> {

    @Override
    protected SignInBinding getViewBinding() {
        return SignInBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.SIGN_IN_TITLE);
    }

    @Override
    protected void initPresenter() {}

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.signInButton, this::onSignInClick);
    }

    @Override
    protected void initView() {
        // Only pull-down refresh is used; the record list requests a single fixed page.
        wkVBinding.refreshLayout.setEnableLoadMore(false);
        wkVBinding.refreshLayout.setOnRefreshListener(this::onRefreshAction);
        loadSignInInfo();
        loadSignInList();
    }

    /**
     * Both loads run asynchronously, so finishRefresh() ends the refresh indicator before either
     * result arrives.
     */
    private void onRefreshAction(RefreshLayout layout) {
        loadSignInInfo();
        loadSignInList();
        layout.finishRefresh();
    }

    private void onSignInClick(View v) {
        // loadSignInInfo disables the button once today's sign-in is reported, so this guard stops
        // a second request for an already-signed day.
        if (!wkVBinding.signInButton.isEnabled()) return;
        requestSignIn();
    }

    private void requestSignIn() {
        // The sign-in POST carries an empty JSON-typed body.
        RequestBody body = RequestBody.create("", MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "signin/sign")
                .post(body)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showToast(getString(ChatStrings.NETWORK_ERROR)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> {
                    try {
                        // A blank body yields a null json, which sends control to the error branch
                        // rather than to parseObject.
                        JSONObject json = (resp != null && !resp.trim().isEmpty())
                                ? JSON.parseObject(resp)
                                : null;
                        // Success needs HTTP 2xx and a true "success" field; a missing field reads
                        // as false. On success, both loads rerun so the day count, button state
                        // and records reflect the new sign-in.
                        if (response.isSuccessful() && json != null && json.getBooleanValue("success")) {
                            showToast(getString(ChatStrings.SIGN_IN_SUCCESS));
                            loadSignInInfo();
                            loadSignInList();
                        } else {
                            String errMsg = extractErrorMessage(json);
                            // The server's message is shown when extractErrorMessage finds a
                            // non-empty one; otherwise the generic unknown-error text is used.
                            showToast((errMsg != null && !errMsg.isEmpty()) ? errMsg : getString(ChatStrings.UNKNOWN_ERROR));
                        }
                    } catch (Exception e) {
                        showToast(getString(ChatStrings.UNKNOWN_ERROR));
                    }
                });
            }
        });
    }

    private void loadSignInInfo() {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "signin/info")
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    // On network failure the status line shows the error and the day count is
                    // cleared. The button state is left as it was.
                    wkVBinding.statusText.setText(getString(ChatStrings.NETWORK_ERROR));
                    wkVBinding.daysText.setText("");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> {
                    try {
                        JSONObject json = JSON.parseObject(resp);
                        if (json != null) {
                            // Missing fields read as defaults, so an empty object shows 0 days and
                            // the not-signed state with the button enabled.
                            int sumDay = json.getIntValue("sum_sign_day");
                            boolean isDaySign = json.getBooleanValue("is_day_sign");
                            wkVBinding.daysText.setText(getString(ChatStrings.SIGN_IN_DAYS_FORMAT, sumDay));
                            if (isDaySign) {
                                wkVBinding.statusText.setText(getString(ChatStrings.SIGNED_TODAY));
                                wkVBinding.signInButton.setEnabled(false);
                                wkVBinding.signInButton.setText(getString(ChatStrings.SIGNED));
                            } else {
                                wkVBinding.statusText.setText(getString(ChatStrings.SIGN_IN));
                                wkVBinding.signInButton.setEnabled(true);
                                wkVBinding.signInButton.setText(getString(ChatStrings.SIGN_IN));
                            }
                        }
                    } catch (Exception ignored) {}
                });
            }
        });
    }

    private void loadSignInList() {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "signin/list?page_index=1&page_size=30")
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body() != null ? response.body().string() : "";
                runOnUiThread(() -> renderSignInList(resp));
            }
        });
    }

    private void renderSignInList(String resp) {
        // Rows are cleared before parsing, so a refresh replaces the list. A body that is
        // unparsable or has no "list" leaves it empty.
        wkVBinding.recordList.removeAllViews();
        try {
            JSONObject json = JSON.parseObject(resp);
            if (json == null) return;
            JSONArray list = json.getJSONArray("list");
            if (list == null || list.isEmpty()) return;
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = list.getJSONObject(i);
                // Each row is inflated with attachToRoot false and added explicitly after its
                // fields are filled. If an exception occurs mid-loop, the catch stops the loop and
                // rows added so far remain.
                View row = LayoutInflater.from(this).inflate(ChatLayouts.ITEM_SIGN_IN_RECORD, wkVBinding.recordList, false);
                TextView rewardsText = row.findViewById(ChatIds.REWARDS_TEXT);
                TextView dateText = row.findViewById(ChatIds.DATE_TEXT);
                String createDay = item.getString("create_day");
                dateText.setText(createDay != null ? createDay : "");
                JSONArray rewards = item.getJSONArray("rewards");
                if (rewards != null && !rewards.isEmpty()) {
                    rewardsText.setText(formatRewards(rewards));
                } else {
                    // Records with no rewards show a dash instead of an empty cell.
                    rewardsText.setText("—");
                }
                wkVBinding.recordList.addView(row);
            }
        } catch (Exception ignored) {}
    }

    private String formatRewards(JSONArray rewards) {
        if (rewards == null || rewards.isEmpty()) {
            return "—";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rewards.size(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            String symbol = reward.getString("symbol");
            // A missing symbol defaults to "¥ ", and a present one gets a trailing space if it
            // lacks one, so the amount never touches the symbol.
            if (symbol == null) {
                symbol = "¥ ";
            } else if (!symbol.endsWith(" ")) {
                symbol = symbol + " ";
            }
            // A missing decimal_scale reads as 0, giving a whole number. Only a negative scale is
            // replaced by 2.
            int scale = reward.getIntValue("decimal_scale");
            if (scale < 0) {
                scale = 2;
            }
            long amount = reward.getLongValue("amount");
            // The amount is in minor units, e.g. amount 1234 with scale 2 gives 12.34, rendered as
            // "¥ 12.34". Further rewards are joined with "、", as in "¥ 12.34、¥ 5.00".
            double value = amount / Math.pow(10.0, scale);
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(symbol).append(String.format("%." + scale + "f", value));
        }
        return sb.toString();
    }

    /**
     * Tries the keys msg, message, err_msg and error in that order and returns the first non-empty
     * value. The last key's value is returned as-is even if null or empty, so the caller must
     * apply its own fallback.
     */
    private String extractErrorMessage(JSONObject json) {
        if (json == null) return null;
        String errMsg = json.getString("msg");
        if (errMsg != null && !errMsg.isEmpty()) return errMsg;
        errMsg = json.getString("message");
        if (errMsg != null && !errMsg.isEmpty()) return errMsg;
        errMsg = json.getString("err_msg");
        if (errMsg != null && !errMsg.isEmpty()) return errMsg;
        return json.getString("error");
    }
}
