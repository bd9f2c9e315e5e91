/*
 * Holds the steps the chat tests share. signIn writes user_info with uid u1 into shared
 * preferences. text() stores a group message with a given display text and pinned flag through the
 * IM message manager. chat() and openChat() start ChatActivity for a channel, pinnedBar() and
 * messages() reach fixed positions in its view tree, and await() and settle() let asynchronous
 * work finish.
 */
package com.chat.uikit.chat;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.OkHttpUtils;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chat tests: the signed-in user, messages, the chat screen, bounded waits. */
final class ChatTestSupport {
    static final String ME = "u1";

    static void signIn() {
        // Only the uid is written; ME is that uid, and the tests compare senders against it.
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"" + ME + "\"}");
    }

    static WKMsg text(String channel, String from, String text, int pinned) {
        WKMsg m = new WKMsg();
        m.channelID = channel;
        m.channelType = 2;
        m.fromUID = from;
        m.isPinned = pinned;
        // The anonymous content returns the text as its display content; no other content field is
        // set.
        m.baseContentMsgModel = new WKMessageContent() {
            @Override
            public String getDisplayContent() {
                return text;
            }
        };
        // The same object is returned, so callers can change fields such as messageID after it has
        // been stored.
        WKIM.getInstance().getMsgManager().sendMessage(m);
        return m;
    }

    static ActivityController<ChatActivity> chat(String channel, byte type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("channelId", channel).putExtra("channelType", type);
        // Robolectric's setup() runs create, start and resume, so the chat is live when it is
        // returned.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    static ChatActivity openChat(String channel, byte type) {
        return chat(channel, type).get();
    }

    static PinnedMessageBarView pinnedBar(ChatActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The pinned bar is the first child of the content's root, and messages() takes the root's
        // second child; both break if that order changes.
        return (PinnedMessageBarView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The scroll view that holds the message rows, below the pinned bar. */
    static ScrollView messages(ChatActivity activity) {
        return (ScrollView) ((ViewGroup) pinnedBar(activity).getParent()).getChildAt(1);
    }

    /** Runs posted work until the condition holds, five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        support.Await.until(condition);
    }

    /** Waits for the app's HTTP calls to end, then runs the callbacks they posted. */
    static void settle() throws InterruptedException {
        // Polls the app's OkHttp dispatcher until no call is running, then idles the main looper
        // so the callbacks those calls posted have run.
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
