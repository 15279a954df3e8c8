/*
 * Sends a like to data/b/like/ for the item set by setId, together with type and typeid. The
 * session's accesstoken, userid and pwd are read once, at construction. All three setters return
 * this for chaining.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 点赞
 */

public final class ArticleLikeApi implements IRequestApi {

    private String id;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private String typeid;

    public ArticleLikeApi setId(String id) {
        this.id = id;
        return this;
    }


    public ArticleLikeApi setType(String type) {
        this.type = type;
        return this;
    }


    public ArticleLikeApi setTypeid(String typeid) {
        this.typeid = typeid;
        return this;
    }


    @Override
    public String getApi() {
        return "data/b/like/";
    }

}
