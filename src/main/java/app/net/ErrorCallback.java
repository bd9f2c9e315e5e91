/*
 * Callback for a failed operation, taking an integer code and a message.
 */
package app.net;

public interface ErrorCallback {
    void onFail(int code, String msg);
}
