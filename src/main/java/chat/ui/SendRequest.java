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
     * str is the channel id and b is its type byte; the list is stored, not copied.
     */
    public SendRequest(Activity activity, String str, byte b, List<WKMessageContent> list) {
        this.messages = list;
        this.activity = activity;
        this.channelId = str;
        this.channelType = b;
    }
}
