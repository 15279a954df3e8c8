package com.talretix.control.http.api;

import app.net.http.request.ApiRequest;

/**
 * 获取验证码图片
 */

public final class CaptchaImageApi implements ApiRequest {

    private String token;

    public CaptchaImageApi(String token) {
        this.token = token;
    }

    @Override
    public String getApi() {
        return "data/captcha/img/";
    }

}
