/*
 * Fetches one page of a message's read receipts with an asynchronous GET and hands the outcome
 * back on the main thread. fetchReceipts builds the query, enqueues the call on the shared OkHttp
 * client and, in either callback, reduces the result to a code and a list before posting to the UI
 * thread. An unreachable server, a non-200 status and an unparsable body all give a null list, and
 * the first and last of these give code 0.
 */
package com.chat.uikit.message;

import com.alibaba.fastjson.JSON;
import com.chat.base.config.ApiConfig;
import com.chat.base.net.OkHttpUtils;

import java.io.IOException;
import java.util.List;

import app.media.ThreadUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A message's read receipts from the server, one page at a time.
 */
public class ReceiptRepository {
    /**
     * A single shared instance, which holds no state between calls.
     */
    private static final ReceiptRepository INSTANCE = new ReceiptRepository();

    public static ReceiptRepository getInstance() {
        return INSTANCE;
    }

    /** One member's receipt of a message. */
    public static class Receipt {
        /**
         * These field names are the JSON keys, so fastjson fills each field from the key of the
         * same name.
         */
        public String uid;
        public String name;
        public String created_at;
    }

    public interface ReceiptCallback {
        /** On the main thread: the HTTP code (0 when the server could not be reached) and the page. */
        void onResult(int code, List<Receipt> list);
    }

    /** readed is "1" for the members who read the message, "0" for those who did not yet. */
    public void fetchReceipts(String messageId, String readed, int pageIndex, int pageSize, ReceiptCallback callback) {
        // The path is joined to the base URL with no separator, so baseUrl must end with a slash.
        // HttpUrl.get throws IllegalArgumentException on a malformed URL.
        HttpUrl url = HttpUrl.get(ApiConfig.baseUrl + "message/receipt").newBuilder()
                .addQueryParameter("message_id", messageId)
                .addQueryParameter("readed", readed)
                .addQueryParameter("page_index", String.valueOf(pageIndex))
                .addQueryParameter("page_size", String.valueOf(pageSize))
                .build();
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnUiThread(() -> callback.onResult(0, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // string() reads the whole body and closes it. A missing body becomes an empty
                // string.
                String body = response.body() != null ? response.body().string() : "";
                List<Receipt> list = null;
                try {
                    // Only a 200 is parsed. Any other status keeps its code with a null list, so a
                    // 404 reaches the callback as (404, null).
                    if (code == 200) list = JSON.parseArray(body, Receipt.class);
                } catch (Exception e) {
                    // A body that cannot be parsed is reported as 0, the same as an unreachable
                    // server.
                    code = 0;
                }
                // Copied into locals that are never reassigned, so the lambda can capture them.
                int result = code;
                List<Receipt> page = list;
                ThreadUtils.runOnUiThread(() -> callback.onResult(result, page));
            }
        });
    }
}
