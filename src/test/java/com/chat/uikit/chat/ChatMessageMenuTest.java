/*
 * Checks the long-press menu on chat rows. choose() long-presses one row, reads the latest alert
 * dialog, asserts its two fixed items, clicks one and returns the activity it started. Item 0
 * opens the receipt screen for the row's message id; item 1 opens the member search for the row's
 * channel and sender. setUp signs in first, so the chat screen has a current user.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chat.uikit.chat.search.member.SearchWithMemberActivity;
import com.chat.uikit.message.MessageReceiptActivity;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageMenuTest {
    @Before
    public void setUp() {
        ChatTestSupport.signIn();
    }

    @Test
    public void longPressOnARowOffersItsReceiptsAndItsSendersMessages() {
        // The message id is set on the stored object after sendMessage, and the receipt intent
        // must carry it.
        ChatTestSupport.text("long-press", "u5", "hello", 0).messageID = "m-long";
        ChatActivity chat = ChatTestSupport.openChat("long-press", (byte) 2);

        Intent receipts = choose(chat, 0, 0);
        assertEquals(MessageReceiptActivity.class.getName(), receipts.getComponent().getClassName());
        assertEquals("m-long", receipts.getStringExtra("message_id"));
        Intent member = choose(chat, 0, 1);
        assertEquals(SearchWithMemberActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("long-press", member.getStringExtra("channelID"));
        assertEquals("u5", member.getStringExtra("fromUID"));

        // A message sent from the screen becomes row 1 and must already have a message id to hand
        // to the receipt screen.
        chat.sendMessage(new WKMessageContent());
        assertFalse(TextUtils.isEmpty(choose(chat, 1, 0).getStringExtra("message_id")));
    }

    private static Intent choose(ChatActivity chat, int row, int choice) {
        rows(chat).getChildAt(row).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The items are compared in order as well as by text, so the choice indexes 0 and 1 depend
        // on that order.
        assertArrayEquals(new String[]{"消息回执", "成员消息"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(choice);
        return shadowOf(chat).getNextStartedActivity();
    }

    private static ViewGroup rows(ChatActivity chat) {
        // The scroll view's single child holds the message rows.
        return (ViewGroup) ChatTestSupport.messages(chat).getChildAt(0);
    }
}
