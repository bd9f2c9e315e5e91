/*
 * Holds process-wide Android state that init sets once: the application context, the display
 * density that dp and dp2 scale by, and a Handler on the main looper that runOnUIThread posts to.
 * init must run first, because the handler stays null until then and density stays 1.
 */
package org.telegram.ui.Components;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class AndroidUtilities {
    public static volatile Context applicationContext;
    private static volatile Handler applicationHandler;
    private static float density = 1;
    public static float screenRefreshRate = 60;

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 uses post, which queues the runnable behind the work already queued and never
     * runs it inline.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            applicationHandler.post(runnable);
        } else {
            applicationHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Rounds up, so with density 2.625 a value of 10 gives 26.25 and then 27; dp2 gives 26 for the
     * same input.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static int dp2(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.floor(density * value);
    }

    public static void init(Application context) {
        applicationContext = context.getApplicationContext();
        density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        applicationHandler = new Handler(context.getApplicationContext().getMainLooper());
    }
}
