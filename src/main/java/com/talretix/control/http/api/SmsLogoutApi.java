/*
 * Logout request to data/user/logout/, with the token in the path and the logged-in user's phone
 * filled in by the constructor; only the code is left to the caller.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 退出登录api
 */

public final class SmsLogoutApi implements IRequestApi {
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
