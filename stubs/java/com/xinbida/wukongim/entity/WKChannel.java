// Stand-in for the IM SDK's com.xinbida.wukongim.entity.WKChannel (AAR-only): a chat channel.
package com.xinbida.wukongim.entity;

public class WKChannel {
    public String channelID;
    public byte channelType;
}
