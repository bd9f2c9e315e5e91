package com.chat.base.config;

import android.text.TextUtils;

import java.util.UUID;

/**
 * A device id made once and kept in the settings.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    public static String getDeviceId() {
        String id = WKSharedPreferencesUtil.getInstance().getString("wk_device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            WKSharedPreferencesUtil.getInstance().putString("wk_device_id", id);
        }
        return id;
    }
}
