/*
 * Shows a bar of pinned chat messages above a chat, fed from one of two sources. In message mode,
 * reload scans the hosting ChatActivity's adapter for items flagged pinned and keeps their WKMsg
 * objects. In pinned mode, setPinnedData parses a JSON payload into PinnedItem previews, and from
 * then on reload only redraws. Every change funnels into rebuildViews, which empties the container
 * and draws one of four layouts: a placeholder, a single row, a collapsed summary row with an
 * expand link, or every row plus a collapse link. Tapping a row posts a "tip_msg_in_chat" event
 * carrying the message's client message number, and clearAll returns the bar to message mode.
 */
package com.chat.uikit.chat;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import res.ChatDrawables;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.ChatIds;
import com.chat.uikit.ChatLayouts;
import com.chat.uikit.ChatStrings;
import com.xinbida.wukongim.entity.WKMsg;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import app.media.ListUtils;

import app.event.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.msgitem.ChatMessageItem;

public class PinnedMessageBarView extends LinearLayout {

    private final ChatActivity activity;
    /**
     * Message-mode list, rebuilt by each reload and kept sorted by ascending messageSeq, so the
     * lowest sequence comes first and is labelled "1.".
     */
    private final List<WKMsg> messages = new ArrayList<>();
    /**
     * Pinned-mode list, filled only by setPinnedData and also sorted by ascending sequence.
     */
    private final List<PinnedItem> pinnedItems = new ArrayList<>();

    /**
     * True when every row is drawn. clearAll and setPinnedData reset it to false, so new data
     * always starts collapsed.
     */
    private boolean expanded;

    private LinearLayout container;
    private ScrollView scrollView;

    public PinnedMessageBarView(ChatActivity activity) {
        super(activity);
        this.activity = activity;

        this.setOrientation(VERTICAL);

        // Inflating with attachToRoot true puts the layout's children inside this LinearLayout,
        // which is why the container and scroll view can be found on this view right afterwards.
        LayoutInflater.from(activity).inflate(ChatLayouts.view_pinned_message_bar, this, true);

        this.container = this.findViewById(ChatIds.pinned_message_container);
        this.scrollView = this.findViewById(ChatIds.pinned_message_scroll);
    }

    public void reload() {
        // Once setPinnedData has run, the adapter is ignored and the server list is only redrawn
        // until clearAll switches back.
        if (pinnedMode) {
            rebuildViews();
            return;
        }
        // The list is cleared before the null checks, so a missing activity or adapter leaves it
        // empty and the bar shows the placeholder rather than stale rows.
        messages.clear();
        if (activity == null || activity.getChatAdapter() == null) {
            rebuildViews();
            return;
        }

        List<ChatMessageItem> items = activity.getChatAdapter().getData();
        if (ListUtils.isNullOrEmpty(items)) {
            rebuildViews();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ChatMessageItem item = items.get(i);
            // a flag value of 1 marks a pinned message
            if (item != null && item.wkMsg != null && item.pinned == 1) {
                messages.add(item.wkMsg);
            }
        }
        // Orders by ascending sequence; for example, sequences 12, 5, 9 become 5, 9, 12.
        Collections.sort(messages, (a, b) -> Long.compare(a.messageSeq, b.messageSeq));
        rebuildViews();
    }

    /**
     * Leaves pinned mode, so the next reload reads the adapter again.
     */
    public void clearAll() {
        pinnedMode = false;
        expanded = false;
        pinnedItems.clear();
        messages.clear();
        rebuildViews();
    }

    /**
     * Defaults to false, so a new bar starts in message mode; setPinnedData switches it on and
     * clearAll switches it off.
     */
    private boolean pinnedMode;

