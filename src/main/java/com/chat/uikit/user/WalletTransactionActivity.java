/*
 * Shows the user's wallet transactions as a paged list with pull-to-refresh and load-more. Loading
 * runs as a chain: the wallet type request (WalletTypesCallback) fills wallet names, and its
 * follow-up asset type request (AssetTypesCallback) fills asset names and decimal scales. That
 * second step starts the first transaction page, so rows are normally formatted with names already
 * known. The type callbacks reach the private state through the static accessors. Each transaction
 * reply appends rows to the list the adapter shares and updates the paging state, while the
 * loading flag keeps at most one page request in flight.
 */
package com.chat.uikit.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.WalletTransactionBinding;

import res.ChatDrawables;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WalletTransactionActivity extends WKBaseActivity<WalletTransactionBinding> {

    private TransactionAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a reply that holds at least one
     * row and is reset to 1 by refresh.
     */
    private int page = 1;
    /**
     * Becomes false once the held row count reaches the server's reported count; load-more then
     * skips the request.
     */
    private boolean hasMore = true;
    /**
     * Set before a transaction request is sent and cleared on the UI thread in both of its
     * callbacks.
     */
    private boolean loading = false;
    /**
     * Rows from every loaded page in arrival order, only appended on the UI thread.
     */
    private final List<JSONObject> items = new ArrayList<>();
    /**
     * Concurrent maps, because the type callbacks write to them on OkHttp threads while the
     * adapter reads them on the UI thread.
     */
    private final Map<String, String> walletNames = new ConcurrentHashMap<>();
    private final Map<String, String> assetNames = new ConcurrentHashMap<>();
    private final Map<String, Integer> assetScales = new ConcurrentHashMap<>();

    // Accessors used by the wallet/asset type callbacks
    static Map<String, String> getWalletNames(WalletTransactionActivity activity) {
        return activity.walletNames;
    }

    static Map<String, String> getAssetNames(WalletTransactionActivity activity) {
        return activity.assetNames;
    }

    static Map<String, Integer> getAssetScales(WalletTransactionActivity activity) {
        return activity.assetScales;
    }

    static void startTransactionLoad(WalletTransactionActivity activity, Runnable done) {
        activity.loadTransactions(done);
    }

    static void postOnUi(WalletTransactionActivity activity, Runnable runnable) {
        activity.runOnUi(runnable);
    }

    @Override
    protected WalletTransactionBinding getViewBinding() {
        return WalletTransactionBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        wkVBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets these same list and map objects, so appended rows and later-loaded
        // names are seen after a notify without re-creating it.
        adapter = new TransactionAdapter(items, walletNames, assetNames, assetScales);
        wkVBinding.recyclerView.setAdapter(adapter);
        wkVBinding.refreshLayout.setEnableLoadMore(true);
        wkVBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        wkVBinding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // 加载钱包类型和资产类型名称
        loadWalletTypes(null);
    }

    /**
     * Clears rows and paging before the type chain reruns, so the first page that follows starts a
     * fresh list instead of appending; done ends the refresh indicator when the chain reaches it.
     */
    private void onRefresh(RefreshLayout layout) {
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
        loadWalletTypes(() -> layout.finishRefresh());
    }

    /**
     * When nothing more exists or a request is running, the load-more indicator is closed at once
     * instead of waiting.
     */
    private void onLoadMore(RefreshLayout layout) {
        if (hasMore && !loading) {
            loadTransactions(() -> layout.finishLoadMore());
        } else {
            layout.finishLoadMore();
        }
    }

    private void loadWalletTypes(Runnable done) {
        String url = ApiConfig.baseUrl + "finance/wallet_types";
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new WalletTypesCallback(this, done));
    }

    private void loadTransactions(Runnable done) {
        // A busy call still runs done so the caller's indicator closes, and no second request is
        // queued.
        if (loading) {
            if (done != null) done.run();
            return;
        }
        loading = true;
        String url = ApiConfig.baseUrl + "finance/transactions?page_index=" + page + "&page_size=20";
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Request request = new Request.Builder().url(url).get().build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed request leaves rows, page and hasMore as they were, so the next
                // load-more asks for the same page again.
                runOnUi(() -> {
                    loading = false;
                    if (done != null) done.run();
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseBody = response.body() != null ? response.body().string() : "";
                runOnUi(() -> {
                    loading = false;
                    if (done != null) done.run();
                    try {
                        JSONObject obj = JSON.parseObject(responseBody);
                        // The status is checked only after parsing, so a non-JSON error body lands
                        // in the catch and shows the same toast.
                        if (obj == null || !response.isSuccessful()) {
                            showToast(getString(ChatStrings.data_error));
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        JSONArray list = obj.getJSONArray("list");
                        int count = obj.getIntValue("count");
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                items.add(list.getJSONObject(i));
                            }
                        }
                        // Compares all held rows with the server's count: count 45 with 40 rows
                        // loaded keeps hasMore true, and a third page bringing the total to 45
                        // makes it false; a missing count reads as 0 and ends paging.
                        hasMore = items.size() < count;
                        // An empty reply leaves page unchanged, so the same index is requested
                        // next time.
                        if (list != null && !list.isEmpty()) {
                            page++;
                        }
                    } catch (Exception e) {
                        showToast(getString(ChatStrings.data_error));
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void setTitle(TextView title) {
        title.setText(ChatStrings.walletTransactions);
    }

    @Override
    protected void initPresenter() {
    }

    private void runOnUi(Runnable runnable) {
        if (runnable != null) {
            runOnUiThread(runnable);
        }
    }

    /**
     * Holds no state beyond the shared references, so every bind reads names and scales fresh from
     * the maps.
     */
    private static class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

        private final List<JSONObject> items;
        private final Map<String, String> walletNames;
        private final Map<String, String> assetNames;
        private final Map<String, Integer> assetScales;

        TransactionAdapter(List<JSONObject> items, Map<String, String> walletNames,
                           Map<String, String> assetNames, Map<String, Integer> assetScales) {
            this.items = items;
            this.walletNames = walletNames;
            this.assetNames = assetNames;
            this.assetScales = assetScales;
        }

        @NonNull
        @Override
        public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(ChatLayouts.itemWalletTransaction, parent, false);
            return new TransactionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
            JSONObject json = items.get(position);
            String walletCode = json.getString("wallet_code");
            String assetCode = json.getString("asset_code");

            // 钱包名称和资产名称组合
            String walletName = (walletNames != null && walletCode != null && walletNames.containsKey(walletCode))
                    ? walletNames.get(walletCode)
                    : (walletCode != null ? walletCode : "");
            String assetName = (assetNames != null && assetCode != null && assetNames.containsKey(assetCode))
                    ? assetNames.get(assetCode)
                    : (assetCode != null ? assetCode : "");
            String namePart = "";
            if (!walletName.isEmpty()) {
                namePart = walletName;
            }
            if (!assetName.isEmpty()) {
                namePart += (namePart.isEmpty() ? "" : " · ") + assetName;
            }
            // Reached only when both parts came out empty; the raw codes joined by a slash are
            // shown instead.
            if (namePart.isEmpty()) {
                namePart = walletCode + " / " + assetCode;
            }

            holder.titleView.setText(namePart);

            long amount = json.getLongValue("change_amount");
            // The sign comes only from change_dir: IN in any letter case gives +, and every other
            // or missing value gives -.
            boolean isIn = "IN".equalsIgnoreCase(json.getString("change_dir"));
            // 根据资产类型动态获取小数位数
            int scale = 2; // 默认2位
            if (assetScales != null && assetCode != null && assetScales.containsKey(assetCode)) {
                scale = assetScales.get(assetCode);
            }
            String amountStr = (isIn ? "+" : "-") + formatAmount(amount, scale);
            holder.amountView.setText(amountStr);
            holder.amountView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                    isIn ? ChatDrawables.incomeColor : ChatDrawables.expenseColor));

            String remark = json.getString("remark");
            // biz_type stands in only when remark is absent, not when it is empty, and an empty or
            // absent result hides the view.
            if (remark == null) remark = json.getString("biz_type");
            holder.remarkView.setText(remark == null ? "" : remark);
            holder.remarkView.setVisibility(remark == null || remark.isEmpty() ? View.GONE : View.VISIBLE);

            String time = json.getString("create_time");
            holder.timeView.setText(time == null ? "" : time);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Divides by ten to the power of scale and prints that many decimals: 12345 gives 123.45
         * with scale 2, 12345 with scale 0 and 12.345 with scale 3. String.format uses the default
         * locale, so the decimal separator follows the device.
         */
        private String formatAmount(long cents, int scale) {
            if (scale < 0) scale = 2;
            double value = cents / Math.pow(10, scale);
            String format = "%." + scale + "f";
            return String.format(format, value);
        }

        /**
         * Holds the four text views, looked up once per inflated row and reused on every rebind.
         */
        static class TransactionViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView amountView;
            TextView remarkView;
            TextView timeView;

            TransactionViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(ChatIds.titleTv);
                amountView = itemView.findViewById(ChatIds.amountTv);
                remarkView = itemView.findViewById(ChatIds.remarkTv);
                timeView = itemView.findViewById(ChatIds.timeTv);
            }
        }
    }
}
