package com.chat.base.base;

import com.chat.base.net.RetrofitUtils;

import app.media.ThreadUtils;
import app.net.ApiObserver;
import app.net.SuccessCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base of the models: makes API services and runs their calls off the main thread, handing the
 * outcome to the callback on the main thread.
 */
public class WKBaseModel {

    public static <T> T createService(Class<T> service) {
        return RetrofitUtils.getInstance().createService(service);
    }

    protected <T> void request(Observable<T> observable, SuccessCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ThreadUtils::post))
                .subscribe(new ApiObserver() {
                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSuccess(Object result) {
                        callback.onSuccess((T) result);
                    }

                    @Override
                    protected void onFail(int code, String msg, String errJson) {
                        callback.onFail(code, msg);
                    }
                });
    }
}
