/*
 * Describes sending several message contents to one channel, identified by id and type, from a
 * given activity; every field is public and mutable.
 */
package chat.ui;

import android.app.Activity;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.List;

public class SendRequest {
    public Activity activity;
    public String channelId;
    public byte channelType;
    public List<WKMessageContent> messages;

    /**
     * The list is stored, not copied.
     */
    public SendRequest(Activity activity, String channelId, byte channelType, List<WKMessageContent> list) {
        this.messages = list;
        this.activity = activity;
        this.channelId = channelId;
        this.channelType = channelType;
    }
}
