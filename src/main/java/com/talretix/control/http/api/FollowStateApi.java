/*
 * Asks data/user/fans/state/ about the follow relation between the session user, fromid, and the
 * user set by setMId. The session token is also sent.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 关注状态
 */

public final class FollowStateApi implements IRequestApi {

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

    /**
     * Field initializers run before this body, so accesstoken is already read when fromid is
     * filled. Both come from the session as it stands at construction.
     */
    public FollowStateApi() {
        fromid=UserSession.getInstance().getUserInfo().getUserid();
    }
}
