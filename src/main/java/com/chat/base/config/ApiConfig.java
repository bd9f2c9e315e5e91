package com.chat.base.config;

import android.text.TextUtils;

/**
 * The API base of the chosen line. setBaseUrl takes the line without a trailing slash.
 */
public class ApiConfig {
    /** The API base: the chosen line followed by /v1/. */
    public static String baseUrl = "";
    /** The chosen line's web root, the base for loaded HTML. */
    public static String webBaseUrl = "";

    public static void setBaseUrl(String lineUrl) {
        baseUrl = lineUrl + "/v1/";
        webBaseUrl = lineUrl + "/";
    }

    /**
     * A full URL stays as it is; a path the server gave is put under the API base.
     */
    public static String getShowUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
