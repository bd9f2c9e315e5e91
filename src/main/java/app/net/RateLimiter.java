package app.net;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class RateLimiter {
    private final ConcurrentHashMap<String, Long> cooldownUntil;
    private final ConcurrentHashMap<String, Integer> hitCounts;

    private static abstract class RateLimiterHolder {
        static final RateLimiter INSTANCE = new RateLimiter();

    }

    public static RateLimiter getInstance() {
        return RateLimiterHolder.INSTANCE;
    }

    private RateLimiter() {
        this.cooldownUntil = new ConcurrentHashMap<>();
        this.hitCounts = new ConcurrentHashMap<>();
    }

    public void applyCooldown(String path, int seconds) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The base cooldown is the given seconds, with a minimum of 1 s, so 0 or less gives 1 s.
        long cooldownMs = Math.max(1000L, seconds * 1000L);

        // Hits per path accumulate and are never reset here. Each repeat hit lengthens the
        // cooldown.
        int hits = this.hitCounts.merge(path, 1, (a, b) -> a + b);
        // The cooldown doubles once for each earlier hit. Example: 5 s on the third hit gives 5 s
        // → 10 s → 20 s.
        for (int n = 1; n < hits && cooldownMs < 300000; n++) {
            cooldownMs <<= 1;
        }
        // Doubling can overshoot, and a large value can start above the limit. Example: 200 s doubles
        // to 400 s and is clamped to 300 s.
        if (cooldownMs > 300000) {
            cooldownMs = 300000;
        }
        // The deadline uses elapsedRealtime, so changes to the wall clock do not affect it.
        this.cooldownUntil.put(path, SystemClock.elapsedRealtime() + cooldownMs);
        Log.w("RateLimitCooldown", "rate-limit cooldown set: path=" + path + ", seconds=" + (cooldownMs / 1000) + ", hit#" + hits);
    }
}
