package chat.ui;

import com.xinbida.wukongim.entity.WKChannel;

/**
 * Pairs a chat item with its position; both fields stay mutable after construction.
 */
public class ChannelTarget {
    public WKChannel channel;
    public int position;

    public ChannelTarget(WKChannel item, int pos) {
        this.channel = item;
        this.position = pos;
    }
}
