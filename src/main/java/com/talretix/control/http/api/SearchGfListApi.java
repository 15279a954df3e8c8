/*
 * Dropdown search request to data/search/dropdown/gf/, carrying the keywords, the session token
 * and paging; page starts at 1 and pagesize at 12, and the chained setters can override both.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：搜索列表api
 */
public final class SearchGfListApi implements IRequestApi {

    /**
     * Null until setKeywords is called.
     */
    private String keywords;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int page = 1;
    private int pagesize = 12;

    public SearchGfListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public SearchGfListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchGfListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    @Override
    public String getApi() {
        return "data/search/dropdown/gf/";
    }
}
