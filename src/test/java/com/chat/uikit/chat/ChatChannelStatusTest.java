/*
 * Saves a user channel with status flags in localExtra, plus two group members, through the WKIM
 * managers. It then asks ChannelStatusChecker about blacklist, deletion, follow and membership
 * state. Both the flag values and the member status values are chosen to show which forms count.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import app.media.ChannelStatusChecker;

public class ChatChannelStatusTest {
    /**
     * Every member goes into the same group channel, type 2, with the given status.
     */
    private static WKChannelMember member(String uid, int status) {
        WKChannelMember m = new WKChannelMember();
        m.channelID = "status-group";
        m.channelType = 2;
        m.memberUID = uid;
        m.status = status;
        return m;
    }

    @Test
    public void statusReadsChannelAndMemberData() {
        WKChannel channel = new WKChannel();
        channel.channelID = "status-user";
        channel.channelType = 1;
        channel.localExtra = new HashMap<>();
        // Stored as the number 1, while be_deleted below holds the text "1".
        channel.localExtra.put("be_blacklist", 1);
        channel.localExtra.put("be_deleted", "1");
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(channel);
        WKIM.getInstance().getChannelMembersManager().save(Arrays.asList(member("in", 2), member("left", 1)));
        ChannelStatusChecker checker = ChannelStatusChecker.getInstance();

        assertTrue(checker.isBlacklisted("status-user"));
        // Only the number 1 marks a channel; the text "1" does not.
        assertFalse(checker.isDeleted("status-user"));
        assertTrue(checker.isNotFollowed("status-user"));
        // Changed after saving with no second save, yet the checker must see the new value.
        channel.follow = 1;
        assertFalse(checker.isNotFollowed("status-user"));
        // An unknown channel counts as neither blacklisted nor unfollowed.
        assertFalse(checker.isBlacklisted("nobody"));
        assertFalse(checker.isNotFollowed("nobody"));

        // Status 2 counts as a member, while status 1 and an unknown uid do not.
        assertTrue(checker.isMember("status-group", "in"));
        assertFalse(checker.isMember("status-group", "left"));
        assertFalse(checker.isMember("status-group", "stranger"));
    }
}
