/*
 * SMS request to data/user/sms/ for the phone from setPhone, also carrying a captcha, a token and
 * an int register flag, all set by the caller.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 短信
 */
public final class SmsApi implements IRequestApi {
    /**
     * Set only through setToken and kept apart from accesstoken, which is read from the session at
     * construction and also appended to the path.
     */
    private String token;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String phone;
    private String captcha;
    private int register;

    public SmsApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public SmsApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SmsApi setRegister(int register) {
        this.register = register;
        return this;
    }

    public SmsApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/sms/?accesstoken=" + accesstoken;
    }

}
