/*
 * Checks how the chat screen draws and opens file messages. file() stores a type-8 media message
 * in the file-chat group through the IM message manager. The test then opens that chat, walks the
 * view tree to the message rows, and reads each row's name, size, side and click result. A
 * received file with a url shows its trimmed name and a size, sits on the left and opens a view
 * intent. A sent file with blank names, no size and an empty url shows a fixed label, hides the
 * size, sits on the right and toasts when tapped.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.config.ApiConfig;
import com.chat.uikit.ChatIds;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatFileMessageTest {
    private static WKMsg file(String from, String url, String json) {
        WKMsg m = new WKMsg();
        m.channelID = "file-chat";
        m.channelType = 2;
        m.fromUID = from;
        WKMediaMessageContent content = new WKMediaMessageContent();
        content.type = 8;
        content.url = url;
        m.baseContentMsgModel = content;
        WKIM.getInstance().getMsgManager().sendMessage(m);
        // Set after sendMessage, on the same object that was handed to it; the rows take the name
        // and size from this JSON.
        m.content = json;
        return m;
    }

    @Test
    public void fileRowsShowNameSizeSideAndOpenTheirUrl() {
        ChatTestSupport.signIn();
        // The URL is only read from the started intent, never fetched; the expected value is this
        // base, then /v1/, then the message's relative url files/a.pdf.
        ApiConfig.setBaseUrl("http://127.0.0.1:1");
        // The padded name must come back trimmed, and a size of 2048 must produce some non-empty
        // size text.
        file("u2", "files/a.pdf", "{\"name\":\" report.pdf \",\"size\":2048}");
        // Sent by the signed-in user with a blank name, an empty file_name, no size and an empty
        // url, so every field takes its fallback.
        file(ChatTestSupport.ME, "", "{\"name\":\" \",\"file_name\":\"\"}");
        ChatActivity activity = ChatTestSupport.openChat("file-chat", (byte) 2);
        // The content root's first child holds the pinned bar at index 0 and the message scroll
        // view at index 1; the scroll view's only child holds one row per message, in the order
        // they were stored.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);

        LinearLayout received = (LinearLayout) list.getChildAt(0);
        // Masking with the horizontal gravity mask drops the vertical bits, so only the side is
        // compared.
        assertEquals(Gravity.LEFT, received.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("report.pdf", ((TextView) received.findViewById(ChatIds.fileNameTv)).getText().toString());
        TextView size = received.findViewById(ChatIds.fileSizeTv);
        assertEquals(View.VISIBLE, size.getVisibility());
        assertFalse(size.getText().toString().isEmpty());
        received.findViewById(ChatIds.fileIconIv).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:1/v1/files/a.pdf", opened.getDataString());

        LinearLayout sent = (LinearLayout) list.getChildAt(1);
        assertEquals(Gravity.RIGHT, sent.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("文件", ((TextView) sent.findViewById(ChatIds.fileNameTv)).getText().toString());
        assertEquals(View.GONE, ((View) sent.findViewById(ChatIds.fileSizeTv)).getVisibility());
        sent.findViewById(ChatIds.fileContentView).performClick();
        // The toast is only recorded once the main looper has run the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件地址为空", ShadowToast.getTextOfLatestToast());
    }
}
