/*
 * Password login that carries phone and password to data/user/login/userid/, with the body sent as
 * a form per getType.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * desc : 密码登录api
 */
public final class PhoneLoginApi implements IRequestApi, IRequestType {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String phone;
    private String password;

    @Override
    public String getApi() {
        // The token in the path comes from the field captured at construction, so a token renewed
        // later in the session is not reflected in an already built request.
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
    public BodyType getType() {
        return BodyType.FORM;
    }
}
