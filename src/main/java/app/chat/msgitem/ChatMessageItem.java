package app.chat.msgitem;

import com.xinbida.wukongim.entity.WKMsg;

/**
 * One row of the chat list: the message with its neighbours, which decide the bubble's shape.
 */
public class ChatMessageItem {
    public WKMsg wkMsg;
    public WKMsg previousMsg;
    public WKMsg nextMsg;
    /** 1 when the message is pinned. */
    public int pinned;

    public ChatMessageItem(WKMsg wkMsg) {
        this.wkMsg = wkMsg;
        this.pinned = wkMsg.isPinned;
    }
}
