package chat.ui;

import chat.model.ChatItem;

/**
 * Pairs a chat item with its position; both fields stay mutable after construction.
 */
public class ChannelTarget {
    public ChatItem channel;
    public int position;

    public ChannelTarget(ChatItem item, int pos) {
        this.channel = item;
        this.position = pos;
    }
}
