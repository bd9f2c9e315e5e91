package com.chat.base.views.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The large letter shown while the side bar is touched.
 */
public class QuickSideBarTipsView extends TextView {
    public QuickSideBarTipsView(Context context) {
        super(context);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
