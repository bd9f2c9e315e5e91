// Stand-in for the IM SDK's message manager (AAR-only): the messages of every channel, in memory.
// A sent message gets the channel's next sequence at once, as if the server had acknowledged it,
// and, when it has none, a new message id unique across channels, as the acknowledgement gives both.
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKMsg;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class MsgManager {
    /** Order sequences are message sequences times this factor, leaving room between them. */
    private static final int ORDER_SEQ_FACTOR = 1000;
    private final List<WKMsg> messages = new ArrayList<>();

    public synchronized void sendMessage(WKMsg msg) {
        if (msg.clientMsgNO == null || msg.clientMsgNO.isEmpty()) msg.clientMsgNO = UUID.randomUUID().toString();
        if (msg.messageID == null || msg.messageID.isEmpty()) msg.messageID = UUID.randomUUID().toString();
        if (msg.baseContentMsgModel != null) {
            msg.type = msg.baseContentMsgModel.type;
            msg.content = msg.baseContentMsgModel.encodeMsg().toString();
        }
        long seq = 0;
        for (WKMsg m : messages) {
            if (same(m, msg.channelID, msg.channelType)) seq = Math.max(seq, m.messageSeq);
        }
        msg.messageSeq = seq + 1;
        msg.orderSeq = msg.messageSeq * ORDER_SEQ_FACTOR;
        // Nothing is sent or announced: no send callback or new-message listener runs, unlike the
        // SDK.
        messages.add(msg);
    }

    /** The channel's messages, oldest first. */
    public synchronized List<WKMsg> getMessages(String channelID, byte channelType) {
        List<WKMsg> list = new ArrayList<>();
        for (WKMsg m : messages) if (same(m, channelID, channelType)) list.add(m);
        list.sort(Comparator.comparingLong(m -> m.orderSeq));
        return list;
    }

    /** The stored message's order sequence, or the one its sequence maps to when it is not here. */
    public synchronized long getMessageOrderSeq(long messageSeq, String channelID, byte channelType) {
        for (WKMsg m : messages) {
            if (same(m, channelID, channelType) && m.messageSeq == messageSeq) return m.orderSeq;
        }
        return messageSeq * ORDER_SEQ_FACTOR;
    }

    private static boolean same(WKMsg m, String channelID, byte channelType) {
        return m.channelType == channelType && m.channelID != null && m.channelID.equals(channelID);
    }
}
