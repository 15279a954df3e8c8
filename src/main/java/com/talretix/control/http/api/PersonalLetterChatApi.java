/*
 * Request for one page of the chat with the user chosen through setToId, sent to
 * data/user/pm/chat/; setPage picks the page, twelve items each.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：聊天详情接口
 */
public final class PersonalLetterChatApi implements IRequestApi {
    /**
     * Field initializers run at construction, so the token, user id and pwd are those of the
     * session when the object is created.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private int toid;
    private int page = 1;
    private int pagesize = 12;

    public PersonalLetterChatApi setPage(int page) {
        this.page = page;
        return this;
    }

    public PersonalLetterChatApi setToId(int toid) {
        this.toid = toid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/pm/chat/";
    }
}
