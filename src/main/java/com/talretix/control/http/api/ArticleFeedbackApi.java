/*
 * Sends feedback about an article to data/user/feedback/. It carries aid, description and type
 * from the setters and the session's accesstoken, userid and pwd, captured at construction. Each
 * setter returns this, so a request can be filled in one chained expression.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 帖子反馈
 */

public final class ArticleFeedbackApi implements IRequestApi {

    private String aid;
    private String description;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();


    public ArticleFeedbackApi setAid(String aid) {
        this.aid = aid;
        return this;
    }


    public ArticleFeedbackApi setDescription(String description) {
        this.description = description;
        return this;
    }


    public ArticleFeedbackApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/feedback/";
    }

}
