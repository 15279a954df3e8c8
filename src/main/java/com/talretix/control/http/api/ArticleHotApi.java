/*
 * Builds a paged request for data/b/hot/, filtered by typeid, with the session token. Each
 * instance also carries the time at which it was created. By default it asks for page 1 with 12
 * items.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 热门帖子列表
 */

public final class ArticleHotApi implements IRequestApi {

    private int page = 1;
    private int pagesize = 12;
    private long time = 0;
    private String typeid;
    private String accesstoken = UserSession.getInstance().getTokenValue();

    public ArticleHotApi() {
        // This overwrites the 0 set in the field initializer. Every new instance therefore sends
        // the wall-clock milliseconds of its own construction, and two requests built at different
        // moments send different time values.
        time = System.currentTimeMillis();
    }

    public ArticleHotApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleHotApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleHotApi setTypeid(String typeid) {
        this.typeid = typeid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/b/hot/";
    }

}
