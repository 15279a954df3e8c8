/*
 * Requests a page of a user's articles from data/user/article/list/. It sends typeid, arcrank,
 * page, a pagesize of 12 and the session's accesstoken, userid and pwd. Those three session values
 * are captured at construction.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 帖子列表
 */

public final class MyAskApi implements IRequestApi {

    private int page = 1;
    private int pagesize = 12;
    private String typeid;
    private String arcrank;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    /**
     * Starts as the session user's id but can be overwritten by setUserId. accesstoken and pwd
     * still come from the session user.
     */
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    public MyAskApi setArcrank(String arcrank) {
        this.arcrank = arcrank;
        return this;
    }

    public MyAskApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyAskApi setTypeid(String typeid) {
        this.typeid = typeid;
        return this;
    }

    /**
     * Replaces the userid captured at construction. The request then names the given user while
     * keeping the session's own token and pwd.
     */
    public MyAskApi setUserId(int userid) {
        this.userid = userid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/article/list/";
    }

}
