/*
 * Tests the pinned-message bar above the chat. rows() registers a handler that records each
 * tip_msg_in_chat payload into jumps, so a jump shows up as an added client message number, and
 * then returns the container of bar rows. text() and index() read a row's content and its visible
 * number, while tap() and expand() act on the content text. The first test builds pins from the
 * chat's own messages and switches between the single, collapsed and expanded views. The second
 * feeds server pin data through setPinnedData and checks order, deleted and unmatched pins, and
 * what survives reload, a null update and clearAll.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.uikit.ChatIds;
import com.xinbida.wukongim.entity.WKMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.event.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class ChatPinnedBarTest {
    private final List<Object> jumps = new ArrayList<>();

    @Before
    public void setUp() {
        ChatTestSupport.signIn();
    }

    private ViewGroup rows(PinnedMessageBarView bar) {
        // The chat screen answers tip_msg_in_chat itself; the test listens in its place.
        EventDispatcher.getInstance().addHandler("tip_msg_in_chat", jumps::add);
        return bar.findViewById(ChatIds.pinned_message_container);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(ChatIds.pinned_message_content)).getText().toString();
    }

    private static String index(View row) {
        TextView index = row.findViewById(ChatIds.pinned_message_index);
        // null means the row shows no number, as in the single and collapsed views.
        return index.getVisibility() == View.VISIBLE ? index.getText().toString() : null;
    }

    private static void expand(View row) {
        TextView content = row.findViewById(ChatIds.pinned_message_content);
        // The first clickable span in the collapsed text is taken as the expand label and clicked
        // directly, with no touch.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[0].onClick(content);
    }

    /** A finger's tap on the row's text, x pixels from the text's left edge. */
    private static void tap(View row, float x) {
        // Moves the main looper 100 ms before each tap, so taps within a test are that far apart
        // in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView content = row.findViewById(ChatIds.pinned_message_content);
        // The touch lands on the vertical middle of the content view, in the row's coordinates.
        float y = content.getTop() + content.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is offset by the view's left edge and its total left padding, so it counts from
            // where the text starts; DOWN and UP share one point and event time 0.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, content.getLeft() + content.getTotalPaddingLeft() + x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localPinsShowSingleThenCollapsedThenExpanded() {
        WKMsg first = ChatTestSupport.text("pin-local", "u2", "first", 1);
        ChatTestSupport.text("pin-local", "u2", "second", 0);
        ChatActivity activity = ChatTestSupport.openChat("pin-local", (byte) 2);
        PinnedMessageBarView bar = ChatTestSupport.pinnedBar(activity);
        ViewGroup rows = rows(bar);

        assertEquals(1, rows.getChildCount());
        assertEquals("first", text(rows.getChildAt(0)));
        assertNull(index(rows.getChildAt(0)));

        // Adapter index 1 is the second message stored; pinning that item and reloading gives two
        // pins and a collapsed row that ends with the count and the expand label.
        activity.getChatAdapter().getData().get(1).pinned = 1;
        bar.reload();
        assertEquals(1, rows.getChildCount());
        assertEquals("first · 共2条 展开", text(rows.getChildAt(0)));
        // A tap on the preview text jumps; one on the expand label only expands.
        tap(rows.getChildAt(0), 1);
        // A tap at the very start of the text jumps to the first pin's client message number.
        assertEquals(first.clientMsgNO, jumps.get(0));

        TextView label = rows.getChildAt(0).findViewById(ChatIds.pinned_message_content);
        // Half a pixel left of the first line's right end falls on the trailing expand label.
        tap(rows.getChildAt(0), label.getLayout().getLineRight(0) - 0.5f);
        assertEquals(1, jumps.size());
        // Expanded, the bar has two numbered pins plus a third row, and clicking that row
        // collapses the bar back to one row.
        assertEquals(3, rows.getChildCount());
        assertEquals("1.", index(rows.getChildAt(0)));
        assertEquals("second", text(rows.getChildAt(1)));
        assertEquals("2.", index(rows.getChildAt(1)));
        rows.getChildAt(2).performClick();
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void serverPinsSortBySeqSkipDeletedAndKeepUnmatched() {
        ChatActivity activity = ChatTestSupport.openChat("pin-server", (byte) 2);
        PinnedMessageBarView bar = ChatTestSupport.pinnedBar(activity);
        ViewGroup rows = rows(bar);
        // With no pins, the only row shows the placeholder label and hasPinnedMessages is false.
        assertEquals("置顶消息", text(rows.getChildAt(0)));
        assertFalse(bar.hasPinnedMessages());

        String longText = "0123456789012345678901234567890123456789";
        // Four pins with seqs 9, 3, 1 (deleted) and 7. Message a is matched by message_idstr, b
        // and c by message_id, and d by none. Sorted by seq without the deleted c, the order is b,
        // d, a, which gives a count of 3 led by b's trimmed text.
        bar.setPinnedData(JSON.parseObject("{\"pinned_messages\":["
                + "{\"message_id\":\"a\",\"message_seq\":9},{\"message_id\":\"b\",\"message_seq\":3},"
                + "{\"message_id\":\"c\",\"message_seq\":1,\"is_deleted\":1},{\"message_id\":\"d\",\"message_seq\":7}],"
                + "\"messages\":[{\"message_idstr\":\"a\",\"client_msg_no\":\"ca\",\"payload\":{\"content\":\"" + longText + "\"}},"
                + "{\"message_id\":\"b\",\"client_msg_no\":\"cb\",\"payload\":{\"content\":{\"text\":\" hello \"}}},"
                + "{\"message_id\":\"c\",\"client_msg_no\":\"cc\",\"payload\":{\"type\":2}}]}"));
        assertTrue(bar.hasPinnedMessages());
        assertEquals("hello · 共3条 展开", text(rows.getChildAt(0)));

        // Expanded, the bar has three pins and the collapse row; d has no message, so it shows the
        // placeholder label and jumps nowhere, and a's 40-character text is cut to 28 characters
        // plus an ellipsis.
        expand(rows.getChildAt(0));
        assertEquals(4, rows.getChildCount());
        assertEquals("hello", text(rows.getChildAt(0)));
        assertEquals("置顶消息", text(rows.getChildAt(1)));
        assertEquals(longText.substring(0, 28) + "…", text(rows.getChildAt(2)));
        rows.getChildAt(1).performClick();
        assertTrue(jumps.isEmpty());
        rows.getChildAt(2).performClick();
        assertEquals("ca", jumps.get(0));

        // Redraws keep the server's pins and the expanded state; only clearAll goes back to the
        // chat's own.
        bar.reload();
        assertEquals(4, rows.getChildCount());
        // A null update clears the server pins and brings back the placeholder row; only clearAll
        // is checked to leave exactly one row.
        bar.setPinnedData(null);
        assertFalse(bar.hasPinnedMessages());
        assertEquals("置顶消息", text(rows.getChildAt(0)));
        bar.clearAll();
        assertEquals(1, rows.getChildCount());
    }
}
