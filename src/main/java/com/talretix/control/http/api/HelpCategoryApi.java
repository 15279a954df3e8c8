/*
 * Requests a page of help categories from data/user/help/category/ with the session token.
 * RootBean is the shape the reply is read into.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助分类
 */

public final class HelpCategoryApi implements IRequestApi {

    /**
     * A boxed Integer fixed at 2; no setter changes it, so every category request sends type 2.
     */
    private Integer type = 2;
    private int page = 1;
    private int pagesize = 12;
    private String accesstoken = UserSession.getInstance().getTokenValue();


    public HelpCategoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/help/category/";
    }

    /**
     * Holds the category list, which starts empty, so getList is non-null unless setList was given
     * null.
     */
    public static class RootBean {

        private List<HelpBean> list = new ArrayList<>();

        public List<HelpBean> getList() {
            return list;
        }

        public void setList(List<HelpBean> list) {
            this.list = list;
        }
    }
}
