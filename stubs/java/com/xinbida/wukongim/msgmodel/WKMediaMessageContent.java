// Stand-in for the IM SDK's com.xinbida.wukongim.msgmodel.WKMediaMessageContent (AAR-only): a
// content with a file behind it, remote (url) or on this device (localPath).
package com.xinbida.wukongim.msgmodel;

public class WKMediaMessageContent extends WKMessageContent {
    public String url;
    public String localPath;
}
