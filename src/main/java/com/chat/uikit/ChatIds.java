package com.chat.uikit;

/**
 * The view ids that the code reads, as R values under the names the code uses.
 */
public final class ChatIds {
    private ChatIds() {
    }
    public static final int avatarView = R.id.avatarView;
    public static final int badgeImageView = R.id.badgeImageView;
    public static final int channelFrameOne = R.id.channelFrameOne;
    public static final int channelFrameTwo = R.id.channelFrameTwo;
    public static final int channelImage = R.id.channelImage;
    public static final int channelLeftContainer = R.id.channelLeftContainer;
    public static final int channelNameText = R.id.channelNameText;
    public static final int channelStatusContainer = R.id.channelStatusContainer;
    public static final int channelTimeText = R.id.channelTimeText;
    public static final int conversationActionLayout = R.id.conversationActionLayout;
    public static final int conversationArrowIcon = R.id.conversationArrowIcon;
    public static final int conversationBadgeText = R.id.conversationBadgeText;
    public static final int conversationContentLayout = R.id.conversationContentLayout;
    public static final int conversationFooterLayout = R.id.conversationFooterLayout;
    public static final int conversationIcon = R.id.conversationIcon;
    public static final int conversationSubtitleText = R.id.conversationSubtitleText;
    public static final int conversationTimeText = R.id.conversationTimeText;
    public static final int conversationTitleText = R.id.conversationTitleText;
    public static final int counterFrameOne = R.id.counterFrameOne;
    public static final int counterFrameThree = R.id.counterFrameThree;
    public static final int counterFrameTwo = R.id.counterFrameTwo;
    public static final int counterIcon = R.id.counterIcon;
    public static final int counterOne = R.id.counterOne;
    public static final int counterThree = R.id.counterThree;
    public static final int counterTwo = R.id.counterTwo;
    public static final int radialProgress = R.id.radialProgress;
    public static final int formFirstEditText = R.id.formFirstEditText;
    public static final int formSecondEditText = R.id.formSecondEditText;
    public static final int formSpinner = R.id.formSpinner;
    public static final int formTitleView = R.id.formTitleView;
    public static final int headerContainerOne = R.id.headerContainerOne;
    public static final int headerContainerThree = R.id.headerContainerThree;
    public static final int headerContainerTwo = R.id.headerContainerTwo;
    public static final int headerIcon = R.id.headerIcon;
    public static final int headerLabelText = R.id.headerLabelText;
    public static final int headerTitleText = R.id.headerTitleText;
    public static final int imageView = R.id.imageView;
    public static final int progressButton = R.id.progressButton;
    public static final int progressFrameLayout = R.id.progressFrameLayout;
    public static final int progressView = R.id.progressView;
}
