/*
 * Requests a page of the user's favorites from data/user/favorites/list/. It sends type, page and
 * pagesize together with the session's accesstoken, userid and pwd, captured at construction.
 * RootBean is the shape the reply is read into.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.FavoritesArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */

public final class FavoritesListApi implements IRequestApi {

    /**
     * Defaults ask for page 1 with 12 items. Paging forward means building a new instance, or
     * calling setPage again before the next send.
     */
    private int page = 1;
    private int pagesize = 12;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();

    public FavoritesListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public FavoritesListApi setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public FavoritesListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/favorites/list/";
    }

    /**
     * Holds only the favorites list. It starts empty, so getList returns an empty list rather than
     * null when the reply has no list, unless setList was given null.
     */
    public static final class RootBean {

        private List<FavoritesArticleBean> list = new ArrayList<>();

        public List<FavoritesArticleBean> getList() {
            return list;
        }

        public void setList(List<FavoritesArticleBean> list) {
            this.list = list;
        }
    }
}
