/*
 * Base RxJava observer for API calls. It passes each emitted item to onSuccess and turns errors
 * into onFail calls with a code, a message and error JSON.
 */
package app.net;

import android.text.TextUtils;

import app.event.EventDispatcher;

import com.chat.base.net.ResponseThrowable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public abstract class ApiObserver implements Observer {
    protected abstract void onFail(int code, String msg, String errJson);

    protected abstract void onSuccess(Object result);

    public void onSubscribe(@NotNull Disposable disposable) {
    }

    public void onNext(@NotNull Object result) {
        onSuccess(result);
    }

    public void onError(@NotNull Throwable th) {
        // If ErrorMapper yields null, neither onFail nor the logout event runs.
        ResponseThrowable error = ErrorMapper.getInstance().map(th);
        if (error != null) {
            String message = error.getMessage();
            // A null or empty message or JSON becomes an empty string, so onFail never receives
            // null for them.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            String errJson = error.getErrJson();
            if (TextUtils.isEmpty(errJson)) {
                errJson = "";
            }
            onFail(error.getCode(), message, errJson);
            // A 401 also posts a forced-logout event, after onFail has returned.
            if (error.getCode() == 401) {
                EventDispatcher.getInstance().post("wk_force_logout", 0);
            }
        }
    }

    public void onComplete() {
    }
}
