/*
 * Binds rows of GlobalMessage that all share one sender, so every row gets the name and avatar
 * given at construction, and only the text comes from each message. A null payload shows an empty
 * text.
 */
package memberadapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.entity.GlobalMessage;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;

/**
 * The messages of one member: each row shows the member's name and avatar and the message's text.
 */
public class MemberListAdapter extends BaseQuickAdapter<GlobalMessage, BaseViewHolder> {
    private final String name;
    private final String avatar;

    public MemberListAdapter(String name, String avatar) {
        super(ChatLayouts.item_search_member_message);
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    protected void convert(BaseViewHolder holder, GlobalMessage item) {
        holder.setText(ChatIds.searchMemberName, name);
        // No image loader here: the avatar view carries the avatar's cache key.
        holder.getView(ChatIds.searchMemberAvatar).setTag(avatar);
        JSONObject payload = item.payload;
        // fastjson's getString gives null for a missing key, and isEmpty treats that the same as
        // an empty string.
        String text = payload == null ? "" : payload.getString("content");
        // A file message has no text: its name stands for it.
        if (TextUtils.isEmpty(text) && payload != null) text = payload.getString("name");
        holder.setText(ChatIds.searchMemberContent, text);
    }
}
