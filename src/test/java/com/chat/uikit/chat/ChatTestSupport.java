package com.chat.uikit.chat;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.base.net.OkHttpUtils;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import chat.screenshot.ScreenshotDetector;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chat tests: the signed-in user, messages, the chat screen, bounded waits. */
final class ChatTestSupport {
    static final String ME = "u1";

    static void signIn() {
        WKSharedPreferencesUtil.getInstance().putString("user_info", "{\"uid\":\"" + ME + "\"}");
    }

    /**
     * The screenshot notices' debounce is kept in statics, which outlive a test in its sandbox while
     * each test's clock starts again: start it with no notice in its windows.
     */
    static void forgetScreenshotNotices() throws ReflectiveOperationException {
        for (String name : new String[]{"lastNotifyTime", "lastMediaDate"}) {
            Field field = ScreenshotDetector.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, name.equals("lastMediaDate") ? -1 : Long.MIN_VALUE / 2);
        }
    }

    static WKMsg text(String channel, String from, String text, int pinned) {
        WKMsg m = new WKMsg();
        m.channelID = channel;
        m.channelType = 2;
        m.fromUID = from;
        m.isPinned = pinned;
        m.baseContentMsgModel = new WKMessageContent() {
            @Override
            public String getDisplayContent() {
                return text;
            }
        };
        WKIM.getInstance().getMsgManager().sendMessage(m);
        return m;
    }

    static ChatActivity openChat(String channel, byte type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("channelId", channel).putExtra("channelType", type);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static PinnedMessageBarView pinnedBar(ChatActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (PinnedMessageBarView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Runs posted work until the condition holds, five seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        support.Await.until(condition);
    }

    /** Waits for the app's HTTP calls to end, then runs the callbacks they posted. */
    static void settle() throws InterruptedException {
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
