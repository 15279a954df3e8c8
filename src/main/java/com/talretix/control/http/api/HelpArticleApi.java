/*
 * Requests one help article from data/user/help/article/ by its int id, with the session token. id
 * is 0 until setId is called.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 帮助问题获取
 */

public final class HelpArticleApi implements IRequestApi {

    private int id;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public HelpArticleApi setId(int id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/help/article/";
    }

}
