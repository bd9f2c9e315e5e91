package com.chat.base.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.chat.base.msgitem.WKChatIteMsgFromType;
import com.chat.base.msgitem.WKMsgBgType;

/**
 * A chat message's bubble. Its background is rounded, with the corners on the sender's side made
 * small where the bubble joins the one before or after it from the same sender.
 */
public class BubbleLayout extends LinearLayout {
    private static final int RECEIVED_COLOR = 0xFFEDEFF2;
    private static final int SENT_COLOR = 0xFFCDE3FF;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * contentType is the message's content type; every type is drawn in the same bubble.
     */
    public void setBgType(WKMsgBgType bgType, WKChatIteMsgFromType from, int contentType) {
        float density = getResources().getDisplayMetrics().density;
        float large = 16 * density;
        float small = 4 * density;
        float top = bgType == WKMsgBgType.CENTER || bgType == WKMsgBgType.BOTTOM ? small : large;
        float bottom = bgType == WKMsgBgType.TOP || bgType == WKMsgBgType.CENTER ? small : large;
        boolean received = from == WKChatIteMsgFromType.RECEIVED;
        // Corner order: top-left, top-right, bottom-right, bottom-left, each as x and y.
        float topLeft = received ? top : large;
        float topRight = received ? large : top;
        float bottomRight = received ? large : bottom;
        float bottomLeft = received ? bottom : large;
        GradientDrawable background = new GradientDrawable();
        background.setColor(received ? RECEIVED_COLOR : SENT_COLOR);
        background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        setBackground(background);
    }
}
