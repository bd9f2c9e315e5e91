package chatview;

import android.content.Context;

/**
 * A request to open the chat screen of a channel, at a message's order sequence when it is not 0.
 */
public class ChatOpenEvent {
    public final Context context;
    public final String channelId;
    public final byte channelType;
    public final long orderSeq;
    public final boolean isNewTask;

    public ChatOpenEvent(Context context, String channelId, byte channelType, long orderSeq, boolean isNewTask) {
        this.context = context;
        this.channelId = channelId;
        this.channelType = channelType;
        this.orderSeq = orderSeq;
        this.isNewTask = isNewTask;
    }
}
