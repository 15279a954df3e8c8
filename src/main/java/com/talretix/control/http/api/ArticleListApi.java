/*
 * Builds a paged request for data/list/ with id, type, order, page, pagesize, a creation timestamp
 * and the session token. Defaults are page 1 and 12 items per page. id, type and order stay null
 * until their setters are called.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 列表获取
 */

public final class ArticleListApi implements IRequestApi {


    private int page = 1;
    private int pagesize = 12;
    private long time = 0;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    private String id;
    private String type;
    private String order;

    public ArticleListApi() {
        // Replaces the initial 0 with the current milliseconds, so each request object sends the
        // moment it was built.
        time = System.currentTimeMillis();
    }


    public ArticleListApi setId(String ids) {
        this.id = ids;
        return this;
    }


    public ArticleListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }


    public ArticleListApi setType(String type) {
        this.type = type;
        return this;
    }


    /**
     * The lowercase name is the one callers must use; it fills the order field.
     */
    public ArticleListApi setorder(String order) {
        this.order = order;
        return this;
    }

    @Override
    public String getApi() {
        return "data/list/";
    }

}
