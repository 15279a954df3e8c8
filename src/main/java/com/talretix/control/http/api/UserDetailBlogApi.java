/*
 * Requests a profile from data/b/profile/ for the user id given to setUserid, sending only that id
 * and the session token, with no pwd.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：用户详情api-答主
 */
public final class UserDetailBlogApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid;

    public UserDetailBlogApi setUserid(int userid) {
        this.userid = userid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/b/profile/";
    }
}
