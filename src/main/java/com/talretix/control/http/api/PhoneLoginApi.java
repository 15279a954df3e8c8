package com.talretix.control.http.api;

import app.util.UserSession;
import c.i.e.i.c_2;
import c.i.e.i.n;
import c.i.e.m.a_2;

/**
 * desc : 密码登录api
 */
public final class PhoneLoginApi implements c_2, n {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String phone;
    private String password;

    @Override
    public String getApi() {
        return "data/user/login/userid/?accesstoken=" + accesstoken;
    }

    public PhoneLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PhoneLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public a_2 getType() {
        return a_2.FORM;
    }
}
