/*
 * Robolectric tests, run at hdpi density, that pin down several small helpers: the cast widget's
 * bitmap blur and disabled-state tinting, the equality rules of the seek-bar value classes, the
 * runnable that announces selection for accessibility, the log delegate's level mapping and
 * AndroidUtilities' startup state. Each test builds its inputs in the application context and
 * reads results back through host shadows or reflection.
 */
package app.cast.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.telegram.ui.Components.AndroidUtilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.log.LogDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class MediaCastAndLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reaches the tint through the private fields mBitmapState and then mTint, so it only works on
     * drawables whose state has that shape, such as a BitmapDrawable.
     */
    private static ColorStateList tintOf(Drawable drawable) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(drawable, "mBitmapState"), "mTint");
    }

    @Test
    public void blurShrinksToAQuarterAndTintsFadeWhenDisabled() {
        // A scale of 0.25 on a 40x80 bitmap gives 10x20; the 7.5f blur radius leaves the size
        // alone.
        Bitmap blurred = CastWidgetUtils.blurBitmap(context, Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888), 0.25f, 7.5f);
        assertEquals(10, blurred.getWidth());
        assertEquals(20, blurred.getHeight());
        int[] enabled = {android.R.attr.state_enabled};
        ColorStateList white = tintOf(CastWidgetUtils.tintWithColor(context, 0, android.R.drawable.ic_menu_add));
        assertEquals(Color.WHITE, white.getColorForState(enabled, 0));
        // With no state flags, which is the disabled case, the color is white with alpha 0x80,
        // about half opacity.
        assertEquals(0x80FFFFFF, white.getColorForState(new int[0], 0));
        ColorStateList themed = tintOf(CastWidgetUtils.tintWithAttr(context, 0, android.R.drawable.ic_menu_add));
        int full = themed.getColorForState(enabled, 0);
        // The theme-attribute variant follows the same rule whatever color the theme resolves to:
        // the disabled color keeps the enabled RGB and replaces its alpha with 0x80.
        assertEquals((full & 0xFFFFFF) | 0x80000000, themed.getColorForState(new int[0], 0));
    }

    @Test
    public void seekValuesCompareAndRunnableSendsSelectedEvent() {
        SeekBarSnapshot a = new SeekBarSnapshot();
        SeekBarSnapshot b = new SeekBarSnapshot();
        // Snapshots compare by value: equal fields give equal objects and equal hashes, and
        // changing live alone breaks equality.
        a.max = b.max = 100;
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.live = true;
        assertNotEquals(a, b);
        // Only the first constructor argument decides SeekState equality: differing second and
        // third arguments still compare equal, while 5 against 6 does not.
        assertEquals(new SeekState(5, 10, false), new SeekState(5, 99, true));
        assertNotEquals(new SeekState(5, 10, false), new SeekState(6, 10, false));

        List<Integer> sent = new ArrayList<>();
        // The anonymous subclass records event types instead of dispatching them, so one run of
        // the runnable shows up as exactly one TYPE_VIEW_SELECTED entry.
        CastSeekBar bar = new CastSeekBar(context) {
            @Override
            public void sendAccessibilityEvent(int eventType) {
                sent.add(eventType);
            }
        };
        new AccessibilityEventRunnable(bar).run();
        assertEquals(List.of(AccessibilityEvent.TYPE_VIEW_SELECTED), sent);
    }

    @Test
    public void logDelegateWritesEachLevel() {
        LogDelegate.INSTANCE.error("MediaTag", "e");
        LogDelegate.INSTANCE.warn("MediaTag", "w");
        LogDelegate.INSTANCE.info("MediaTag", "i");
        IllegalStateException failure = new IllegalStateException();
        LogDelegate.INSTANCE.errorWithThrowable("MediaTag", "t", failure);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MediaTag");
        // Each level method maps to the matching Android priority. errorWithThrowable also logs at
        // ERROR and passes the very same throwable through.
        assertEquals(List.of(Log.ERROR, Log.WARN, Log.INFO, Log.ERROR), logs.stream().map(l -> l.type).collect(java.util.stream.Collectors.toList()));
        assertSame(failure, logs.get(3).throwable);
    }

    @Test
    public void androidUtilitiesStartedWithDensityAndMainHandler() {
        assertSame(context, AndroidUtilities.applicationContext);
        // At hdpi density 1.5, both calls start from 4.5; dp gives 5 and dp2 gives 4, so the two
        // round differently.
        assertEquals(5, AndroidUtilities.dp(3));
        assertEquals(4, AndroidUtilities.dp2(3));
        List<String> ran = new ArrayList<>();
        AndroidUtilities.runOnUIThread(() -> ran.add("now"));
        AndroidUtilities.runOnUIThread(() -> ran.add("later"), 100);
        // idle() runs only work that is already due, so the task delayed by 100 ms stays queued
        // until the clock is moved forward below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("now", "later"), ran);
    }
}
