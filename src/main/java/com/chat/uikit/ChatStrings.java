package com.chat.uikit;

/**
 * The strings that the code reads, as R values under the names the code uses.
 */
public final class ChatStrings {
    private ChatStrings() {
    }
    public static final int pinned_message_placeholder = R.string.pinned_message_placeholder;
    public static final int pinned_message_count = R.string.pinned_message_count;
    public static final int pinned_message_expand = R.string.pinned_message_expand;
    public static final int pinned_message_collapse = R.string.pinned_message_collapse;
    public static final int defaultFileName = R.string.default_file_name;
    public static final int fileUrlEmpty = R.string.file_url_empty;
    public static final int openFileFailed = R.string.open_file_failed;
    public static final int search_member_messages = R.string.search_member_messages;
    public static final int search_failed = R.string.search_failed;
    public static final int receipt_title = R.string.receipt_title;
    public static final int screenshot_notice = R.string.screenshot_notice;
    public static final int realnameTitle = R.string.realname_title;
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
    public static final int SIGN_IN_TITLE = R.string.sign_in_title;
    public static final int SIGN_IN = R.string.sign_in;
    public static final int SIGNED = R.string.signed;
    public static final int SIGNED_TODAY = R.string.signed_today;
    public static final int SIGN_IN_SUCCESS = R.string.sign_in_success;
    public static final int SIGN_IN_DAYS_FORMAT = R.string.sign_in_days_format;
    public static final int NETWORK_ERROR = R.string.network_error;
    public static final int network_error = R.string.network_error;
    public static final int networkError = R.string.network_error;
    public static final int UNKNOWN_ERROR = R.string.unknown_error;
    public static final int data_error = R.string.data_error;
    public static final int request_failed = R.string.request_failed;
    public static final int operationFailed = R.string.operation_failed;
    public static final int REFERRAL_CODE_TITLE = R.string.referral_code_title;
    public static final int NO_REFERRAL_CODE = R.string.no_referral_code;
    public static final int COPIED = R.string.copied;
    public static final int RECHARGE_TITLE = R.string.recharge_title;
    public static final int RECHARGE_CREATED = R.string.recharge_created;
    public static final int INVALID_AMOUNT = R.string.invalid_amount;
    public static final int invalidAmount = R.string.invalid_amount;
    public static final int invalid_amount = R.string.invalid_amount;
    public static final int bank_card = R.string.bank_card;
    public static final int pending = R.string.pending;
    public static final int approved = R.string.approved;
    public static final int bind_bank_card = R.string.bind_bank_card;
    public static final int fill_bank_info = R.string.fill_bank_info;
    public static final int bind_bank_card_success = R.string.bind_bank_card_success;
    public static final int withdraw = R.string.withdraw;
    public static final int noBankCard = R.string.no_bank_card;
    public static final int withdrawSubmitted = R.string.withdraw_submitted;
    public static final int exchange = R.string.exchange;
    public static final int select_wallet = R.string.select_wallet;
    public static final int exchange_submitted = R.string.exchange_submitted;
    public static final int exchange_record = R.string.exchange_record;
    public static final int review_pending = R.string.review_pending;
    public static final int review_rejected = R.string.review_rejected;
    public static final int exchange_processing = R.string.exchange_processing;
    public static final int exchange_completed = R.string.exchange_completed;
    public static final int exchange_failed = R.string.exchange_failed;
    public static final int walletTransactions = R.string.wallet_transactions;
}
