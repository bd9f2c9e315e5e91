// Stand-in for com.effective.android.panel.view.PanelSwitchLayout (the panel-switch library,
// AAR-only): the layout that switches between the input and its panels; the platform
// LinearLayout, no member of its own is called.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PanelSwitchLayout extends LinearLayout {
    public PanelSwitchLayout(Context context) {
        super(context);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
