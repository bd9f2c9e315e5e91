// Stand-in for the IM SDK's com.xinbida.wukongim.msgmodel.WKMessageContent (AAR-only): the base
// of a message's content.
package com.xinbida.wukongim.msgmodel;

public class WKMessageContent {
}
