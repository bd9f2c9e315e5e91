package chat.ui;

import com.xinbida.wukongim.entity.WKChannel;

/**
 * Pairs a channel with its position; both fields stay mutable after construction.
 */
public class ChannelTarget {
    public WKChannel channel;
    public int position;

    public ChannelTarget(WKChannel channel, int position) {
        this.channel = channel;
        this.position = position;
    }
}
