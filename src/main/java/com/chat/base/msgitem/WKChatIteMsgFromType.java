package com.chat.base.msgitem;

/**
 * The side a chat message is drawn on: received from another member, or sent by this user.
 */
public enum WKChatIteMsgFromType {
    RECEIVED, SEND
}
