package chat.ui;

import chat.model.ChatItem;

/**
 * Holds a uid with its chat item; neither is checked for null.
 */
public class UserEntry {
    public String uid;
    public ChatItem channel;

    public UserEntry(String uid, ChatItem channel) {
        this.uid = uid;
        this.channel = channel;
    }
}
