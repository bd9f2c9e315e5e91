/*
 * Tests the chat screen's screenshot notices. Images is a content provider registered under the
 * media authority; it answers the images query with one row built from newest. notices() fills
 * that row, fires a change on the images URI so the screen's observer runs, idles the main looper,
 * and counts the adapter items whose content is WKScreenshotNotifyContent. setUp signs in, clears
 * ScreenshotDetector's debounce statics and grants the image-read permission. The tests cover
 * which images count and how notices are spaced, when the observer is registered, and how a first
 * chat keeps its pinned taps and notices after a second chat opened over it is destroyed.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.chat.base.config.WKSharedPreferencesUtil;
import com.chat.uikit.ChatIds;
import com.chat.uikit.chat.msgmodel.WKScreenshotNotifyContent;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.chat.msgitem.ChatMessageItem;
import app.event.EventDispatcher;
import chat.screenshot.ScreenshotDetector;
import chatview.ChatOpenEvent;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenshotTest {
    /**
     * The external images URI that the observer watches and that the test notifies.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The device's image store, holding one newest image; a column it lacks fails the query. */
    public static class Images extends ContentProvider {
        /**
         * Maps column names to the values of the only row; null gives an empty cursor. It is
         * static because Robolectric creates the provider instance.
         */
        static Map<String, Object> newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (newest == null) return cursor;
            for (String column : projection) {
                // Throws instead of returning null, so the detector must never ask for a column
                // the test left out, such as the relative path on SDK 28.
                if (!newest.containsKey(column)) throw new IllegalArgumentException("no such column: " + column);
            }
            // Builds one row, with its values in projection order.
            cursor.addRow(Arrays.stream(projection).map(newest::get).toArray());
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        ChatTestSupport.signIn();
        forgetNotices();
        // Registered under the media authority, so the app's queries on MediaStore image URIs
        // reach Images.
        Robolectric.setupContentProvider(Images.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * The screenshot notices' debounce is kept in statics, which outlive a test in its sandbox while
     * each test's clock starts again: start it with no notice in its windows.
     */
    private static void forgetNotices() throws ReflectiveOperationException {
        for (String name : new String[]{"lastNotifyTime", "lastMediaDate"}) {
            Field field = ScreenshotDetector.class.getDeclaredField(name);
            field.setAccessible(true);
            // Long.MIN_VALUE / 2 puts the last notice far in the past while keeping now minus it
            // inside long range; now minus Long.MIN_VALUE itself would overflow to a negative. A
            // last media date of -1 is below any date the tests use.
            field.setLong(null, name.equals("lastMediaDate") ? -1 : Long.MIN_VALUE / 2);
        }
    }

    private static long notices(ChatActivity activity, String data, String relPath, String name, long dateAdded) {
        Images.newest = new HashMap<>();
        Images.newest.put(MediaStore.Images.Media.DATA, data);
        // Android 9 and older keep no relative path.
        if (Build.VERSION.SDK_INT >= 29) Images.newest.put(MediaStore.Images.Media.RELATIVE_PATH, relPath);
        Images.newest.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Images.newest.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        // The change on the images URI is what the observer reacts to; idle runs the work it posts
        // before the count.
        activity.getContentResolver().notifyChange(IMAGES, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getChatAdapter().getData().stream()
                .filter(item -> item.wkMsg.baseContentMsgModel instanceof WKScreenshotNotifyContent).count();
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void newScreenshotSendsNoticeUnderPathAgeAndDebounceRules() {
        WKChannel me = new WKChannel();
        me.channelID = ChatTestSupport.ME;
        me.channelType = 1;
        me.channelName = "Me";
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(me);
        ChatActivity activity = ChatTestSupport.openChat("shot-chat", (byte) 2);
        wait(3);
        // In seconds, the unit of DATE_ADDED.
        long now = System.currentTimeMillis() / 1000;

        // A camera photo in DCIM/Camera gives no notice. A Screenshots image added 20 s before now
        // gives none either. The same image dated now gives the first notice.
        assertEquals(0, notices(activity, "/sdcard/DCIM/Camera/IMG_1.jpg", "DCIM/Camera/", "IMG_1.jpg", now));
        assertEquals(0, notices(activity, null, "Pictures/Screenshots/", "a.png", now - 20));
        assertEquals(1, notices(activity, null, "Pictures/Screenshots/", "a.png", now));
        // Index 0 because the chat had no other messages; the notice is sent as the signed-in user
        // and named from that user's saved channel.
        ChatMessageItem last = activity.getChatAdapter().getData().get(0);
        assertEquals(ChatTestSupport.ME, last.wkMsg.fromUID);
        assertEquals("Me 在聊天中截屏了", last.wkMsg.baseContentMsgModel.getDisplayContent());

        // Any notice holds the next for 2.5 s, and the same image for 5 s.
        assertEquals(1, notices(activity, "/sdcard/SCREENSHOT_2.png", null, null, now - 1));
        // 3 s is past the 2.5 s hold but inside the 5 s for the same image, so a.png again is
        // still held, while b.png is a new image and counts.
        wait(3);
        assertEquals(1, notices(activity, null, "Pictures/Screenshots/", "a.png", now));
        assertEquals(2, notices(activity, null, "DCIM/截屏/", "b.png", now - 1));

        wait(3);
        // On SDK 28 no relative path is stored, so the screenshot is found by its DATA path;
        // SDK_INT is put back to 35 even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals(3, notices(activity, "/sdcard/Pictures/Screenshots/c.png", null, "c.png", now));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void observerStartsOnlyWhenChannelSettingAndPermissionAllow() {
        WKChannel blocked = new WKChannel();
        blocked.channelID = "shot-blocked";
        blocked.channelType = 2;
        blocked.remoteExtraMap = new HashMap<>();
        blocked.remoteExtraMap.put("screenshot", 0);
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(blocked);
        // A channel whose remote extras set screenshot to 0 gets no observer.
        assertTrue(noObserver(ChatTestSupport.openChat("shot-blocked", (byte) 2)));

        // The per-user key is the signed-in uid followed by _disable_screenshot; it is set back to
        // false so the later chats in this test are not blocked.
        WKSharedPreferencesUtil.getInstance().putBoolean(ChatTestSupport.ME + "_disable_screenshot", true);
        assertTrue(noObserver(ChatTestSupport.openChat("shot-open", (byte) 2)));
        WKSharedPreferencesUtil.getInstance().putBoolean(ChatTestSupport.ME + "_disable_screenshot", false);

        // Without the image-read permission no observer is registered; the grant is restored
        // afterward.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(noObserver(ChatTestSupport.openChat("shot-open", (byte) 2)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        ActivityController<ChatActivity> chat = ChatTestSupport.chat("shot-open", (byte) 2);
        // When channel, preference and permission all allow it, exactly one observer is
        // registered, and pause removes it.
        assertEquals(1, shadowOf(chat.get().getContentResolver()).getContentObservers(IMAGES).size());
        chat.pause();
        assertTrue(noObserver(chat.get()));
    }

    @Test
    public void afterBackFromASecondChatTheFirstOwnsPinnedTapsAndScreenshots() {
        // Of the 40 messages, the last two are pinned, so the bar's pin points near the bottom of
        // the list.
        for (int i = 0; i < 40; i++) ChatTestSupport.text("back-a", "u2", "line " + i, i >= 38 ? 1 : 0);
        ActivityController<ChatActivity> a = ChatTestSupport.chat("back-a", (byte) 2);

        // Posting this event makes a start another ChatActivity for back-b. b is built from that
        // intent, then paused and destroyed while a resumes, as on back navigation.
        EventDispatcher.getInstance().post("chat_show_chat_view", new ChatOpenEvent(a.get(), "back-b", (byte) 2, 0, false));
        a.pause();
        ActivityController<ChatActivity> b = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(a.get()).getNextStartedActivity()).setup();
        b.pause();
        a.resume();
        b.stop().destroy();

        // Clicking the pinned row has to scroll a's own message view, and the screenshot notice
        // has to land in a's adapter after its 40 messages.
        ViewGroup rows = ChatTestSupport.pinnedBar(a.get()).findViewById(ChatIds.pinned_message_container);
        rows.getChildAt(0).performClick();
        wait(1);
        // The smooth scroll moves on when a frame is drawn; this is that frame.
        ChatTestSupport.messages(a.get()).computeScroll();
        assertTrue(ChatTestSupport.messages(a.get()).getScrollY() > 0);

        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, notices(a.get(), null, "Pictures/Screenshots/", "back.png", now));
        assertEquals("back-a", a.get().getChatAdapter().getData().get(40).wkMsg.channelID);
    }

    private static boolean noObserver(ChatActivity activity) {
        return shadowOf(activity.getContentResolver()).getContentObservers(IMAGES).isEmpty();
    }
}
