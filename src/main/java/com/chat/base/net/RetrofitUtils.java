package com.chat.base.net;

import com.chat.base.config.ApiConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the chosen line's API base. DomainManager resets it when the line changes, and the
 * next service is made on the new base.
 */
public class RetrofitUtils {
    private static final RetrofitUtils INSTANCE = new RetrofitUtils();

    private Retrofit retrofit;
    private Retrofit uploadRetrofit;

    public static RetrofitUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void resetRetrofit() {
        retrofit = null;
        uploadRetrofit = null;
    }

    /** Services on the API client, which moves a failed request to the next line. */
    public synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            retrofit = build(OkHttpUtils.getInstance().getOkHttpClient());
        }
        return retrofit.create(service);
    }

    /** Upload services, whose calls name their own URL, on the client with the long timeouts. */
    public synchronized <T> T createUploadService(Class<T> service) {
        if (uploadRetrofit == null) {
            uploadRetrofit = build(OkHttpUtils.getInstance().getPresignedPutClient());
        }
        return uploadRetrofit.create(service);
    }

    private Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
