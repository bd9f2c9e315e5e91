package upload;

import app.media.Logger;
import app.net.NodeMetricReporter;

/**
 * Simple presign upload metrics, fire-and-forget via NodeMetricReporter.
 */
public abstract class UploadMetric {

    /**
     * Builds the JSON by string concatenation. Negative size and duration are clamped to 0, so
     * durationMs -5 is sent as 0, and any failure is only logged, never thrown.
     */
    public static void reportPresign(String stage, int httpCode, long sizeBytes, long durationMs) {
        try {
            String json = "{"
                    + "\"stage\":\"" + escapeJson(stage) + "\","
                    + "\"http_code\":" + httpCode + ","
                    + "\"size_bytes\":" + Math.max(sizeBytes, 0) + ","
                    + "\"duration_ms\":" + Math.max(durationMs, 0)
                    + "}";
            NodeMetricReporter.getInstance().reportEvent("video_upload_presign", json);
        } catch (Throwable t) {
            Logger.log("WKUploadMetric reportPresign error: " + t.getMessage());
        }
    }

    /**
     * Backslashes are escaped before quotes. Otherwise the backslash added in front of a quote
     * would itself be doubled. A null stage becomes an empty string.
     */
    private static String escapeJson(String value) {
        if (value == null) return "";
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
