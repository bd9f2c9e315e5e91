package com.chat.base.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.chat.base.entity.UserInfoEntity;
import com.chat.base.entity.WKAPPConfig;

/**
 * The signed-in user (the saved user_info JSON) and the app config (the saved app_config JSON).
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The saved user, or an empty one when none is saved or it cannot be read. */
    public UserInfoEntity getUserInfo() {
        String json = WKSharedPreferencesUtil.getInstance().getString("user_info");
        try {
            UserInfoEntity user = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfoEntity.class);
            return user != null ? user : new UserInfoEntity();
        } catch (Exception e) {
            return new UserInfoEntity();
        }
    }

    public String getUid() {
        String uid = getUserInfo().uid;
        return uid == null ? "" : uid;
    }

    /** The saved app config, or null when none is saved or it cannot be read. */
    public WKAPPConfig getConfig() {
        String json = WKSharedPreferencesUtil.getInstance().getString("app_config");
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, WKAPPConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the app config names an article to show in place of the real-name form. */
    public static boolean isArticleRedirectEnabled() {
        WKAPPConfig config = getInstance().getConfig();
        return config != null && !TextUtils.isEmpty(config.customer_realname_redirect_article_id);
    }

    /** Whether the app config puts the app in restricted mode. */
    public static boolean isRestrictedMode() {
        WKAPPConfig config = getInstance().getConfig();
        return config != null && config.restricted_mode == 1;
    }
}
