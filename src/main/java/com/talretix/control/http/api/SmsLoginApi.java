package com.talretix.control.http.api;

import app.util.UserSession;
import c.i.e.i.c_2;
import c.i.e.i.n;
import c.i.e.m.a_2;

/**
 * desc : 验证码登录api
 */
public final class SmsLoginApi implements c_2, n {
    private String phone;
    private String code;
    private String accesstoken = UserSession.getInstance().getTokenValue();

    @Override
    public String getApi() {
        return "data/user/login/sms/?accesstoken=" + accesstoken;
    }

    public SmsLoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public SmsLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public a_2 getType() {
        return a_2.FORM;
    }
}
