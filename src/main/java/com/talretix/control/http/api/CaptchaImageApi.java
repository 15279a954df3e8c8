/*
 * Requests data/captcha/img/ with the token passed to the constructor, which is the only way to
 * set it. No session token is attached.
 */
package com.talretix.control.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码图片
 */

public final class CaptchaImageApi implements IRequestApi {

    private String token;

    public CaptchaImageApi(String token) {
        this.token = token;
    }

    @Override
    public String getApi() {
        return "data/captcha/img/";
    }

}
