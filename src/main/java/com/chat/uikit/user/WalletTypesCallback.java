/*
 * Handles the reply to the wallet type request, the first step of the type loading chain behind
 * the transaction screen. On the OkHttp thread it records each wallet code's display name in the
 * activity's map. It then posts the asset type request to the UI thread, passing itself so that
 * step can reach the activity. A network failure skips the asset step and goes straight to the
 * transaction load.
 */
package com.chat.uikit.user;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 步骤1：加载钱包类型回调，加载完成后加载资产类型
 */
class WalletTypesCallback implements Callback {
    final WalletTransactionActivity activity;
    private final Runnable done;

    WalletTypesCallback(WalletTransactionActivity activity, Runnable done) {
        this.activity = activity;
        this.done = done;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        WalletTransactionActivity.postOnUi(activity, () -> onWalletTypesFailed(done));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        String responseBody = response.body() != null ? response.body().string() : "";
        // An error status or unparsable body stores nothing but still moves on to the asset types,
        // so one failed lookup does not stop the chain.
        if (response.isSuccessful()) {
            try {
                JSONArray arr = JSON.parseArray(responseBody);
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String walletCode = obj.getString("wallet_code");
                        String walletName = obj.getString("wallet_name");
                        if (walletCode != null) {
                            // A null wallet name stores the code as its own name, and entries
                            // without a code are skipped.
                            WalletTransactionActivity.getWalletNames(activity).put(walletCode, walletName != null ? walletName : walletCode);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // 加载资产类型以获取小数位数
        WalletTransactionActivity.postOnUi(activity, () -> fetchAssetTypes(done));
    }

    private void fetchAssetTypes(Runnable done) {
        String url = ApiConfig.baseUrl + "finance/asset_types";
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new AssetTypesCallback(this, done));
    }

    /**
     * Runs done first, which ends a pending refresh indicator, and then hands the same runnable to
     * the transaction load.
     */
    private void onWalletTypesFailed(Runnable done) {
        if (done != null) {
            done.run();
        }
        WalletTransactionActivity.startTransactionLoad(activity, done);
    }
}
