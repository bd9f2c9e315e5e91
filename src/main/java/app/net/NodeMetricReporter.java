/*
 * Sends node and event metrics to the backend through NodeMetricService, as a lazily created
 * singleton model that uses the base model's request helper. Both report methods return early when
 * there is no uid or no current API domain, fill the same request fields with empty-string
 * fallbacks, and only log the result when the call finishes. Only reportNode drops repeats, using
 * the last key and time kept under the instance lock.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import com.chat.base.base.WKBaseModel;
import com.chat.base.config.AppConfig;
import com.chat.base.config.DeviceIds;
import com.chat.base.net.DomainManager;
import com.chat.base.net.RetrofitUtils;
import com.chat.base.net.entity.NodeMetricReportReq;

import app.AppContext;
import app.media.AppVersions;
import app.media.NetworkTypes;

public class NodeMetricReporter extends WKBaseModel {
    /**
     * Wall-clock time of the last reportNode call that passed the duplicate check; it starts at
     * zero, so the first report passes.
     */
    private long lastReportMillis = 0;
    private String lastReportKey = "";

    private NodeMetricReporter() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * that creation happen only once across threads.
     */
    private static abstract class InstanceHolder {
        private static final NodeMetricReporter INSTANCE = new NodeMetricReporter();

        static NodeMetricReporter get() {
            return INSTANCE;
        }
    }

    public static NodeMetricReporter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Reports the current node; the same event for the same api domain and tcp address
     * is reported at most once every 5 seconds.
     */
    public void reportNode(String eventType, String tcpAddr) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(AppConfig.getInstance().getUid())) {
            return;
        }
        String apiDomain = DomainManager.getInstance().getCurrentApiUrl();
        if (TextUtils.isEmpty(apiDomain)) {
            return;
        }
        // A null tcpAddr and an empty one give the same key, e.g. "network_change|<domain>|".
        String key = eventType + "|" + apiDomain + "|" + (tcpAddr == null ? "" : tcpAddr);
        long now = System.currentTimeMillis();
        // Check and update share one lock so that, of two identical concurrent calls, only one
        // passes.
        synchronized (this) {
            // Example: the same key at 1000 ms and again at 5500 ms is dropped (4500 < 5000); at
            // 6000 ms it passes. A different key always passes. The key is stored before sending,
            // so a failed request still blocks repeats for 5 seconds.
            if (key.equals(lastReportKey) && now - lastReportMillis < 5000) {
                return;
            }
            lastReportKey = key;
            lastReportMillis = now;
        }

        NodeMetricReportReq req = new NodeMetricReportReq();
        req.event_type = eventType;
        req.api_domain = apiDomain;
        req.im_tcp_addr = tcpAddr == null ? "" : tcpAddr;
        req.device_id = DeviceIds.getDeviceId();
        req.device_type = "android";
        // A failing version or network-type lookup sends an empty string instead of ending the
        // report.
        try {
            req.app_version = AppVersions.getInstance().getVersionName(AppContext.getInstance().getContext());
        } catch (Throwable ignored) {
            req.app_version = "";
        }
        try {
            req.network_type = NetworkTypes.getNetworkType(AppContext.getInstance().getContext());
        } catch (Throwable ignored) {
            req.network_type = "";
        }
        // The same timestamp that drove the duplicate check goes into the report.
        req.reported_at = now;

        // The call runs asynchronously through the base model, and both callbacks only log.
        request(RetrofitUtils.getInstance().createService(NodeMetricService.class).reportNodeMetric(req), new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("NodeMetricReporter", "reported: " + eventType + " api=" + apiDomain + " tcp=" + req.im_tcp_addr);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("NodeMetricReporter", "report fail: code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * Generic app event reporter. The {@code extra} string is sent along with the event;
     * unlike {@link #reportNode(String, String)} no deduplication applies.
     */
    public void reportEvent(String eventType, String extra) {
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(AppConfig.getInstance().getUid())) {
            return;
        }
        String apiDomain = DomainManager.getInstance().getCurrentApiUrl();
        if (TextUtils.isEmpty(apiDomain)) {
            return;
        }

        NodeMetricReportReq req = new NodeMetricReportReq();
        req.event_type = eventType;
        req.api_domain = apiDomain;
        // Event reports carry no TCP address, and the extra string is sent in its place.
        req.im_tcp_addr = "";
        req.device_id = DeviceIds.getDeviceId();
        req.device_type = "android";
        try {
            req.app_version = AppVersions.getInstance().getVersionName(AppContext.getInstance().getContext());
        } catch (Throwable ignored) {
            req.app_version = "";
        }
        try {
            req.network_type = NetworkTypes.getNetworkType(AppContext.getInstance().getContext());
        } catch (Throwable ignored) {
            req.network_type = "";
        }
        // A null extra is sent as an empty string.
        req.extra = extra == null ? "" : extra;
        req.reported_at = System.currentTimeMillis();

        request(RetrofitUtils.getInstance().createService(NodeMetricService.class).reportNodeMetric(req), new SuccessCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("NodeMetricReporter", "event reported: " + eventType + " extra=" + req.extra);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("NodeMetricReporter", "event report fail: type=" + eventType + " code=" + code + " msg=" + msg);
            }
        });
    }
}
