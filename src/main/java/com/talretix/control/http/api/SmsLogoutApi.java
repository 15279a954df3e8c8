package com.talretix.control.http.api;

import app.util.UserSession;
import c.i.e.i.c_2;

/**
 * desc : 退出登录api
 */

public final class SmsLogoutApi implements c_2 {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String phone;
    private String code;

    @Override
    public String getApi() {
        return "data/user/logout/?accesstoken=" + accesstoken;
    }

    public SmsLogoutApi() {
        phone = String.valueOf(UserSession.getInstance().getUserInfo().getPhone());
    }

    public SmsLogoutApi setCode(String code) {
        this.code = code;
        return this;
    }
}
