/*
 * Builds a paged request for data/category/topic/ with an int id, type, page, pagesize and the
 * session token captured at construction. It is the same shape as the area list and differs only
 * in its endpoint.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

public final class ArticleLocalListApi implements IRequestApi {

    /**
     * Defaults send id 0, page 1 and 12 items per page until a setter replaces them.
     */
    private int id = 0;
    private int page = 1;
    private int pagesize = 12;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public ArticleLocalListApi setId(int id) {
        this.id = id;
        return this;
    }

    public ArticleLocalListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleLocalListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleLocalListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/category/topic/";
    }

}
