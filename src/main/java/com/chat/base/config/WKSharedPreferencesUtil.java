package com.chat.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class WKSharedPreferencesUtil {
    private static final WKSharedPreferencesUtil INSTANCE = new WKSharedPreferencesUtil();

    public static WKSharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("wk_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
