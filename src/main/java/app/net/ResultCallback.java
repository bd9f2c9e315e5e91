/*
 * Callback pair: onFail with code, message and error JSON, or onSuccess with an untyped result.
 */
package app.net;

public interface ResultCallback<T> {
    void onFail(int code, String msg, String errJson);

    void onSuccess(Object result);
}
