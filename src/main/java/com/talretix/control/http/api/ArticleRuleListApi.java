/*
 * Builds a paged request for data/category/, the same endpoint ArticleCategoryApi uses. It sends
 * type, page, pagesize and the session token but no id field. Defaults are page 1 and 12 items per
 * page.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 帖子规则列表
 */

public final class ArticleRuleListApi implements IRequestApi {

    private int page = 1;
    private int pagesize = 12;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public ArticleRuleListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ArticleRuleListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public ArticleRuleListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/category/";
    }

}
