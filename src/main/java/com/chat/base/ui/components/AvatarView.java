package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A user's or channel's avatar image.
 */
public class AvatarView extends ImageView {
    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