    /**
     * Expects an object with a "pinned_messages" array (entries carrying message_id, message_seq
     * and is_deleted) and a "messages" array of full messages. A null object still switches to
     * pinned mode and shows the placeholder.
     */
    public void setPinnedData(JSONObject data) {
        pinnedItems.clear();
        pinnedMode = true;
        expanded = false;
        if (data == null) {
            rebuildViews();
            return;
        }
        JSONArray pinnedArr = data.getJSONArray("pinned_messages");
        JSONArray msgsArr = data.getJSONArray("messages");

        // Indexes the full messages by id so each pinned entry is matched with one lookup; a later
        // message with the same id replaces an earlier one.
        Map<String, JSONObject> msgMap = new HashMap<>();
        if (msgsArr != null) {
            for (int i = 0; i < msgsArr.size(); i++) {
                JSONObject m = msgsArr.getJSONObject(i);
                if (m != null) {
                    String id = extractMessageId(m);
                    if (!TextUtils.isEmpty(id)) msgMap.put(id, m);
                }
            }
        }

        if (pinnedArr != null) {
            for (int i = 0; i < pinnedArr.size(); i++) {
                JSONObject item = pinnedArr.getJSONObject(i);
                if (item == null) continue;
                // Entries flagged deleted, and entries without an id, are skipped and never shown.
                if (item.getIntValue("is_deleted") == 1) continue;
                String messageId = item.getString("message_id");
                if (TextUtils.isEmpty(messageId)) continue;

                long seq = item.getLongValue("message_seq");
                JSONObject matched = msgMap.get(messageId);
                // A pinned entry with no matching message still gets a row, with an empty client
                // number and an empty preview. It shows the placeholder text, and tapping it does
                // nothing because openPinnedMessage returns early on an empty number.
                String clientMsgNo = matched != null ? matched.getString("client_msg_no") : "";
                String preview = extractPreview(matched);
                pinnedItems.add(new PinnedItem(messageId, seq, clientMsgNo, preview));
            }
        }
        // Sorted by the pin's message_seq; a missing seq reads as 0 and sorts first.
        Collections.sort(pinnedItems, Comparator.comparingLong(pi -> pi.messageSeq));

        rebuildViews();
    }

    /**
     * Picks the preview in this order: a string content, then the "text" field of an object
     * content, then a fixed label for any positive type. An empty string content returns "" at
     * once and never reaches the type check.
     */
    private static String extractPreview(JSONObject messageObj) {
        if (messageObj == null) return "";
        JSONObject payload = messageObj.getJSONObject("payload");
        if (payload == null) return "";

        Object contentObj = payload.get("content");
        if (contentObj instanceof String) {
            return ellipsize((String) contentObj);
        }
        if (contentObj instanceof JSONObject) {
            JSONObject c = (JSONObject) contentObj;
            String text = c.getString("text");
            if (!TextUtils.isEmpty(text)) return ellipsize(text);
        }
        int type = payload.getIntValue("type");
        if (type > 0) return "[消息]";
        return "";
    }

    /**
     * Trims before measuring, so surrounding spaces don't count. A 30-character message becomes
     * its first 28 characters plus "…", while one of 28 or fewer is returned whole.
     */
    private static String ellipsize(String s) {
        if (TextUtils.isEmpty(s)) return "";
        s = s.trim();
        if (s.length() > 28) return s.substring(0, 28) + "…";
        return s;
    }

    /**
     * Immutable snapshot of one server-side pin, holding just what a row needs to draw itself and
     * to jump to the message.
     */
    private static final class PinnedItem {
        final String messageId;
        final long messageSeq;
        final String clientMsgNo;
        final String preview;

        PinnedItem(String messageId, long messageSeq, String clientMsgNo, String preview) {
            this.messageId = messageId;
            this.messageSeq = messageSeq;
            this.clientMsgNo = clientMsgNo;
            this.preview = preview;
        }
    }

    private void rebuildViews() {
        // Every path rebuilds from scratch, so callers need only change state and then call this.
        container.removeAllViews();
        if (pinnedMode) {
            rebuildPinnedViews();
            updateBackground();
            return;
        }

        if (messages.isEmpty()) {
            addPlaceholderRow(null);
            updateBackground();
            return;
        }

        // A lone message gets a total of 1, which hides its index number, and no expand link is
        // needed.
        if (messages.size() == 1) {
            addMessageRow(messages.get(0), 0, 1);
            updateBackground();
            return;
        }

        if (!expanded) {
            addCollapsedMessageRow();
            updateBackground();
            return;
        }

        // When expanded, rows are numbered from 1 in sequence order and followed by a collapse
        // link that sets expanded back to false.
        for (int i = 0; i < messages.size(); i++) {
            addMessageRow(messages.get(i), i, messages.size());
        }
        addCollapseRow();
        updateBackground();
    }

    private void rebuildPinnedViews() {
        if (pinnedItems.isEmpty()) {
            addPlaceholderRow(null);
            return;
        }

        if (pinnedItems.size() == 1) {
            // isSingle true hides the index, matching the one-message case of message mode.
            addPinnedRow(pinnedItems.get(0), 0, true);
            return;
        }

        if (!expanded) {
            addCollapsedPinnedRow();
            return;
        }

        for (int i = 0; i < pinnedItems.size(); i++) {
            addPinnedRow(pinnedItems.get(i), i, false);
        }
        addCollapseRow();
    }

