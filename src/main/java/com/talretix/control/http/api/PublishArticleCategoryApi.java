/*
 * Requests article categories from data/user/article/category/ for the type passed to setType,
 * along with the session token.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：发布文章分类api
 */
public final class PublishArticleCategoryApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String type;

    public PublishArticleCategoryApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/article/category/";
    }

}
