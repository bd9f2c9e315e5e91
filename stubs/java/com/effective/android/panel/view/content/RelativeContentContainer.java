// Stand-in for com.effective.android.panel.view.content.RelativeContentContainer (the panel-switch
// library, AAR-only): the content area above the panels; the platform RelativeLayout, no member of
// its own is called.
package com.effective.android.panel.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeContentContainer extends RelativeLayout {
    public RelativeContentContainer(Context context) {
        super(context);
    }

    public RelativeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
