package com.talretix.control.http.api;

import app.util.UserSession;
import app.net.http.request.ApiRequest;

/**
 * 获取验证码 token
 */

public final class CaptchaTokenApi implements ApiRequest {


    private String accesstoken = UserSession.getInstance().getTokenValue();


    @Override
    public String getApi() {
        return "data/captcha/token/?accesstoken=" + accesstoken;
    }

}
