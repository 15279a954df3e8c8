/*
 * Asks data/user/favorites/state/ whether the item named by aid and type is in the current user's
 * favorites. Unlike the other user calls here, it sends accesstoken and userid but no pwd.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * 收藏状态
 */

public final class FavoritesStateApi implements IRequestApi {

    private String aid;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();

    public FavoritesStateApi setAId(String aid) {
        this.aid = aid;
        return this;
    }


    public FavoritesStateApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/favorites/state/";
    }

}
