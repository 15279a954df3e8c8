/*
 * Describes a call to data/user/article/delete/. setId names the article, and accesstoken, userid
 * and pwd are copied from UserSession when the instance is created. A signed-in session must
 * therefore exist before construction.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 删除帖子
 */

public final class ArticleDeleteApi implements IRequestApi {

    private String id;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();


    public ArticleDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/article/delete/";
    }

}
