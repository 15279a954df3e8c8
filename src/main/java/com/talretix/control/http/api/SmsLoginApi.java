/*
 * Login by phone and code, sent as a form per getType to data/user/login/sms/ with the session
 * token appended to the path.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * desc : 验证码登录api
 */
public final class SmsLoginApi implements IRequestApi, IRequestType {
    private String phone;
    private String code;
    /**
     * Initialized at construction before any setter runs, so getApi uses the token that was
     * current when the object was built.
     */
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
    public BodyType getType() {
        return BodyType.FORM;
    }
}
