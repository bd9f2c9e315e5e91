/*
 * Shows the user's exchange requests as a paged list with pull-to-refresh and load-more. Each full
 * load first fetches wallet types into walletNames (code to display name) and then requests a page
 * of 20 records, which is appended to records. RecordAdapter holds the same list and map objects,
 * so each notifyDataSetChanged after a change redraws from the shared data. page, hasMore,
 * isLoading and records are changed only inside lambdas posted through runOnUi. Each path that
 * finishes a load runs its onFinish, which stops the refresh or load-more spinner.
 */
package com.chat.uikit.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import okhttp3.Request;
import okhttp3.Response;

import app.ui.binding.ExchangeRecordBinding;

import res.ChatDrawables;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ExchangeRecordActivity extends WKBaseActivity<ExchangeRecordBinding> {

    private RecordAdapter adapter;
    /**
     * The 1-based index of the next page to request; it rises only when a page returns at least
     * one record.
     */
    private int page = 1;
    /**
     * Becomes false once a page returns fewer than 20 records or no list; onLoadMore then stops
     * requesting.
     */
    private boolean hasMore = true;
    /**
     * Set while a records request is in flight, so a second loadRecords call is dropped rather
     * than queued.
     */
    private boolean isLoading = false;
    private final List<JSONObject> records = new ArrayList<>();
    /**
     * Written from the network callback thread while the adapter reads it on the UI thread, hence
     * a concurrent map.
     */
    private final Map<String, String> walletNames = new ConcurrentHashMap<>();

    @Override
    protected ExchangeRecordBinding getViewBinding() {
        return ExchangeRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        wkVBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(this, records, walletNames);
        wkVBinding.recyclerView.setAdapter(adapter);
        wkVBinding.refreshLayout.setEnableLoadMore(true);
        wkVBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        wkVBinding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // The first load has no spinner to stop, so the finish callback is null; loadRecords
        // checks for null before running it.
        loadWalletNames(null);
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.exchange_record);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initPresenter() {
    }

    private void onRefresh(RefreshLayout layout) {
        page = 1;
        hasMore = true;
        // Rows are cleared and the adapter notified before the request, because the adapter reads
        // this same list and would otherwise keep binding old positions.
        records.clear();
        adapter.notifyDataSetChanged();
        // Names are fetched again on each refresh; existing entries are overwritten by put but
        // never removed.
        loadWalletNames(layout::finishRefresh);
    }

    private void onLoadMore(RefreshLayout layout) {
        // finishLoadMore is still called so the spinner does not hang when nothing is loaded.
        if (!hasMore || isLoading) {
            layout.finishLoadMore();
            return;
        }
        loadRecords(layout::finishLoadMore);
    }

    // Loads wallet display names, then the first page of records
    private void loadWalletNames(Runnable onFinish) {
        Request request = new Request.Builder()
                .url(ApiConfig.baseUrl + "finance/wallet_types")
                .get()
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed name request still loads records; rows then fall back to showing raw
                // wallet codes.
                runOnUi(() -> loadRecords(onFinish));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    try {
                        JSONArray arr = JSON.parseArray(body);
                        if (arr != null) {
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject wt = arr.getJSONObject(i);
                                String code = wt.getString("wallet_code");
                                String name = wt.getString("wallet_name");
                                // A type with no wallet_name maps to its own code, so the adapter
                                // shows the code.
                                if (code != null) walletNames.put(code, name != null ? name : code);
                            }
                        }
                    } catch (Exception ignored) {}
                }
                runOnUi(() -> loadRecords(onFinish));
            }
        });
    }

    private void loadRecords(Runnable onFinish) {
        // When a load is already running, the caller's finish callback runs at once and no request
        // is sent; e.g. a refresh during a load-more gets no records of its own.
        if (isLoading) {
            if (onFinish != null) onFinish.run();
            return;
        }
        isLoading = true;
        // page_size 20 matches the threshold that hasMore is computed against below.
        String url = ApiConfig.baseUrl + "finance/exchange/list?page_index=" + page + "&page_size=20";
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUi(() -> {
                    // On failure, page and hasMore stay unchanged, so the next load-more retries
                    // the same page.
                    isLoading = false;
                    if (onFinish != null) onFinish.run();
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                runOnUi(() -> {
                    isLoading = false;
                    // The spinner is stopped before parsing, so it stops even when the data turns
                    // out to be bad.
                    if (onFinish != null) onFinish.run();
                    try {
                        JSONObject json = JSON.parseObject(body);
                        // A non-JSON body or an error status shows data_error and leaves page and
                        // hasMore unchanged.
                        if (json != null && response.isSuccessful()) {
                            JSONArray list = json.getJSONArray("list");
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    records.add(list.getJSONObject(i));
                                }
                                page++;
                            }
                            // e.g. a page of 20 keeps hasMore true, a page of 7 or a missing list
                            // sets it false.
                            hasMore = list != null && list.size() >= 20;
                        } else {
                            showToast(getString(ChatStrings.data_error));
                        }
                    } catch (Exception e) {
                        showToast(getString(ChatStrings.data_error));
                    }
                    // Called on every path, so rows reflect records even after an error.
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    private void runOnUi(Runnable runnable) {
        // Null tasks are skipped here, so callers can pass optional callbacks through.
        if (runnable != null) {
            runOnUiThread(runnable);
        }
    }

    /**
     * Binds records to rows using the activity's own list and map objects rather than copies;
     * there is a single view type.
     */
    private static class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<JSONObject> records;
        private final Map<String, String> walletNames;
        private final Context context;

        RecordAdapter(Context context, List<JSONObject> records, Map<String, String> walletNames) {
            this.context = context;
            this.records = records;
            this.walletNames = walletNames;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JSONObject record = records.get(position);
            String code = record.getString("wallet_code");
            String asset = record.getString("asset_code");
            // The title starts from the raw code. A known code is replaced by its name, and a null
            // code becomes "". e.g. an unknown code "X" with asset "A" gives "X · A".
            String walletName = code;
            if (walletNames != null && code != null && walletNames.containsKey(code)) {
                walletName = walletNames.get(code);
            } else if (walletName == null) {
                walletName = "";
            }
            String title = walletName + (asset != null ? " · " + asset : "");
            ((RecordViewHolder) holder).titleView.setText(title);

            // Amounts are in hundredths: 12345 shows "123.45", and a missing amount reads as 0 and
            // shows "0.00".
            long amountCents = record.getLongValue("amount");
            double amount = amountCents / 100.0;
            ((RecordViewHolder) holder).amountView.setText(String.format("%.2f", amount));

            // getIntValue yields 0 for missing fields, so a record with no review_status is shown
            // as review pending.
            int reviewStatus = record.getIntValue("review_status");
            int exchangeStatus = record.getIntValue("exchange_status");
            String statusText;
            int statusColor;
            // Review status decides first: 2 is rejected and 0 is pending. Any other value falls
            // through to exchange_status, where 1 is completed, 2 is failed and anything else is
            // processing.
            if (reviewStatus == 2) {
                statusText = context.getString(ChatStrings.review_rejected);
                statusColor = ChatDrawables.status_failed_color;
            } else if (reviewStatus == 0) {
                statusText = context.getString(ChatStrings.review_pending);
                statusColor = ChatDrawables.status_pending_color;
            } else {
                if (exchangeStatus == 1) {
                    statusText = context.getString(ChatStrings.exchange_completed);
                    statusColor = ChatDrawables.status_success_color;
                } else if (exchangeStatus == 2) {
                    statusText = context.getString(ChatStrings.exchange_failed);
                    statusColor = ChatDrawables.status_failed_color;
                } else {
                    statusText = context.getString(ChatStrings.exchange_processing);
                    statusColor = ChatDrawables.status_pending_color;
                }
            }
            ((RecordViewHolder) holder).statusView.setText(statusText);
            ((RecordViewHolder) holder).statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), statusColor));

            // The remark row is hidden when the remark is null or empty, so items without a remark
            // collapse.
            String remark = record.getString("review_remark");
            ((RecordViewHolder) holder).remarkView.setText(remark != null ? remark : "");
            ((RecordViewHolder) holder).remarkView.setVisibility(remark != null && !remark.isEmpty() ? View.VISIBLE : View.GONE);

            // created_at is shown as the server sent it, without reformatting.
            String createdAt = record.getString("created_at");
            ((RecordViewHolder) holder).createdAtView.setText(createdAt != null ? createdAt : "");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches item views
            // itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ChatLayouts.item_exchange_record, parent, false);
            return new RecordViewHolder(itemView);
        }

        /**
         * Caches the five text views once per row, so binding does not repeat findViewById calls.
         */
        static class RecordViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView amountView;
            TextView statusView;
            TextView remarkView;
            TextView createdAtView;

            RecordViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(ChatIds.title_tv);
                amountView = itemView.findViewById(ChatIds.amount_tv);
                statusView = itemView.findViewById(ChatIds.status_tv);
                remarkView = itemView.findViewById(ChatIds.remark_tv);
                createdAtView = itemView.findViewById(ChatIds.time_tv);
            }
        }
    }
}
