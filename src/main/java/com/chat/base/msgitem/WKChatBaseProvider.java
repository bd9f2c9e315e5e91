package com.chat.base.msgitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xinbida.wukongim.entity.WKMsg;

import app.chat.msgitem.ChatMessageItem;

/**
 * Draws the chat rows of one content type: onCreateView makes the row's view, onBindView fills it.
 */
public abstract class WKChatBaseProvider {
    private Context context;

    public abstract int getContentType();

    public abstract View onCreateView(ViewGroup parentView, WKChatIteMsgFromType from);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onBindView(int position, View parentView, ChatMessageItem uiChatMsgItemEntity, WKChatIteMsgFromType from) {
        setupFileLayout(position, parentView, uiChatMsgItemEntity, from);
    }

    /** Fills the row's content; each provider fills its own. */
    protected void setupFileLayout(int position, View parentView, ChatMessageItem uiChatMsgItemEntity, WKChatIteMsgFromType from) {
    }

    /** Shapes the row's bubble; providers with a bubble draw it here. */
    protected void bindBubbleStyle(View parentView, ChatMessageItem uiChatMsgItemEntity, WKChatIteMsgFromType from) {
    }

    /** Ties the content view to its row, so a handler given the view finds the message. */
    protected void bindContentView(View view, ChatMessageItem uiChatMsgItemEntity) {
        view.setTag(uiChatMsgItemEntity);
    }

    /** The bubble's place in a run of messages from one sender. */
    protected WKMsgBgType getBgType(WKMsg previousMsg, WKMsg msg, WKMsg nextMsg) {
        boolean joinsPrevious = sameSender(previousMsg, msg);
        boolean joinsNext = sameSender(msg, nextMsg);
        if (joinsPrevious && joinsNext) return WKMsgBgType.CENTER;
        if (joinsPrevious) return WKMsgBgType.BOTTOM;
        if (joinsNext) return WKMsgBgType.TOP;
        return WKMsgBgType.SINGLE;
    }

    /** A file row takes three fifths of the screen's width. */
    protected int getFileWidth(WKChatIteMsgFromType from, ChatMessageItem uiChatMsgItemEntity) {
        return context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
    }

    private static boolean sameSender(WKMsg a, WKMsg b) {
        return a != null && b != null && a.fromUID != null && a.fromUID.equals(b.fromUID);
    }
}
