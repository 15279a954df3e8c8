/*
 * Describes a request to data/classroom/ that carries the current token and a page number starting
 * at 1; DataBean is the shape of the page that comes back.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;
import com.talretix.control.bean.ArticleBean;

import java.util.List;

/**
 * Class-room videos, a page at a time.
 */
public final class ClassRoomHomeApi implements IRequestApi {

    /**
     * The token is read when the object is created, so a later token change does not reach an
     * existing instance.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int page = 1;

    public ClassRoomHomeApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "data/classroom/";
    }

    public static final class DataBean {
        private List<ArticleBean> list;

        public List<ArticleBean> getList() {
            return list;
        }
    }
}
