// Stand-in for the IM SDK's com.xinbida.wukongim.entity.WKChannel (AAR-only): a chat channel.
package com.xinbida.wukongim.entity;

import java.util.HashMap;

public class WKChannel {
    public String channelID;
    public byte channelType;
    public String channelName;
    public String channelRemark;
    public String avatarCacheKey;
    public int follow;
    public HashMap<String, Object> localExtra;
    public HashMap<String, Object> remoteExtraMap;
}
