/*
 * Builds a paged request for data/b/new/, filtered by typeid, with the session token and a
 * creation timestamp. By default it asks for page 1 with 12 items.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 最新帖子列表
 */

public final class ArticleNewApi implements IRequestApi {

    private int page = 1;
    private int pagesize = 12;
    private long time = 0;
    private String typeid;
    private String accesstoken = UserSession.getInstance().getTokenValue();

    public ArticleNewApi() {
        // Each instance sends the milliseconds at which it was constructed, not the initializer's
        // 0.
        time = System.currentTimeMillis();
    }

    public ArticleNewApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleNewApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleNewApi setTypeid(String typeid) {
        this.typeid = typeid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/b/new/";
    }

}
