/*
 * Lets the user pick a wallet account that allows exchange and submit an amount to exchange from
 * it. initView starts a chain of requests. loadWalletTypes builds a map from wallet code to name
 * for wallet types whose allow_exchange is 1, then hands the map to loadAccounts on the UI thread.
 * loadAccounts keeps the accounts whose wallet_code is in that map, and renderWallets then draws
 * one row per kept account. The wallets list, itemViews list and selectedIndex are shared state:
 * row i in itemViews always stands for account i in wallets, and submitExchange reads wallets at
 * selectedIndex.
 */
package com.chat.uikit.user;

import android.content.Intent;
import android.text.TextUtils;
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
import com.chat.uikit.UikitColorRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.ui.binding.ExchangeBinding;

import app.click.ClickBinder;

public class ExchangeActivity extends WKBaseActivity<ExchangeBinding> {

    /**
     * Accounts kept by loadAccounts, in server order, each with wallet_name copied in from the
     * wallet-type map. They are appended on the network callback thread before renderWallets is
     * posted.
     */
    private final List<JSONObject> wallets = new ArrayList<>();
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Stays -1 until selectWallet accepts an index; submitExchange refuses to send while it is
     * negative.
     */
    private int selectedIndex = -1;

    @Override
    protected ExchangeBinding getViewBinding() {
        return ExchangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        ClickBinder.bind(wkVBinding.submitBtn, this::onSubmitClicked);
        ClickBinder.bind(wkVBinding.recordsBtn, this::onRecordsClicked);
    }

