/*
 * Fetches the unread message count from data/user/state_unread_sms/, putting both the token and
 * the user id into the path query, each read from the session when the object is built.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 未读消息数
 */
public final class UnReadMsgNumApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    @Override
    public String getApi() {
        return "data/user/state_unread_sms/?accesstoken=" + accesstoken + "&userid=" + userid;
    }
}
