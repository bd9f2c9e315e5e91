/*
 * Holds typed references to the views of one data-bound layout: a blur view, several bars and
 * frames, an input field, a panel switch with its container and view, two RecyclerViews and two
 * nested bindings. Every field is public and final and is assigned once in the protected
 * constructor, which ChatInputBindingImpl calls with views taken from its bindings array. Callers
 * read the fields directly; beyond holding them, the class only passes the binding component, root
 * and field count on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.ContactEditText;
import com.chat.base.views.blurview.ShapeBlurView;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

/**
 * Abstract so that the view lookup lives in a subclass; ChatInputBindingImpl extends it and
 * supplies every field through the constructor.
 */
public abstract class ChatInputBinding extends ViewDataBinding {
    public final RelativeContentContainer contentContainer;
    public final LinearLayout bottomBar;
    public final FrameLayout mainFrame;
    public final LinearLayout secondBar;
    public final RelativeLayout contentLayout;
    /**
     * A nested view binding rather than a view; ChatInputBindingImpl sets it to null when its slot
     * in the bindings array is empty, so callers must check it before use.
     */
    public final CounterProgressBinding includedBar;
    public final LinearLayout parent;
    public final ShapeBlurView blurView;
    public final LinearLayout topBar;
    public final LinearLayout searchHeader;

    public final AppCompatImageView searchUserBtn;

    public final FrameLayout chatSearchRoot;

    public final FrameLayout panelFrame;
    public final RecyclerView channelSearchRv;
    public final ContactEditText inputEdit;
    /**
     * Typed as plain View, so code that reads it gets no subclass methods without a cast.
     */
    public final View divider;
    public final AppCompatImageView actionIcon;
    public final LinearLayout emojiButton;
    public final LinearLayout toolButton;

    public final LinearLayout searchLayout;
    public final LinearLayout searchBarLayout;
    public final TextView titleText;
    public final LinearLayout channelTitleLayout;
    public final TextView channelTitleText;
    public final TextView topRightText;
    public final AppCompatImageView setting;
    public final TextView searchTitleText;

    /**
     * ChatInputBindingImpl fills panelContainer from slot 35 and panelView from slot 36 of its
     * bindings array, and panelSwitch from slot 5.
     */
    public final PanelContainer panelContainer;
    public final PanelView panelView;

    public final PanelSwitchLayout panelSwitch;
    public final FrameLayout extraFrame;
    public final LinearLayout channelMembersLayout;
    public final RecyclerView channelMembersRv;
    public final AppCompatImageView addButton;
    public final AppCompatImageView topIcon;
    public final TextView backBtn;

    /**
     * Like includedBar, this is a nested binding that is null when ChatInputBindingImpl found no
     * view for its slot.
     */
    public final ChannelItemBinding channelMemberItemBinding;

    /**
     * ChatInputBindingImpl passes views to this constructor purely by position. Many of them share
     * a type such as LinearLayout, TextView or AppCompatImageView. Reordering parameters without
     * updating that call swaps views silently instead of failing to compile. bindingComponent, root
     * and localFieldCount go straight to ViewDataBinding.
     */
    protected ChatInputBinding(Object bindingComponent, View root, int localFieldCount, ShapeBlurView blurView, LinearLayout topBar, LinearLayout secondBar, FrameLayout mainFrame, CounterProgressBinding includedBar, LinearLayout bottomBar, RelativeContentContainer contentContainer, ContactEditText inputEdit, View divider, AppCompatImageView actionIcon, FrameLayout extraFrame, LinearLayout emojiButton, LinearLayout toolButton, TextView titleText, LinearLayout channelTitleLayout, TextView channelTitleText, TextView topRightText, AppCompatImageView setting, AppCompatImageView addButton, AppCompatImageView topIcon, LinearLayout searchLayout, LinearLayout searchBarLayout, TextView searchTitleText, PanelContainer panelContainer, PanelView panelView, PanelSwitchLayout panelSwitch, FrameLayout panelFrame, LinearLayout channelMembersLayout, RecyclerView channelMembersRv, FrameLayout chatSearchRoot, RelativeLayout contentLayout, LinearLayout parent, LinearLayout searchHeader, AppCompatImageView searchUserBtn, TextView backBtn, RecyclerView channelSearchRv, ChannelItemBinding channelMemberItemBinding) {
        // localFieldCount sets how many observable local fields ViewDataBinding tracks;
        // ChatInputBindingImpl passes 0, which matches its onFieldChange returning false.
        super(bindingComponent, root, localFieldCount);
        // The assignments follow the parameter order, not the field declaration order. Because
        // every field is final, each must be assigned exactly once here or the class will not
        // compile.
        this.blurView = blurView;
        this.topBar = topBar;
        this.secondBar = secondBar;
        this.mainFrame = mainFrame;
        this.includedBar = includedBar;
        this.bottomBar = bottomBar;
        this.contentContainer = contentContainer;

        this.inputEdit = inputEdit;
        this.divider = divider;
        this.actionIcon = actionIcon;
        this.extraFrame = extraFrame;
        this.emojiButton = emojiButton;
        this.toolButton = toolButton;
        this.titleText = titleText;
        this.channelTitleLayout = channelTitleLayout;
        this.channelTitleText = channelTitleText;
        this.topRightText = topRightText;
        this.setting = setting;
        this.addButton = addButton;
        this.topIcon = topIcon;
        this.searchLayout = searchLayout;
        this.searchBarLayout = searchBarLayout;
        this.searchTitleText = searchTitleText;
        this.panelContainer = panelContainer;
        this.panelView = panelView;
        this.panelSwitch = panelSwitch;
        this.panelFrame = panelFrame;
        this.channelMembersLayout = channelMembersLayout;
        this.channelMembersRv = channelMembersRv;
        this.chatSearchRoot = chatSearchRoot;
        this.contentLayout = contentLayout;
        this.parent = parent;
        this.searchHeader = searchHeader;
        this.searchUserBtn = searchUserBtn;
        this.backBtn = backBtn;
        this.channelSearchRv = channelSearchRv;
        this.channelMemberItemBinding = channelMemberItemBinding;
    }

}
