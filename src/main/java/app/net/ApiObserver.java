package app.net;

import android.text.TextUtils;

import app.event.EventDispatcher;

import com.chat.base.net.ResponseThrowable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public abstract class ApiObserver implements Observer {
    protected abstract void onFail(int i, String str, String str2);

    protected abstract void onSuccess(Object obj);

    public void onSubscribe(@NotNull Disposable disposable) {
    }

    /**
     * Every emitted item is reported as a success.
     */
    public void onNext(@NotNull Object obj) {
        onSuccess(obj);
    }

    /**
     * Errors are first mapped to a ResponseThrowable. If the mapping returns null, onFail is not
     * called and nothing is reported.
     */
    public void onError(@NotNull Throwable th) {
        ResponseThrowable map = ErrorMapper.getInstance().map(th);
        if (map != null) {
            String message = map.getMessage();
            // A null or empty message or errJson becomes "", so onFail never receives null
            // strings.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            String errJson = map.getErrJson();
            if (TextUtils.isEmpty(errJson)) {
                errJson = "";
            }
            onFail(map.getCode(), message, errJson);
            // A 401 also posts a forced-logout event, after onFail has run.
            if (map.getCode() == 401) {
                EventDispatcher.getInstance().post("wk_force_logout", 0);
            }
        }
    }

    public void onComplete() {
    }
}
