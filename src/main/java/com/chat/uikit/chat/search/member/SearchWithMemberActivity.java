/*
 * Shows one member's messages in one channel as a paged list and opens the chat at a tapped
 * message. initView works out the member's display name and avatar for the adapter. initListener
 * wires load-more and item clicks, then asks for the first page. Each search reply replaces the
 * list on page 1 or appends to it on later pages. The pageIndex field is the shared cursor:
 * load-more raises it before a request, and a failed request lowers it again.
 */
package com.chat.uikit.chat.search.member;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.base.base.WKBaseActivity;
import com.chat.base.entity.GlobalMessage;
import com.chat.base.entity.GlobalSearchReq;
import com.chat.uikit.ChatStrings;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;

import app.media.ListUtils;
import databinding.SearchWithMemberBinding;

import chatview.ChatOpenEvent;

import app.event.EventDispatcher;

import java.util.ArrayList;

import search.GlobalSearchApi;

import memberadapter.MemberListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SearchWithMemberActivity extends WKBaseActivity<SearchWithMemberBinding> {
    /**
     * Both ids come from the launching intent in initPresenter and are used by every lookup and
     * search below.
     */
    private String channelId;
    private String fromUid;
    MemberListAdapter memberAdapter;
    /**
     * One-based page cursor; on 1 the reply replaces the list, on higher pages it is appended.
     */
    private int pageIndex = 1;

    @Override
    protected SearchWithMemberBinding getViewBinding() {
        return SearchWithMemberBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initPresenter() {
        channelId = getIntent().getStringExtra("channelID");
        fromUid = getIntent().getStringExtra("fromUID");
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.search_member_messages);
    }

    @Override
    protected void initView() {
        WKChannelMember member = WKIM.getInstance().getChannelMembersManager()
                .getMember(channelId, (byte) 2, fromUid);
        // Name priority, from lowest to highest, is member name, then member remark, then user
        // channel remark. For example, a member with an empty remark and name "A" whose user
        // channel remark is "B" is shown as "B".
        String name = "";
        if (member != null) {
            if (TextUtils.isEmpty(member.memberRemark)) {
                name = member.memberName;
            } else {
                name = member.memberRemark;
            }
        }
        // The user channel gives the avatar cache key, and a non-empty remark here overrides the
        // name taken from the member.
        WKChannel userChannel = WKIM.getInstance().getChannelManager().getChannel(fromUid, (byte) 1);
        String avatar = "";
        if (userChannel != null) {
            if (!TextUtils.isEmpty(userChannel.channelRemark)) {
                name = userChannel.channelRemark;
            }
            avatar = userChannel.avatarCacheKey;
        }
        memberAdapter = new MemberListAdapter(name, avatar);
        initAdapter(wkVBinding.list, memberAdapter);
    }

    @Override
    protected void initListener() {
        // Only load-more paging is used; pull-to-refresh is turned off, so onRefresh below does
        // nothing.
        wkVBinding.refreshLayout.setEnableRefresh(false);
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                searchMemberMessages();
            }
        });
        // memberAdapter is created in initView, so this line needs initView to have run first.
        memberAdapter.setOnItemClickListener((adapter, view, position) -> onMessageClick(adapter, view, position));
        searchMemberMessages();
    }

    private void onMessageClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter rows are the GlobalMessage items that searchMemberMessages puts in, so the
        // cast matches what the list holds.
        GlobalMessage msg = (GlobalMessage) adapter.getData().get(position);
        if (msg != null) {
            // The message sequence from the search result is turned into an order sequence, which
            // the chat view is given so it can open at that message.
            long orderSequence = WKIM.getInstance().getMsgManager()
                    .getMessageOrderSeq(msg.getMessage_seq(), msg.getChannel().getChannel_id(), msg.getChannel().getChannel_type());
            EventDispatcher.getInstance().post("chat_show_chat_view", new ChatOpenEvent(this, channelId, (byte) 2, orderSequence, false));
        }
    }

    /**
     * 分页搜索该成员在频道中的消息
     */
    private void searchMemberMessages() {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(8);
        // Asks for page pageIndex with 20 items per page, limited to this channel (type 2) and
        // this sender and to message types 1 and 8. The keyword is empty and both time bounds are
        // 0.
        GlobalSearchReq param = new GlobalSearchReq(1, "", channelId, (byte) 2, fromUid, "", types, pageIndex, 20, 0L, 0L);
        GlobalSearchApi.INSTANCE.search(param, (code, msg, data) -> {
            // Both spinners are stopped first so the layout never stays in a loading state,
            // whatever the outcome.
            wkVBinding.refreshLayout.finishLoadMore();
            wkVBinding.refreshLayout.finishRefresh();
            if (code != 200) {
                // The failed page is asked for again by the next load-more.
                if (pageIndex > 1) pageIndex--;
                showToast(msg);
                return null;
            }
            // An empty page after the first one ends paging by turning load-more off; an empty
            // first page leaves the list as it is.
            if (data == null || ListUtils.isNullOrEmpty(data.messages)) {
                if (pageIndex != 1) {
                    wkVBinding.refreshLayout.setEnableLoadMore(false);
                }
                return null;
            }
            if (pageIndex == 1) {
                memberAdapter.setList(data.messages);
            } else {
                memberAdapter.addData(data.messages);
            }
            return null;
        });
    }
}