    @Override
    protected void initView() {
        // The result text stays hidden until a submit succeeds.
        wkVBinding.resultTv.setVisibility(View.GONE);
        // Starts the chain wallet types → accounts → renderWallets; nothing is drawn until both
        // requests have answered.
        loadWalletTypes();
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.exchange);
    }

    @Override
    protected void initPresenter() {
    }

    private void renderWallets() {
        // Both the container and itemViews are emptied so that a second render neither duplicates
        // rows nor breaks the index match between itemViews and wallets.
        wkVBinding.walletLayout.removeAllViews();
        itemViews.clear();
        // With no accounts, no row is selected, so selectedIndex keeps its value (-1 at first) and
        // submit shows the select_wallet toast.
        if (wallets.isEmpty()) {
            wkVBinding.walletLayout.setVisibility(View.GONE);
            wkVBinding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        wkVBinding.walletLayout.setVisibility(View.VISIBLE);
        wkVBinding.emptyView.setVisibility(View.GONE);

        for (int i = 0; i < wallets.size(); i++) {
            JSONObject acc = wallets.get(i);
            // Inflated with attachToRoot false so that the parent's layout params apply; the row
            // is attached by the addView call below.
            View itemView = LayoutInflater.from(this).inflate(ChatLayouts.item_exchange_wallet, wkVBinding.walletLayout, false);
            TextView tvWalletName = itemView.findViewById(ChatIds.wallet_name_tv);
            TextView tvAssetName = itemView.findViewById(ChatIds.asset_name_tv);
            TextView tvBalance = itemView.findViewById(ChatIds.balance_tv);

            String walletName = acc.getString("wallet_name");
            // The name put in by loadAccounts can be null when the wallet type had no wallet_name,
            // so the code is shown instead.
            if (walletName == null) walletName = acc.getString("wallet_code");

            String assetName = acc.getString("asset_name");
            if (assetName == null) assetName = acc.getString("asset_code");

            tvWalletName.setText(walletName);
            tvAssetName.setText(assetName);
            tvBalance.setText(formatBalance(acc));

            // A per-iteration copy of i, because the click lambda can only capture an effectively
            // final value.
            int idx = i;
            itemView.setOnClickListener(v -> onWalletClicked(idx, v));
            wkVBinding.walletLayout.addView(itemView);
            itemViews.add(itemView);
        }

        // Selects the first row, so once any account exists a wallet is always selected before
        // submit.
        selectWallet(0);
    }

    // Balance is stored as an integer in units of 10^-decimal_scale
    private String formatBalance(JSONObject acc) {
        // Worked example: balance 12345 with decimal_scale 2 gives 123.45 and, with no symbol, "¥
        // 123.45". getIntValue returns 0 for a missing key, so a missing scale shows no decimals;
        // only a negative scale falls back to 2.
        long balance = acc.getLongValue("balance");
        int decimalScale = acc.getIntValue("decimal_scale");
        if (decimalScale < 0) decimalScale = 2;
        String symbol = acc.getString("symbol");
        // A symbol such as "$" becomes "$ ", so the number is always separated from the symbol by
        // one space.
        if (symbol == null) symbol = "¥ ";
        else if (!symbol.endsWith(" ")) symbol += " ";

        double value = balance / Math.pow(10, decimalScale);
        // The format pattern is built from the scale, e.g. scale 3 gives "%.3f".
        String decFmt = "%." + decimalScale + "f";
        return symbol + String.format(decFmt, value);
    }

    private void onWalletClicked(int index, View view) {
        selectWallet(index);
    }

    private void onSubmitClicked(View view) {
        submitExchange();
    }

    private void onRecordsClicked(View view) {
        Intent intent = new Intent(this, ExchangeRecordActivity.class);
        startActivity(intent);
    }

    private void loadAccounts(Map<String, String> walletNamesMap) {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/accounts")
                .get()
                .build();
        // OkHttp runs these callbacks off the main thread, which is why every view change goes
        // through runOnUi.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only a toast is shown; renderWallets is not called, so the
                // list area stays as it was.
                runOnUi(() -> showToast(getString(ChatStrings.network_error)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    try {
                        JSONArray arr = JSON.parseArray(body);
                        if (arr != null) {
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject acc = arr.getJSONObject(i);
                                String walletCode = acc.getString("wallet_code");
                                // An account is dropped if it has no wallet_code or if its wallet
                                // type did not allow exchange.
                                if (walletCode != null && walletNamesMap.containsKey(walletCode)) {
                                    acc.put("wallet_name", walletNamesMap.get(walletCode));
                                    wallets.add(acc);
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
                // Rendering runs even after an error status or a parse failure, so with nothing
                // added the empty view appears.
                runOnUi(() -> renderWallets());
            }
        });
    }

    private void loadWalletTypes() {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/wallet_types")
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If the wallet-type request fails, loadAccounts is never called and no accounts
                // load.
                runOnUi(() -> showToast(getString(ChatStrings.network_error)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                // LinkedHashMap keeps server order; if a wallet_code repeats, the later name
                // replaces the earlier one.
                Map<String, String> walletNamesMap = new LinkedHashMap<>();
                if (response.isSuccessful()) {
                    try {
                        JSONArray arr = JSON.parseArray(body);
                        if (arr != null) {
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject wt = arr.getJSONObject(i);
                                JSONObject perm = wt.getJSONObject("permission");
                                // Only wallet types that allow exchange are offered
                                boolean allow = perm != null && perm.getIntValue("allow_exchange") == 1;
                                if (allow) {
                                    String walletCode = wt.getString("wallet_code");
                                    if (walletCode != null) {
                                        walletNamesMap.put(walletCode, wt.getString("wallet_name"));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                }
                // A non-2xx answer or a parse error still passes an empty map on, so loadAccounts
                // filters out every account and the empty view shows.
                runOnUi(() -> loadAccounts(walletNamesMap));
            }
        });
    }

    private void selectWallet(int index) {
        // Out-of-range indexes are ignored, e.g. selectWallet(0) with no rows leaves selectedIndex
        // unchanged.
        if (index < 0 || index >= itemViews.size()) return;
        selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setBackgroundResource(i == index ? UikitColorRes.wallet_selected_bg : UikitColorRes.wallet_normal_bg);
        }
    }

    private void submitExchange() {
        if (selectedIndex < 0 || wallets.isEmpty()) {
            showToast(getString(ChatStrings.select_wallet));
            return;
        }
        // Whitespace is trimmed, so an input of only spaces counts as empty.
        String amountStr = wkVBinding.amountEt.getText() != null
                ? wkVBinding.amountEt.getText().toString().trim() : "";
        if (TextUtils.isEmpty(amountStr)) {
            showToast(getString(ChatStrings.invalid_amount));
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            showToast(getString(ChatStrings.invalid_amount));
            return;
        }
        // Zero and negative amounts are rejected before any request is made.
        if (amount <= 0) {
            showToast(getString(ChatStrings.invalid_amount));
            return;
        }
        // The amount is sent in hundredths
        long amountCents = Math.round(amount * 100);
        JSONObject acc = wallets.get(selectedIndex);

        JSONObject body = new JSONObject();
        body.put("wallet_code", acc.getString("wallet_code"));
        body.put("asset_code", acc.getString("asset_code"));
        // The amount field carries amountCents, e.g. input 1.234 gives 123.4, which Math.round
        // turns into 123.
        body.put("amount", amountCents);

        RequestBody requestBody = RequestBody.create(body.toJSONString(), MediaType.parse("application/json; charset=utf-8"));
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/exchange/apply")
                .post(requestBody)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUi(() -> showToast(getString(ChatStrings.network_error)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text is read here on the callback thread and captured, so the UI-thread
                // lambda only works with the string.
                String bodyStr = response.body() != null ? response.body().string() : "";
                runOnUi(() -> {
                    // On success a toast is shown, the result text is shown and the amount input
                    // is cleared; the chosen wallet stays selected for a further submit.
                    if (response.isSuccessful()) {
                        try {
                            showToast(getString(ChatStrings.exchange_submitted));
                            wkVBinding.resultTv.setVisibility(View.VISIBLE);
                            wkVBinding.resultTv.setText(getString(ChatStrings.exchange_submitted));
                            wkVBinding.amountEt.setText("");
                        } catch (Exception e) {
                            showToast(getString(ChatStrings.request_failed));
                        }
                    } else {
                        // On an error status the server's own message is shown when one can be
                        // parsed.
                        showToast(parseErrorMessage(bodyStr));
                    }
                });
            }
        });
    }

    /**
     * Activity.runOnUiThread runs the task at once if already on the UI thread, and otherwise
     * posts it to the main thread.
     */
    private void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Tries "msg" first, then "message", e.g. {"message":"limit"} gives "limit". If both are
     * empty, the body is not a JSON object or parsing throws, it falls back to the generic
     * request_failed text.
     */
    private String parseErrorMessage(String body) {
        try {
            JSONObject json = JSON.parseObject(body);
            if (json != null) {
                String msg = json.getString("msg");
                if (TextUtils.isEmpty(msg)) msg = json.getString("message");
                if (!TextUtils.isEmpty(msg)) return msg;
            }
        } catch (Exception ignored) {}
        return getString(ChatStrings.request_failed);
    }
}
