/*
 * Handles the reply to the asset type request, the second step of the loading chain that
 * WalletTypesCallback starts. On the OkHttp thread it copies each asset's code, display name and
 * decimal scale into the activity's shared maps, which the transaction list reads when it formats
 * rows. Whatever the result (success, error status, bad JSON or network failure), it then posts a
 * step to the UI thread that runs the done callback and starts the first transaction page load.
 */
package com.chat.uikit.user;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 步骤2：加载资产类型回调，获取币种小数位数
 */
class AssetTypesCallback implements Callback {
    private final WalletTypesCallback walletTypesCallback;
    private final Runnable done;

    AssetTypesCallback(WalletTypesCallback walletTypesCallback, Runnable done) {
        this.walletTypesCallback = walletTypesCallback;
        this.done = done;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        WalletTransactionActivity.postOnUi(walletTypesCallback.activity, () -> onAssetTypesFailed(done));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is read here on the OkHttp thread, so the UI step never touches the response
        // stream.
        String responseBody = response.body() != null ? response.body().string() : "";
        if (response.isSuccessful()) {
            try {
                JSONArray arr = JSON.parseArray(responseBody);
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String assetCode = obj.getString("asset_code");
                        String assetName = obj.getString("asset_name");
                        int scale = obj.getIntValue("decimal_scale");
                        if (assetCode != null) {
                            // A missing name falls back to the code itself, and a negative scale
                            // falls back to 2; for example, {asset_code:"USD", decimal_scale:-1}
                            // stores USD as the name and 2 as the scale.
                            WalletTransactionActivity.getAssetNames(walletTypesCallback.activity).put(assetCode, assetName != null ? assetName : assetCode);
                            WalletTransactionActivity.getAssetScales(walletTypesCallback.activity).put(assetCode, scale >= 0 ? scale : 2);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Parse errors are swallowed above, so the list still loads, and unknown assets show their
        // raw code and scale 2.
        WalletTransactionActivity.postOnUi(walletTypesCallback.activity, () -> onAssetTypesLoaded(done));
    }

    private void onAssetTypesLoaded(Runnable done) {
        if (done != null) {
            done.run();
        }
        WalletTransactionActivity.startTransactionLoad(walletTypesCallback.activity, done);
    }

    private void onAssetTypesFailed(Runnable done) {
        if (done != null) {
            done.run();
        }
        WalletTransactionActivity.startTransactionLoad(walletTypesCallback.activity, done);
    }
}
