package com.chat.base.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.ApiConfig;
import com.chat.base.entity.ArticleItem;
import com.chat.base.net.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared server look-ups of the screens.
 */
public class CommonHelper {
    private static final CommonHelper INSTANCE = new CommonHelper();

    public static CommonHelper getInstance() {
        return INSTANCE;
    }

    public interface IArticleBack {
        /** status is the HTTP code (-1 when there was no answer); item is null unless it is 200. */
        void onResult(int status, String message, ArticleItem item);
    }

    /** Loads one article; the answer comes on OkHttp's thread. */
    public void loadArticle(long articleId, IArticleBack back) {
        Request request = new Request.Builder().url(ApiConfig.baseUrl + "article/" + articleId).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                back.onResult(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                try {
                    if (response.isSuccessful()) {
                        back.onResult(response.code(), "", JSON.parseObject(body, ArticleItem.class));
                    } else {
                        JSONObject err = JSON.parseObject(body);
                        back.onResult(response.code(), err != null ? err.getString("msg") : "", null);
                    }
                } catch (Exception e) {
                    back.onResult(-1, e.getMessage(), null);
                }
            }
        });
    }
}