    /**
     * Builds one row showing the lowest-sequence pinned message, the total count and a tappable
     * expand label at the end.
     */
    private void addCollapsedMessageRow() {
        WKMsg first = messages.get(0);
        String text = extractDisplayText(first);
        if (TextUtils.isEmpty(text)) text = getContext().getString(ChatStrings.pinned_message_placeholder);

        String countLabel = getContext().getString(ChatStrings.pinned_message_count, messages.size());
        String expandLabel = getContext().getString(ChatStrings.pinned_message_expand);
        SpannableString spannable = new SpannableString(text + " · " + countLabel + " " + expandLabel);
        // The expand label is the tail of the string, so the span runs from the total length minus
        // the label's length to the end. For example, a 20-character string ending in a
        // 2-character label gets a span over 18..20.
        int expandStart = spannable.length() - expandLabel.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setExpanded(true);
                refreshFromState();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link gets its own color and drops the default underline.
                ds.setColor(Color.parseColor("#1677FF"));
                ds.setUnderlineText(false);
            }
        }, expandStart, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        View row = LayoutInflater.from(getContext()).inflate(ChatLayouts.item_pinned_message, container, false);
        TextView indexText = row.findViewById(ChatIds.pinned_message_index);
        TextView contentText = row.findViewById(ChatIds.pinned_message_content);
        indexText.setVisibility(GONE);
        contentText.setText(spannable);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The movement method makes the text take every tap; one off the label (no link
        // selected) goes on to the row.
        contentText.setOnClickListener(v -> {
            if (contentText.getSelectionStart() < 0) row.performClick();
        });
        row.setOnClickListener(v -> {
            // Rows with no client message number ignore taps.
            if (!TextUtils.isEmpty(first.clientMsgNO)) {
                EventDispatcher.getInstance().post("tip_msg_in_chat", first.clientMsgNO);
            }
        });
        container.addView(row);
    }

    /**
     * Pinned-mode twin of addCollapsedMessageRow; a tap outside the expand label opens the first
     * pin through onPinnedRowClick.
     */
    private void addCollapsedPinnedRow() {
        PinnedItem first = pinnedItems.get(0);
        String text = TextUtils.isEmpty(first.preview) ? getContext().getString(ChatStrings.pinned_message_placeholder) : first.preview;
        String countLabel = getContext().getString(ChatStrings.pinned_message_count, pinnedItems.size());
        String expandLabel = getContext().getString(ChatStrings.pinned_message_expand);
        SpannableString spannable = new SpannableString(text + " · " + countLabel + " " + expandLabel);
        int expandStart = spannable.length() - expandLabel.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setExpanded(true);
                refreshFromState();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1677FF"));
                ds.setUnderlineText(false);
            }
        }, expandStart, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        View row = LayoutInflater.from(getContext()).inflate(ChatLayouts.item_pinned_message, container, false);
        TextView indexText = row.findViewById(ChatIds.pinned_message_index);
        TextView contentText = row.findViewById(ChatIds.pinned_message_content);
        indexText.setVisibility(GONE);
        contentText.setText(spannable);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setOnClickListener(v -> {
            if (contentText.getSelectionStart() < 0) row.performClick();
        });
        row.setOnClickListener(v -> onPinnedRowClick(first, v));
        container.addView(row);
    }

    /**
     * Any exception from getDisplayContent yields "", which callers replace with the placeholder
     * string.
     */
    private static String extractDisplayText(WKMsg msg) {
        if (msg == null || msg.baseContentMsgModel == null) return "";
        try {
            String content = msg.baseContentMsgModel.getDisplayContent();
            if (TextUtils.isEmpty(content)) return "";
            return ellipsize(content);
        } catch (Exception e) {
            return "";
        }
    }

    private void addMessageRow(WKMsg msg, int index, int total) {
        View row = LayoutInflater.from(getContext()).inflate(ChatLayouts.item_pinned_message, container, false);
        TextView indexText = row.findViewById(ChatIds.pinned_message_index);
        TextView contentText = row.findViewById(ChatIds.pinned_message_content);

        // Numbers appear only when more than one row is shown; index 0 is drawn as "1.".
        indexText.setVisibility(total <= 1 ? GONE : VISIBLE);
        if (total > 1) indexText.setText((index + 1) + ".");

        String text = extractDisplayText(msg);
        contentText.setText(TextUtils.isEmpty(text) ? getContext().getString(ChatStrings.pinned_message_placeholder) : text);
        // Captured once so the click listener never reads msg later; a null msg gives a row that
        // ignores taps.
        String clientMsgNo = msg != null ? msg.clientMsgNO : null;
        row.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(clientMsgNo)) {
                EventDispatcher.getInstance().post("tip_msg_in_chat", clientMsgNo);
            }
        });

        container.addView(row);
    }

    private void addCollapseRow() {
        TextView collapseText = new TextView(getContext());
        collapseText.setText(ChatStrings.pinned_message_collapse);
        collapseText.setTextColor(Color.parseColor("#1677FF"));
        // Converts 8 dp to pixels; at density 2.0 that is 16 px left and right and 8 px top and
        // bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        collapseText.setPadding(pad, pad / 2, pad, pad / 2);
        collapseText.setOnClickListener(v -> collapseBar(v));
        container.addView(collapseText);
    }

    private void addPinnedRow(PinnedItem item, int index, boolean isSingle) {
        View row = LayoutInflater.from(getContext()).inflate(ChatLayouts.item_pinned_message, container, false);
        TextView indexText = row.findViewById(ChatIds.pinned_message_index);
        TextView contentText = row.findViewById(ChatIds.pinned_message_content);

        indexText.setVisibility(isSingle ? GONE : VISIBLE);
        if (!isSingle) indexText.setText((index + 1) + ".");
        contentText.setText(TextUtils.isEmpty(item.preview) ? getContext().getString(ChatStrings.pinned_message_placeholder) : item.preview);
        row.setOnClickListener(v -> onPinnedItemClick(item, v));
        container.addView(row);
    }

    /**
     * Every caller in this class passes null, so the row always shows the placeholder resource.
     */
    private void addPlaceholderRow(String text) {
        View row = LayoutInflater.from(getContext()).inflate(ChatLayouts.item_pinned_message, container, false);
        TextView indexText = row.findViewById(ChatIds.pinned_message_index);
        TextView contentText = row.findViewById(ChatIds.pinned_message_content);
        indexText.setVisibility(GONE);
        contentText.setText(TextUtils.isEmpty(text) ? getContext().getString(ChatStrings.pinned_message_placeholder) : text);
        // Removes any click handling so the placeholder row does nothing on tap.
        row.setOnClickListener(null);
        container.addView(row);
    }

    /**
     * Re-applied after every rebuild, and skipped when the layout has no scroll view.
     */
    private void updateBackground() {
        if (scrollView == null) return;
        scrollView.setBackgroundResource(ChatDrawables.pinned_message_bar_bg);
    }

    private void onPinnedItemClick(PinnedItem tapped, View sourceView) {
        openPinnedMessage(tapped);
    }

    private void setExpanded(boolean value) {
        expanded = value;
    }

    private void refreshFromState() {
        rebuildViews();
    }

    private void collapseBar(View v) {
        expanded = false;
        rebuildViews();
    }

    private void onPinnedRowClick(PinnedItem tapped, View v) {
        openPinnedMessage(tapped);
    }

    /**
     * Jumps to a pin only when it was matched to a full message that has a client number.
     */
    private void openPinnedMessage(PinnedItem item) {
        if (item == null || TextUtils.isEmpty(item.clientMsgNo)) return;
        EventDispatcher.getInstance().post("tip_msg_in_chat", item.clientMsgNo);
    }

    /**
     * In message mode this scans the adapter directly rather than the messages list, so it
     * reflects the current adapter even when reload hasn't run since the adapter changed.
     */
    public boolean hasPinnedMessages() {
        if (pinnedMode) {
            return !pinnedItems.isEmpty();
        }
        if (activity == null || activity.getChatAdapter() == null) return false;
        List<ChatMessageItem> items = activity.getChatAdapter().getData();
        if (ListUtils.isNullOrEmpty(items)) return false;
        for (int i = 0; i < items.size(); i++) {
            ChatMessageItem item = items.get(i);
            if (item != null && item.pinned == 1 && item.wkMsg != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the "message_idstr" string. Otherwise it converts "message_id" with String.valueOf,
     * so a number 42 becomes "42", and it returns "" when both are absent.
     */
    private static String extractMessageId(JSONObject message) {
        String id = message.getString("message_idstr");
        if (!TextUtils.isEmpty(id)) return id;
        Object messageId = message.get("message_id");
        if (messageId != null) return String.valueOf(messageId);
        return "";
    }
}
