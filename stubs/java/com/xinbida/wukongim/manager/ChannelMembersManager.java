// Stand-in for the IM SDK's channel member manager (AAR-only): members by channel and uid, in
// memory.
package com.xinbida.wukongim.manager;

import com.xinbida.wukongim.entity.WKChannelMember;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelMembersManager {
    private final Map<String, WKChannelMember> members = new ConcurrentHashMap<>();

    public WKChannelMember getMember(String channelID, byte channelType, String uid) {
        return members.get(channelType + "/" + channelID + "/" + uid);
    }

    public void save(List<WKChannelMember> list) {
        for (WKChannelMember m : list) members.put(m.channelType + "/" + m.channelID + "/" + m.memberUID, m);
    }
}
