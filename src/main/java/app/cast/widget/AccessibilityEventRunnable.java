/*
 * Holds a Cast seek bar and, when run, makes it send a view-selected accessibility event, so the
 * call can be scheduled instead of made at once.
 */
package app.cast.widget;

import android.view.accessibility.AccessibilityEvent;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public final class AccessibilityEventRunnable implements Runnable {
    public final CastSeekBar seekBar;
   
   public AccessibilityEventRunnable(CastSeekBar seekBar) {
      this.seekBar = seekBar;
   }
   
   public final void run() {
      seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
   }
}
