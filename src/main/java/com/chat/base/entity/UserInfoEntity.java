package com.chat.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The signed-in user as saved in user_info.
 */
public class UserInfoEntity {
    public String uid;
    public String name;
    @JSONField(name = "referral_code")
    public String referralCode;
}
