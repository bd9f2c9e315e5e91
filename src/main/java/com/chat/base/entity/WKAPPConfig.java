package com.chat.base.entity;

/**
 * The app config as saved in app_config.
 */
public class WKAPPConfig {
    public String customer_realname_redirect_article_id;
    public int restricted_mode;
}
