// Stand-in for the IM SDK's com.xinbida.wukongim.entity.WKMsg (AAR-only): a message of a channel.
package com.xinbida.wukongim.entity;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

public class WKMsg {
    public String clientMsgNO;
    /** The server's id of the message. */
    public String messageID;
    public long messageSeq;
    public long orderSeq;
    public String channelID;
    public byte channelType;
    public String fromUID;
    /** The content type. */
    public int type;
    /** The content as JSON text. */
    public String content;
    public WKMessageContent baseContentMsgModel;
    /** 1 when the message is pinned in its channel. */
    public int isPinned;
}
