/*
 * General search request to data/search/ with keywords, paging, an id, a type, a typeid and a
 * fulltext flag; the setters chain, and setType can also reset two of the other fields.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：搜索列表api
 */
public final class SearchListApi implements IRequestApi {

    private String keywords;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int page = 1;
    private int pagesize = 12;
    private String id;
    private String type;
    /**
     * Boxed, so it stays null until set, unlike the int paging fields, which default to 1 and 12.
     */
    private Integer fulltext;
    private Integer typeid;

    public SearchListApi setFulltext(int fulltext) {
        this.fulltext = fulltext;
        return this;
    }

    public SearchListApi setId(String id) {
        this.id = id;
        return this;
    }

    public SearchListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public SearchListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SearchListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public SearchListApi setType(String type) {
        this.type = type;
        // Choosing type "gf" also forces typeid to 0 and fulltext to 1 and overwrites earlier
        // calls, so order matters: setType("gf").setTypeId(5) ends with typeid 5, while
        // setTypeId(5).setType("gf") ends with 0.
        if ("gf".equals(type)) {
            typeid = 0;
            fulltext = 1;
        }
        return this;
    }

    public SearchListApi setTypeId(Integer typeId) {
        this.typeid = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "data/search/";
    }
}
