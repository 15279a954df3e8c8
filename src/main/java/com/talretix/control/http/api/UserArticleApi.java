/*
 * Request for one user's articles at data/person/article/, carrying the user id, a page (1 unless
 * set) and the access token, which UserSession supplies once at construction; setters return this
 * to chain.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * A user's articles.
 */
public final class UserArticleApi implements IRequestApi {

    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid;
    private int page = 1;

    public UserArticleApi setUserId(int userid) {
        this.userid = userid;
        return this;
    }

    public UserArticleApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "data/person/article/";
    }
}
