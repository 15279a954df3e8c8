/*
 * Request for the detail of one message, whose id comes from setId, sent to data/user/pm/detail/
 * with the session token, user id and pwd read when the object is built.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：消息详情接口
 */
public final class PersonalLetterDetailApi implements IRequestApi {
    private int id;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    public PersonalLetterDetailApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/pm/detail/";
    }
}
