/*
 * Shows one channel's messages under a bar of pinned messages. It is opened directly or through
 * open, which copies a ChatOpenEvent into the extras. onCreate builds the views in code, loads the
 * messages into ChatAdapter and scrolls to the message whose orderSeq was asked for. While in
 * front, onResume publishes the channel into WKUIKitApplication and takes the tip_msg_in_chat
 * handler; onPause gives both back. Sending a message reloads the whole list from the message
 * manager.
 */
package com.chat.uikit.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.config.AppConfig;
import com.chat.base.msgitem.WKChatBaseProvider;
import com.chat.base.msgitem.WKChatIteMsgFromType;
import com.chat.uikit.ChatStrings;
import com.chat.uikit.WKUIKitApplication;
import com.chat.uikit.chat.search.member.SearchWithMemberActivity;
import com.chat.uikit.message.MessageReceiptActivity;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.chat.file.FileMessageProvider;
import app.chat.msgitem.ChatMessageItem;
import app.event.EventDispatcher;
import chatview.ChatOpenEvent;

/**
 * A channel's chat: its pinned messages above its messages. Extras: channelId, channelType and an
 * optional orderSeq of the message to show.
 */
public class ChatActivity extends Activity {
    /**
     * Null when the intent has no channelId extra; onResume then publishes an empty string
     * instead.
     */
    private String channelId;
    private byte channelType;
    private ChatAdapter chatAdapter;
    private PinnedMessageBarView pinnedBar;
    private ScrollView scrollView;
    private RecyclerView list;

