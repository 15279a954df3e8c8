package com.talretix.control.http.api;

import app.util.UserSession;
import app.net.http.request.ApiRequest;

/**
 * 关注状态
 */

public final class FollowStateApi implements ApiRequest {

    /**
     * 当前用户的ID
     */
    private int fromid;

    private int mid;
    private String accesstoken = UserSession.getInstance().getTokenValue();

    public FollowStateApi setMId(int mid) {
        this.mid = mid;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/fans/state/";
    }

    public FollowStateApi() {
        fromid=UserSession.getInstance().getUserInfo().getUserid();
    }
}
