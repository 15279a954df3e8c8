/*
 * Builds a paged request for data/b/zhuan/new/, filtered by typeid, with the session token and a
 * creation timestamp. The default page size is 16 here, against 12 in the other list requests.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

public final class ArticleZhuanApi implements IRequestApi {

    private int page = 1;
    private int pagesize = 16;
    private long time = 0;
    private String typeid;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    public ArticleZhuanApi() {
        // Sets time to the construction moment in milliseconds, replacing the initial 0.
        time = System.currentTimeMillis();
    }

    public ArticleZhuanApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleZhuanApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleZhuanApi setTypeid(String typeid) {
        this.typeid = typeid;
        return this;
    }

    @Override
    public String getApi() {
        return "data/b/zhuan/new/";
    }

}
