// Stand-in for the IM SDK's com.xinbida.wukongim.msgmodel.WKMessageContent (AAR-only): the base
// of a message's content.
package com.xinbida.wukongim.msgmodel;

import org.json.JSONObject;

public class WKMessageContent {
    /** The content type, e.g. 8 for a file. */
    public int type;

    /** The content as the JSON a message carries. */
    public JSONObject encodeMsg() {
        return new JSONObject();
    }

    /** The text shown for the message in lists. */
    public String getDisplayContent() {
        return "";
    }
}
