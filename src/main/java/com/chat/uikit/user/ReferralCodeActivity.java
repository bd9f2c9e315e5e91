/*
 * Shows the signed-in user's referral code from the global user info and copies it to the
 * clipboard when the button is pressed. The hint text shows a placeholder message when the code is
 * empty. The copy handler reads the code again, so it uses the current user info rather than the
 * value shown when the screen opened.
 */
package com.chat.uikit.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.uikit.ChatStrings;

import app.media.ToastManager;

import app.ui.binding.ButtonTextBinding;

/**
 * 邀请码展示页：展示当前用户的邀请码，点击按钮可复制。
 */
public class ReferralCodeActivity extends WKBaseActivity<ButtonTextBinding> {

    @Override
    protected ButtonTextBinding getViewBinding() {
        return ButtonTextBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(ChatStrings.REFERRAL_CODE_TITLE);
    }

    @Override
    protected void initListener() {
        wkVBinding.actionButton.setOnClickListener(this::onCopyReferralCode);
    }

    @Override
    protected void initView() {
        String referralCode = AppConfig.getInstance().getUserInfo().referralCode;
        if (TextUtils.isEmpty(referralCode)) {
            wkVBinding.hintText.setText(ChatStrings.NO_REFERRAL_CODE);
        } else {
            wkVBinding.hintText.setText(referralCode);
        }
    }

    private void onCopyReferralCode(View v) {
        String referralCode = AppConfig.getInstance().getUserInfo().referralCode;
        if (TextUtils.isEmpty(referralCode)) {
            ToastManager.getInstance().show(getString(ChatStrings.NO_REFERRAL_CODE));
            return;
        }
        // The copied clip carries the label "referral_code". If no clipboard manager is returned,
        // nothing is copied and no toast appears.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("referral_code", referralCode));
            ToastManager.getInstance().show(getString(ChatStrings.COPIED));
        }
    }
}
