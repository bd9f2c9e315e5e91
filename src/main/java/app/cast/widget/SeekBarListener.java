/*
 * Abstract callback for a Cast seek bar: progress changes with a from-user flag, and the start and
 * end of touch tracking.
 */
package app.cast.widget;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public abstract class SeekBarListener {
   public abstract void onProgressChanged(CastSeekBar seekBar, int progress, boolean fromUser);
   
   public abstract void onStartTrackingTouch(CastSeekBar seekBar);
   
   public abstract void onStopTrackingTouch(CastSeekBar seekBar);
}
