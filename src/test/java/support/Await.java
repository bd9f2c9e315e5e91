/*
 * The condition is tested before any looper work, so a condition that already holds returns at
 * once without running anything.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' bounded wait: runs the main looper's work until a condition holds, five seconds at most.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // A zero step runs only the tasks already due and never moves the looper clock.
        until(condition, Duration.ZERO);
    }

    /** Between checks, the main looper's clock moves on by step and its due work runs. */
    public static void until(BooleanSupplier condition, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The real sleep gives background threads time to finish between checks.
            Thread.sleep(10);
        }
    }
}
