/*
 * Sends a follow request to data/user/fans/ for the user set by setToId. The session's
 * accesstoken, userid and pwd are captured at construction.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 关注
 */

public final class FollowApi implements IRequestApi {


    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    /**
     * An int that defaults to 0 when setToId is never called.
     */
    private int toid;

    public FollowApi setToId(int toid) {
        this.toid = toid;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/fans/";
    }

}