    public static void open(ChatOpenEvent event) {
        Intent intent = new Intent(event.context, ChatActivity.class)
                .putExtra("channelId", event.channelId)
                .putExtra("channelType", event.channelType)
                .putExtra("orderSeq", event.orderSeq);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added then as well as when the event asks for a
        // new task.
        if (event.isNewTask || !(event.context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        event.context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelId = getIntent().getStringExtra("channelId");
        // When the extra is missing, the channel type defaults to 1.
        channelType = getIntent().getByteExtra("channelType", (byte) 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        chatAdapter = new ChatAdapter();
        pinnedBar = new PinnedMessageBarView(this);
        root.addView(pinnedBar);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(chatAdapter);
        scrollView = new ScrollView(this);
        scrollView.addView(list);
        // Height 0 with weight 1 makes the scroll view take all the height left below the pinned
        // bar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Messages must be loaded before showMessage runs, because it searches the adapter's data.
        // An orderSeq of 0, which is also the default when the extra is missing, means no scroll.
        loadMessages();
        long orderSeq = getIntent().getLongExtra("orderSeq", 0);
        if (orderSeq != 0) showMessage(item -> item.wkMsg.orderSeq == orderSeq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat in front owns the current channel and the pinned-message taps.
        WKUIKitApplication.getInstance().chatChannelId = channelId == null ? "" : channelId;
        WKUIKitApplication.getInstance().chatChannelType = channelType;
        // Registered on every resume and removed on every pause, so only the chat in front answers
        // pinned-message taps. The event's payload is matched against each row's clientMsgNO.
        EventDispatcher.getInstance().addHandler("tip_msg_in_chat", clientMsgNo -> {
            showMessage(item -> item.wkMsg.clientMsgNO.equals(clientMsgNo));
            return null;
        });
        // Paired with the stop_screen_shot post in onPause, so screenshot watching covers only the
        // time this chat is in front.
        EventDispatcher.getInstance().post("start_screen_shot", this);
    }

    @Override
    protected void onPause() {
        EventDispatcher.getInstance().post("stop_screen_shot", this);
        EventDispatcher.getInstance().removeHandler("tip_msg_in_chat");
        // The id is cleared only while it still names this chat's channel, so a different channel
        // published there is left in place.
        if (TextUtils.equals(WKUIKitApplication.getInstance().chatChannelId, channelId)) {
            WKUIKitApplication.getInstance().chatChannelId = "";
        }
        super.onPause();
    }

    public ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * The message is stamped with this chat's channel and the signed-in uid. The list is then
     * rebuilt from the manager, so the new message shows among the stored ones.
     */
    public void sendMessage(WKMessageContent content) {
        WKMsg msg = new WKMsg();
        msg.channelID = channelId;
        msg.channelType = channelType;
        msg.fromUID = AppConfig.getInstance().getUid();
        msg.baseContentMsgModel = content;
        WKIM.getInstance().getMsgManager().sendMessage(msg);
        loadMessages();
    }

    /**
     * Each row is given its neighbours in stored order. With three messages, the first gets only
     * nextMsg, the middle one gets both, and the last gets only previousMsg. An empty channel
     * gives an empty list. The pinned bar is reloaded on every call.
     */
    private void loadMessages() {
        List<WKMsg> messages = WKIM.getInstance().getMsgManager().getMessages(channelId, channelType);
        List<ChatMessageItem> items = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageItem item = new ChatMessageItem(messages.get(i));
            if (i > 0) item.previousMsg = messages.get(i - 1);
            if (i < messages.size() - 1) item.nextMsg = messages.get(i + 1);
            items.add(item);
        }
        chatAdapter.setList(items);
        pinnedBar.reload();
    }

    /** A long press on a row: the message's receipts, or its sender's messages in this channel. */
    private void showMessageMenu(WKMsg msg) {
        // The choice's index decides the screen: 0 opens the message's receipts by messageID, and
        // 1 searches this channel for messages from the same sender.
        String[] choices = {getString(ChatStrings.receipt_title), getString(ChatStrings.search_member_messages)};
        new AlertDialog.Builder(this).setItems(choices, (dialog, which) -> startActivity(which == 0
                ? new Intent(this, MessageReceiptActivity.class).putExtra("message_id", msg.messageID)
                : new Intent(this, SearchWithMemberActivity.class)
                        .putExtra("channelID", channelId).putExtra("fromUID", msg.fromUID))).show();
    }

    /**
     * Scrolls to the first row the predicate accepts, and does nothing when none does. The scroll
     * is posted so that it runs after layout. Its target is the top of the list's child at the
     * row's index.
     */
    private void showMessage(Predicate<ChatMessageItem> which) {
        List<ChatMessageItem> items = chatAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                int row = i;
                scrollView.post(() -> scrollView.smoothScrollTo(0, list.getChildAt(row).getTop()));
                return;
            }
        }
    }

    /** The chat's rows: a provider draws the content types it knows, others show their text. */
    public static class ChatAdapter extends BaseQuickAdapter<ChatMessageItem, BaseViewHolder> {
        /**
         * Keyed by message content type. Only the file provider is registered, so every other type
         * falls back to plain text in convert.
         */
        private final Map<Integer, WKChatBaseProvider> providers = new HashMap<>();

        ChatAdapter() {
            // Layout id 0, because onCreateDefViewHolder builds each row in code instead of
            // inflating one.
            super(0);
            WKChatBaseProvider file = new FileMessageProvider();
            providers.put(file.getContentType(), file);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            // These padding values are in pixels, not dp.
            row.setPadding(16, 8, 16, 8);
            return new BaseViewHolder(row);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChatMessageItem item) {
            LinearLayout row = (LinearLayout) holder.itemView;
            // A row counts as sent when its sender's uid equals the signed-in uid; it is then
            // aligned to the end, otherwise to the start.
            WKChatIteMsgFromType from = TextUtils.equals(item.wkMsg.fromUID, AppConfig.getInstance().getUid())
                    ? WKChatIteMsgFromType.SEND : WKChatIteMsgFromType.RECEIVED;
            row.setGravity(from == WKChatIteMsgFromType.SEND ? Gravity.END : Gravity.START);
            row.setOnLongClickListener(v -> {
                ((ChatActivity) getContext()).showMessageMenu(item.wkMsg);
                return true;
            });
            WKChatBaseProvider provider = providers.get(item.wkMsg.type);
            if (provider == null) {
                TextView text = new TextView(getContext());
                WKMessageContent content = item.wkMsg.baseContentMsgModel;
                // Shows the decoded content's display text when there is one, otherwise the
                // message's raw content string.
                text.setText(content != null ? content.getDisplayContent() : item.wkMsg.content);
                row.addView(text);
                return;
            }
            // One provider instance serves every row of its type, so its context is set again
            // before each view is created and bound.
            provider.setContext(getContext());
            View view = provider.onCreateView(row, from);
            row.addView(view);
            provider.onBindView(holder.getAdapterPosition(), view, item, from);
        }
    }
}
