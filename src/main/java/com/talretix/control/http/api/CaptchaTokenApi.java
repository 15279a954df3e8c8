/*
 * Asks data/captcha/token/ for a captcha token.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码 token
 */

public final class CaptchaTokenApi implements IRequestApi {


    private String accesstoken = UserSession.getInstance().getTokenValue();


    @Override
    public String getApi() {
        // The session accesstoken is appended to the path as a query string. The value is the one
        // read when the object was created, so a token refreshed afterwards is not picked up.
        return "data/captcha/token/?accesstoken=" + accesstoken;
    }

}
