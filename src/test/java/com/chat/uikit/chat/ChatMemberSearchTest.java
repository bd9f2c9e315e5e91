/*
 * Drives the member-message search screen against a BackendServer that is started fresh for each
 * test, with ApiConfig pointed at it. open() starts SearchWithMemberActivity for the g-search
 * channel and one sender. The tests wait for the RecyclerView to fill, then call the
 * SmartRefreshLayout's autoLoadMore to ask for further pages and watch when it refuses. The first
 * test covers paging, a failed page, the end of the list and opening the chat at a message. The
 * second covers a name taken from a user remark and load-more after an empty first page.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.config.ApiConfig;
import com.chat.uikit.ChatIds;
import com.chat.uikit.chat.search.member.SearchWithMemberActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChatMemberSearchTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port; the base URL must come from server.url()
        // before any screen makes a request.
        server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SearchWithMemberActivity open(String fromUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchWithMemberActivity.class)
                .putExtra("channelID", "g-search").putExtra("fromUID", fromUid);
        return Robolectric.buildActivity(SearchWithMemberActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void memberMessagesPageInAppendStopAndOpenTheChat() throws Exception {
        // 25 text messages from u7 make one full page of 20 and a short page of 5; u8's message
        // and u7's type-2 message never show, as the final list holds exactly hello 25 down to
        // hello 1.
        for (int i = 1; i <= 25; i++) server.addMessage("g-search", 2, "u7", 1, "hello " + i);
        server.addMessage("g-search", 2, "u8", 1, "other");
        server.addMessage("g-search", 2, "u7", 2, "image");
        WKChannelMember member = new WKChannelMember();
        member.channelID = "g-search";
        member.channelType = 2;
        member.memberUID = "u7";
        member.memberName = "Seven";
        WKIM.getInstance().getChannelMembersManager().save(Collections.singletonList(member));

        SearchWithMemberActivity activity = open("u7");
        RecyclerView list = activity.findViewById(ChatIds.searchMemberList);
        SmartRefreshLayout refresh = activity.findViewById(ChatIds.searchMemberRefresh);
        // The first page holds 20 rows, newest first, so hello 25 is on top and its name comes
        // from the saved channel member.
        ChatTestSupport.await(() -> list.getChildCount() == 20);
        assertEquals("Seven", text(list.getChildAt(0), ChatIds.searchMemberName));
        assertEquals("hello 25", text(list.getChildAt(0), ChatIds.searchMemberContent));

        // A page that fails is asked for again by the next load-more.
        ApiConfig.setBaseUrl(server.url() + "/gone");
        assertTrue(refresh.autoLoadMore());
        // settle lets the failing request end before the good URL is restored, so the retry below
        // is a separate load.
        ChatTestSupport.settle();
        ApiConfig.setBaseUrl(server.url());
        assertTrue(refresh.autoLoadMore());
        // The retried page brings the last 5 rows, ending with the oldest, hello 1.
        ChatTestSupport.await(() -> list.getChildCount() == 25);
        assertEquals("hello 1", text(list.getChildAt(24), ChatIds.searchMemberContent));
        // One more load still starts after the short page; it adds no rows, and from then on
        // autoLoadMore returns false and the count stays at 25.
        assertTrue(refresh.autoLoadMore());
        ChatTestSupport.await(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        assertEquals(25, list.getChildCount());

        // hello 25 was the 25th message added to g-search, and the chat is expected to open with
        // orderSeq 25 × 1000 = 25000.
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g-search", chat.getStringExtra("channelId"));
        assertEquals(25000, chat.getLongExtra("orderSeq", 0));
    }

    @Test
    public void emptyFirstPageKeepsLoadMoreAndUserRemarkWins() throws Exception {
        WKChannel user = new WKChannel();
        user.channelID = "u9";
        user.channelType = 1;
        user.channelRemark = "Nine";
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(user);
        // A type-8 message with empty content still gets a row, while the g-other message is
        // outside the searched channel; the single row's name is u9's channel remark.
        server.addMessage("g-search", 2, "u9", 8, "");
        server.addMessage("g-other", 2, "u9", 1, "elsewhere");

        SearchWithMemberActivity activity = open("u9");
        RecyclerView list = activity.findViewById(ChatIds.searchMemberList);
        SmartRefreshLayout refresh = activity.findViewById(ChatIds.searchMemberRefresh);
        ChatTestSupport.await(() -> list.getChildCount() == 1);
        assertEquals("Nine", text(list.getChildAt(0), ChatIds.searchMemberName));

        // A sender with no messages: the empty first page leaves load-more on for one more try,
        // and the second empty result turns it off.
        SearchWithMemberActivity none = open("nobody");
        SmartRefreshLayout noneRefresh = none.findViewById(ChatIds.searchMemberRefresh);
        ChatTestSupport.settle();
        assertTrue(noneRefresh.autoLoadMore());
        ChatTestSupport.settle();
        assertFalse(noneRefresh.autoLoadMore());
    }
}
