/*
 * Wraps a callback that receives a raw, untyped list of messages.
 */
package chat.ui;

import java.util.List;

public class ResultHolder {
    public ResultCallback callback;

    public interface ResultCallback {
        void onResult(List messages);
    }

    public ResultHolder(ResultCallback callback) {
        this.callback = callback;
    }
}
