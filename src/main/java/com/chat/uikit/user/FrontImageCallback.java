/*
 * Handles the result of uploading the front ID-card image. On success it stores the returned URL
 * in slot 0 of the array it shares with the back-image callback, then runs the shared completion
 * action, which submits only once both uploads have succeeded.
 */
package com.chat.uikit.user;

import com.chat.uikit.ChatStrings;

import java.util.concurrent.atomic.AtomicBoolean;

import upload.UploadModel;

class FrontImageCallback implements UploadModel.UploadCallback {
    final RealnameActivity activity;
    final String[] urls;
    final Runnable onDone;
    final AtomicBoolean failed;

    FrontImageCallback(final RealnameActivity activity, String[] urls, Runnable onDone,
                       AtomicBoolean failed) {
        this.activity = activity;
        this.urls = urls;
        this.onDone = onDone;
        this.failed = failed;
    }

    @Override
    public void onSuccess(String url) {
        this.urls[0] = url;
        this.onDone.run();
    }

    @Override
    public void onFailure() {
        // Whichever of the two uploads fails first wins this compare-and-set, so the popup is
        // dismissed and the error is shown once, even if both fail.
        if (this.failed.compareAndSet(false, true)) {
            this.activity.runOnUiThread(() -> {
                this.activity.loadingPopup.dismiss();
                this.activity.showToast(
                        this.activity.getString(ChatStrings.imageReadFailed));
            });
        }
    }
}
