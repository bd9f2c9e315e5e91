package app.media;

import android.util.Log;

/**
 * The app's log lines under one tag.
 */
public final class Logger {
    private static final String TAG = "WKLogger";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String title, String message) {
        Log.e(TAG, title + ": " + message);
    }
}
