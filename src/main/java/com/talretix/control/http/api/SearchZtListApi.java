/*
 * Dropdown search request to data/search/dropdown/zt/, shaped like the gf dropdown: keywords, the
 * session token, and paging that defaults to page 1 with twelve per page.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：搜索列表api
 */
public final class SearchZtListApi implements IRequestApi {

    private String keywords;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int page = 1;
    private int pagesize = 12;

    public SearchZtListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * No bound is checked here; the value goes out as given.
     */
    public SearchZtListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchZtListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    @Override
    public String getApi() {
        return "data/search/dropdown/zt/";
    }
}
