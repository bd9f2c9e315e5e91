package app.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Binds a click listener that ignores a second click within 500 ms.
 */
public final class ClickBinder {
    private static final long MIN_INTERVAL_MS = 500;

    private ClickBinder() {
    }

    public static void bind(View view, View.OnClickListener listener) {
        final long[] last = {0};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (last[0] != 0 && now - last[0] < MIN_INTERVAL_MS) return;
            last[0] = now;
            listener.onClick(v);
        });
    }
}
