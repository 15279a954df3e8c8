/*
 * Requests a user's profile from data/user/profile/; unlike most requests here, the user id and
 * pwd are not taken from the session but must be supplied through setUserid and setPwd.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：用户详情api
 */
public final class UserDetailApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid;
    private String pwd;

    public UserDetailApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public UserDetailApi setUserid(int userid) {
        this.userid = userid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/profile/";
    }
}
