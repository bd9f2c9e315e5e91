package app.net;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class RateLimiter {
    private final ConcurrentHashMap cooldownUntil;
    private final ConcurrentHashMap hitCounts;

    private static abstract class RateLimiterHolder {
        static final RateLimiter INSTANCE = new RateLimiter();

    }

    public static RateLimiter getInstance() {
        return RateLimiterHolder.INSTANCE;
    }

    private RateLimiter() {
        this.cooldownUntil = new ConcurrentHashMap();
        this.hitCounts = new ConcurrentHashMap();
    }

    public void applyCooldown(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The base cooldown is i seconds, with a minimum of 1 s, so i ≤ 0 gives 1 s.
        long max = Math.max(1000L, i * 1000L);

        // Hits per path accumulate and are never reset here. Each repeat hit lengthens the
        // cooldown.
        int pow = ((Integer) this.hitCounts.merge(str, 1, (a, b) -> (Integer) a + (Integer) b)).intValue();
        // The cooldown doubles once for each earlier hit. Example: i=5 on the third hit gives 5 s
        // → 10 s → 20 s.
        for (int i2 = 1; i2 < pow && max < 300000; i2++) {
            max <<= 1;
        }
        // Doubling can overshoot, and a large i can start above the limit. Example: 200 s doubles
        // to 400 s and is clamped to 300 s.
        if (max > 300000) {
            max = 300000;
        }
        // The deadline uses elapsedRealtime, so changes to the wall clock do not affect it.
        this.cooldownUntil.put(str, Long.valueOf(SystemClock.elapsedRealtime() + max));
        Log.w("RateLimitCooldown", "rate-limit cooldown set: path=" + str + ", seconds=" + (max / 1000) + ", hit#" + pow);
    }
}
