package com.chat.uikit.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.chat.uikit.ChatIds;
import com.chat.uikit.chat.search.member.SearchWithMemberActivity;
import com.chat.uikit.message.MessageReceiptActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.event.EventDispatcher;
import chatview.ChatOpenEvent;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    @Before
    public void setUp() {
        ChatTestSupport.signIn();
    }

    @Test
    public void afterBackFromASecondChatTheFirstOwnsPinnedTapsAndScreenshots() throws ReflectiveOperationException {
        ChatTestSupport.forgetScreenshotNotices();
        Robolectric.setupContentProvider(ChatScreenshotTest.Images.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 0; i < 40; i++) ChatTestSupport.text("back-a", "u2", "line " + i, i >= 38 ? 1 : 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("channelId", "back-a").putExtra("channelType", (byte) 2);
        ActivityController<ChatActivity> a = Robolectric.buildActivity(ChatActivity.class, intent).setup();

        EventDispatcher.getInstance().post("chat_show_chat_view", new ChatOpenEvent(a.get(), "back-b", (byte) 2, 0, false));
        a.pause();
        ActivityController<ChatActivity> b = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(a.get()).getNextStartedActivity()).setup();
        b.pause();
        a.resume();
        b.stop().destroy();

        ViewGroup rows = ChatTestSupport.pinnedBar(a.get()).findViewById(ChatIds.pinned_message_container);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The smooth scroll moves on when a frame is drawn; this is that frame.
        scroll(a.get()).computeScroll();
        assertTrue(scroll(a.get()).getScrollY() > 0);

        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, ChatScreenshotTest.notices(a.get(), null, "Pictures/Screenshots/", "back.png", now));
        assertEquals("back-a", a.get().getChatAdapter().getData().get(40).wkMsg.channelID);
    }

    @Test
    public void longPressOnARowOffersItsReceiptsAndItsSendersMessages() {
        ChatTestSupport.text("long-press", "u5", "hello", 0).messageID = "m-long";
        ChatActivity chat = ChatTestSupport.openChat("long-press", (byte) 2);

        Intent receipts = choose(chat, 0);
        assertEquals(MessageReceiptActivity.class.getName(), receipts.getComponent().getClassName());
        assertEquals("m-long", receipts.getStringExtra("message_id"));
        Intent member = choose(chat, 1);
        assertEquals(SearchWithMemberActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("long-press", member.getStringExtra("channelID"));
        assertEquals("u5", member.getStringExtra("fromUID"));
    }

    private static Intent choose(ChatActivity chat, int choice) {
        rows(chat).getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[]{"消息回执", "成员消息"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(choice);
        return shadowOf(chat).getNextStartedActivity();
    }

    private static ScrollView scroll(ChatActivity chat) {
        return (ScrollView) ((ViewGroup) ChatTestSupport.pinnedBar(chat).getParent()).getChildAt(1);
    }

    private static ViewGroup rows(ChatActivity chat) {
        return (ViewGroup) scroll(chat).getChildAt(0);
    }
}
