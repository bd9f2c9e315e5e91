// Stand-in for com.effective.android.panel.view.panel.PanelContainer (the panel-switch library,
// AAR-only): the holder of the panels; the platform FrameLayout, no member of its own is called.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelContainer extends FrameLayout {
    public PanelContainer(Context context) {
        super(context);
    }

    public PanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
