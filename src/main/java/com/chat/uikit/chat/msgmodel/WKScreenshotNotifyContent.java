/*
 * A message content announcing that a member took a screenshot, carrying that member's uid and
 * name. encodeMsg writes the type and both fields as JSON, and getDisplayContent fills the name
 * into the screenshot_notice string.
 */
package com.chat.uikit.chat.msgmodel;

import com.chat.uikit.ChatStrings;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

/**
 * The notice a chat gets when a member takes a screenshot of it.
 */
public class WKScreenshotNotifyContent extends WKMessageContent {
    public String fromUid;
    public String fromName;

    public WKScreenshotNotifyContent() {
        // The content type of screenshot notices, apart from text (1) and files (8).
        type = 20;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("from_uid", fromUid);
            json.put("from_name", fromName);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String getDisplayContent() {
        return AppContext.getInstance().getContext().getString(ChatStrings.screenshot_notice, fromName);
    }
}
