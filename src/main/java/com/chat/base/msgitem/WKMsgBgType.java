package com.chat.base.msgitem;

/**
 * A message bubble's place in a run of messages from one sender: alone, first, inside or last.
 */
public enum WKMsgBgType {
    SINGLE, TOP, CENTER, BOTTOM
}
