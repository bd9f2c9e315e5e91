/*
 * Pairs a display name with a callback that receives a channel id and channel type.
 */
package chat.ui;

public class NamedChannelAction {
    public ActionCallback callback;
    public String name;

    public interface ActionCallback {
        void onAction(String channelId, byte channelType);
    }

    public NamedChannelAction(String name, ActionCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
