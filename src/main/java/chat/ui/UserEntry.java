package chat.ui;

import com.xinbida.wukongim.entity.WKChannel;

/**
 * Holds a uid with its channel; neither is checked for null.
 */
public class UserEntry {
    public String uid;
    public WKChannel channel;

    public UserEntry(String uid, WKChannel channel) {
        this.uid = uid;
        this.channel = channel;
    }
}
