package app.net;

/**
 * Like ResultCallback, but onFail takes no third string. onSuccess gets the parsed result.
 */
public interface SuccessCallback<T> {
    void onFail(int i, String str);

    void onSuccess(T obj);
}
