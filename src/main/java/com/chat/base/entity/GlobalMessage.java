package com.chat.base.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * A message found by a global search, with the channel it was sent in.
 */
public class GlobalMessage {
    public long message_seq;
    public JSONObject payload;
    public GlobalChannel channel;

    public long getMessage_seq() {
        return message_seq;
    }

    public GlobalChannel getChannel() {
        return channel;
    }

    public static class GlobalChannel {
        public String channel_id;
        public byte channel_type;

        public String getChannel_id() {
            return channel_id;
        }

        public byte getChannel_type() {
            return channel_type;
        }
    }
}
