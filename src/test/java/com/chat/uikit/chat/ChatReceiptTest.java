/*
 * Checks the receipt screen for one message. open() starts MessageReceiptActivity with a
 * message_id extra, settle() lets its request end and its callback run, and the test then reads
 * the list, the progressTitle view and toasts. One server serves four screens in turn: a message
 * with two receipts, an id with none, the same id after the server stops, and an empty id.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.ApiConfig;
import com.chat.uikit.ChatIds;
import com.chat.uikit.message.MessageReceiptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatReceiptTest {
    private static MessageReceiptActivity open(String messageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReceiptActivity.class)
                .putExtra("message_id", messageId);
        return Robolectric.buildActivity(MessageReceiptActivity.class, intent).setup().get();
    }

    private static int visibility(MessageReceiptActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void receiptsListWithEmptyLabelAndErrors() throws Exception {
        BackendServer server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        // addMessage returns the server's id for the new message, which both the receipts and the
        // screen use.
        String id = server.addMessage("g-receipt", 2, "u1", 1, "hi");
        server.addReceipt(id, "u2", "Two");
        server.addReceipt(id, "u3", "Three");

        MessageReceiptActivity read = open(id);
        RecyclerView list = read.findViewById(ChatIds.recyclerView);
        ChatTestSupport.settle();
        // Two receipts give two rows in the order they were added, and both progress views end up
        // hidden.
        assertEquals(2, list.getChildCount());
        assertEquals("Two", ((TextView) list.getChildAt(0).findViewById(ChatIds.receiptName)).getText().toString());
        assertEquals(View.GONE, visibility(read, ChatIds.progressTitle));
        assertEquals(View.GONE, visibility(read, ChatIds.progressBar));

        MessageReceiptActivity unread = open("no-receipts");
        ChatTestSupport.settle();
        // An id with no receipts leaves the progressTitle view visible.
        assertEquals(View.VISIBLE, visibility(unread, ChatIds.progressTitle));

        server.stop();
        // After stop() the request fails, so the error toast shows and progressTitle stays
        // visible.
        MessageReceiptActivity failed = open(id);
        ChatTestSupport.settle();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(failed, ChatIds.progressTitle));

        // Reset so that the next toast check cannot pass on the previous error toast.
        ShadowToast.reset();
        // An empty id gets the same error toast and finishes the screen.
        MessageReceiptActivity noId = open("");
        ChatTestSupport.settle();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(noId.isFinishing());
    }
}
