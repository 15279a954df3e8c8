/*
 * Builds a paged request for data/category/area/ with an int id, page, pagesize, type and the
 * session token. The token is captured at construction. Each setter returns this, so calls can be
 * chained before the object is handed to the HTTP client.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

public final class ArticleAreaListApi implements IRequestApi {

    /**
     * Unless a setter changes them, the request sends id 0, page 1 and 12 items per page.
     */
    private int id = 0;
    private int page = 1;
    private int pagesize = 12;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public ArticleAreaListApi setId(int typeid) {
        this.id = typeid;
        return this;
    }

    public ArticleAreaListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleAreaListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleAreaListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/category/area/";
    }

}
