// Stand-in for the Cast SDK's seek bar (com.google.android.gms.cast.framework.media.widget.CastSeekBar,
// an AAR-only library): a plain view.
package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the Cast SDK's seek bar.
 */
public class CastSeekBar extends View {
    public CastSeekBar(Context context) {
        super(context);
    }

    public CastSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
