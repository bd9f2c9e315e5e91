package com.chat.uikit;

/**
 * The strings that the code reads, as R values under the names the code uses.
 */
public final class ChatStrings {
    private ChatStrings() {
    }
    public static final int realnameTitle = R.string.realname_title;
    public static final int networkError = R.string.network_error;
    public static final int requestFailed = R.string.realname_request_failed;
    public static final int realnameNotSubmitted = R.string.realname_not_submitted;
    public static final int realnameUnderReview = R.string.realname_under_review;
    public static final int realnameSubmitted = R.string.realname_submitted;
    public static final int realnameVerified = R.string.realname_verified;
    public static final int realnameRejected = R.string.realname_rejected;
    public static final int enterNameAndIdCard = R.string.realname_enter_name_and_id_card;
    public static final int invalidIdCard = R.string.realname_invalid_id_card;
    public static final int uploadIdCardImages = R.string.realname_upload_id_card_images;
    public static final int imageReadFailed = R.string.realname_image_read_failed;
}
