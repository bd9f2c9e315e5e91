// Stand-in for the IM SDK's com.xinbida.wukongim.entity.WKChannelMember (AAR-only): a member of a
// channel.
package com.xinbida.wukongim.entity;

public class WKChannelMember {
    public String channelID;
    public byte channelType;
    public String memberUID;
    public String memberName;
    public String memberRemark;
    public int status;
}
