package app.net;

/**
 * Like ResultCallback, but onFail takes no third string. onSuccess gets the parsed result.
 */
public interface SuccessCallback<T> {
    void onFail(int code, String msg);

    void onSuccess(T result);
}
