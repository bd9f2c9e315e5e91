/*
 * Groups message contents with the result holder meant to receive their outcome.
 */
package chat.ui;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.ArrayList;
import java.util.List;

public class MessageBatch {
    public ResultHolder callback;
    public List<WKMessageContent> messages;

    /**
     * Wraps a single message in a new list that can later be added to.
     */
    public MessageBatch(ResultHolder callback, WKMessageContent msg) {
        this.callback = callback;
        this.messages = new ArrayList<>();
        this.messages.add(msg);
    }

    /**
     * Stores the caller's list as given, so both sides see later changes.
     */
    public MessageBatch(ResultHolder callback, List<WKMessageContent> msgs) {
        this.callback = callback;
        this.messages = msgs;
    }
}
