package com.chat.base.views.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter index at the side of a contact list.
 */
public class QuickSideBarView extends View {
    public QuickSideBarView(Context context) {
        super(context);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
