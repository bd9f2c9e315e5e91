package app.net;

/**
 * Like ResultCallback, but onFail takes no third string. T is the type of the answer.
 */
public interface SuccessCallback<T> {
    void onFail(int i, String str);

    void onSuccess(T obj);
}
