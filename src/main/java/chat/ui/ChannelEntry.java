/*
 * Pairs a uid with a channel; the constructor stores both without checks.
 */
package chat.ui;

import com.xinbida.wukongim.entity.WKChannel;

public class ChannelEntry {
    public WKChannel channel;
    public String uid;

    public ChannelEntry(String uid, WKChannel channel) {
        this.uid = uid;
        this.channel = channel;
    }
}
