/*
 * Builds a paged request for data/category/ with a String id, page, pagesize, type and the session
 * token captured at construction. The setters return this so they can be chained.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

public final class ArticleCategoryApi implements IRequestApi {

    /**
     * Here id is a String, unlike the int id of the area and topic lists, and it stays null until
     * setId is called.
     */
    private String id;
    private int page = 1;
    private int pagesize = 12;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public ArticleCategoryApi setId(String typeid) {
        this.id = typeid;
        return this;
    }

    public ArticleCategoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleCategoryApi setPageSize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleCategoryApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/category/";
    }

}
