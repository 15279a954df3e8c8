/*
 * Sends a message with the text from setContent to the user chosen by setToId, posting to
 * data/user/pm/post/; the sender is given by the session's token, user id and pwd as read when the
 * object is created.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：发送消息接口
 */
public final class PersonalLetterSendApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private int toid;
    private String content;

    public PersonalLetterSendApi setContent(String content) {
        this.content = content;
        return this;
    }

    public PersonalLetterSendApi setToId(int toid) {
        this.toid = toid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/pm/post/";
    }
}
