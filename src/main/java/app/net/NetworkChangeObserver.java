/*
 * Follows the transport of the internet network in static state and, on a real switch between
 * transports, passes the change on to metrics, an event bus and a domain refresh. register
 * installs one ConnectivityManager callback per process. Its available and capability callbacks
 * both go into handleChange, while a lost network resets the remembered transport. lastTransport
 * and lastChangeMillis are shared by every callback invocation and are written without a lock;
 * volatile only makes each write visible.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.chat.base.net.DomainManager;

import app.event.EventDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Observes default network changes. When the transport type changes
 * (Wi-Fi, cellular, ethernet or other), we (a) report a node metric,
 * (b) post a keepalive reconnect event and (c) at most once every 30 seconds
 * nudge {@link com.chat.base.net.DomainManager#backgroundUpdate()}.
 */
public abstract class NetworkChangeObserver {

    private static final String TAG = "NetworkChangeObserver";
    /**
     * Set by the first register call that gets past the null context check, so later calls install
     * no second callback.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Besides -1, this holds a NetworkCapabilities transport constant or 999 for any other
     * transport.
     */
    private static volatile int lastTransport = -1; // -1 = unknown / none
    /**
     * Zero means no domain update has been nudged yet.
     */
    private static volatile long lastChangeMillis = 0L;

    static void setLastTransport(int t) {
        lastTransport = t;
    }

    static void onNetworkChanged(ConnectivityManager cm, Network network) {
        handleChange(cm, network);
    }

    private static void handleChange(ConnectivityManager cm, Network network) {
        try {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) return;
            // Transports are checked in priority order, so a network that has both Wi-Fi and
            // cellular counts as Wi-Fi, and one with none of the three counts as 999.
            int current = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ? NetworkCapabilities.TRANSPORT_WIFI
                    : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        ? NetworkCapabilities.TRANSPORT_CELLULAR
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            ? NetworkCapabilities.TRANSPORT_ETHERNET
                            : 999;
            // Capability callbacks repeat for the same network; an unchanged transport ends here
            // with no side effects.
            if (current == lastTransport) return;
            int prev = lastTransport;
            // The new value is stored before the baseline check, so the first observation becomes
            // the baseline for the next comparison.
            lastTransport = current;
            // The first observation (after startup or a lost network) is not a transition.
            if (prev == -1) return;
            Log.i(TAG, "network transport changed: " + prev + " -> " + current);

            // The metric is sent on every transition, before the debounce; the reporter only drops
            // repeats of the same key within 5 seconds.
            NodeMetricReporter.getInstance().reportNode("network_change", null);
            // A failing dispatcher is swallowed so the domain nudge still runs.
            try {
                EventDispatcher.getInstance().post("keepalive_reconnect", "network_change");
            } catch (Throwable ignored) {
            }
            // De-bounce: don't spam updates; minimum 30s between nudges.
            long now = SystemClock.elapsedRealtime();
            // Example: nudges at 10_000 ms; a change at 25_000 is skipped (15_000 < 30_000) and
            // leaves the stamp at 10_000; a change at 45_000 passes. elapsedRealtime keeps
            // counting during sleep and is not moved by clock changes.
            if (lastChangeMillis != 0 && now - lastChangeMillis < 30_000) {
                return;
            }
            lastChangeMillis = now;
            try {
                DomainManager.getInstance().backgroundUpdate();
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            Log.w(TAG, "handleChange error: " + e.getMessage());
        }
    }

    /**
     * Register default-network callback once.
     */
    public static void register(Context context) {
        if (context == null) return;
        // Only the caller that flips the flag from false to true goes on to register.
        if (registered.compareAndSet(false, true)) {
            try {
                ConnectivityManager cm = (ConnectivityManager)
                        context.getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) return;
                // The request is used only on the pre-API-24 path below.
                NetworkRequest req = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                ConnectivityManager.NetworkCallback cb = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        NetworkChangeObserver.onNetworkChanged(cm, network);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network,
                                                      NetworkCapabilities capabilities) {
                        NetworkChangeObserver.onNetworkChanged(cm, network);
                    }

                    @Override
                    public void onLost(Network network) {
                        // Network lost: clear transport so next onAvailable is treated as initial
                        NetworkChangeObserver.setLastTransport(-1);
                    }
                };
                // From API 24 the callback follows only the default network; on older versions it
                // gets events for any network with internet capability, which may not be the
                // default one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cm.registerDefaultNetworkCallback(cb);
                } else {
                    cm.registerNetworkCallback(req, cb);
                }
                Log.i(TAG, "NetworkChangeObserver registered");
            } catch (Throwable e) {
                Log.w(TAG, "register failed: " + e.getMessage());
            }
        }
    }
}
