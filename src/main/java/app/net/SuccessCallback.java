package app.net;

/**
 * Like ResultCallback, but onFail takes no third string. T is unused.
 */
public interface SuccessCallback<T> {
    void onFail(int i, String str);

    void onSuccess(Object obj);
}
