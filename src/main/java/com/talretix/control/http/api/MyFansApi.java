/*
 * Describes a request to data/user/fans/list/ with token, user id and page; the setters return
 * this so calls can chain.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * The signed-in user's fans.
 */
public final class MyFansApi implements IRequestApi {

    /**
     * The token is captured when the object is built.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    /**
     * Stays 0 unless setUserId is called.
     */
    private int userid;
    private int page = 1;

    public MyFansApi setUserId(int userid) {
        this.userid = userid;
        return this;
    }

    public MyFansApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/fans/list/";
    }
}
