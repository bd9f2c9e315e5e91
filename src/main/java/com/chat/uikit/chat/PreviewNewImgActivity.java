package com.chat.uikit.chat;

import android.app.Activity;

/**
 * The image preview screen; PreviewDismissListener holds it.
 */
public class PreviewNewImgActivity extends Activity {
}
