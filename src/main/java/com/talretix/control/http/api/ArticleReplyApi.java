/*
 * Posts a reply to data/user/reply/edit/. The session's accesstoken, userid and pwd are captured
 * at construction. Only aid and content can be set from outside.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 回复、评论
 */

public final class ArticleReplyApi implements IRequestApi {

    private String aid;
    private String content;
    private String id;
    private String tag1;
    private String touserid;
    private String tousername;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    /**
     * typeid has no setter, so every reply built here sends "0". id, tag1, touserid and tousername
     * likewise stay null.
     */
    private String typeid = "0";


    public ArticleReplyApi setAid(String aid) {
        this.aid = aid;
        return this;
    }


    public ArticleReplyApi setContent(String content) {
        this.content = content;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/reply/edit/";
    }

}
