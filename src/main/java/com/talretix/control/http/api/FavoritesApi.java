/*
 * Adds an item to favorites through data/user/favorites/. It carries aid, description, title and
 * type from the setters. It also carries the session's accesstoken, userid and pwd, read at
 * construction. Each setter returns this, so a favorite can be filled in one chained call.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 收藏
 */

public final class FavoritesApi implements IRequestApi {

    private String aid;
    private String description;
    private String title;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    /**
     * The method is spelled setAId, with a capital I, and it fills the aid field.
     */
    public FavoritesApi setAId(String aid) {
        this.aid = aid;
        return this;
    }

    public FavoritesApi setDescription(String description) {
        this.description = description;
        return this;
    }


    public FavoritesApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public FavoritesApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/favorites/";
    }

}
