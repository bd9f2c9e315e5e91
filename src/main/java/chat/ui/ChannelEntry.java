package chat.ui;

import chat.model.ChatItem;

public class ChannelEntry {
    public ChatItem channel;
    public String uid;

    /**
     * Arguments are uid first, then channel, the same order as UserEntry.
     */
    public ChannelEntry(String uid, ChatItem channel) {
        this.uid = uid;
        this.channel = channel;
    }
}
