package com.chat.base.views.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blurred backdrop behind the chat's bars.
 */
public class ShapeBlurView extends View {
    public ShapeBlurView(Context context) {
        super(context);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
