/*
 * Requests one article from data/article/ by id and type, with the session token. DataBean is the
 * shape the reply is read into: a detail list, a list of strings called best, and the reply list.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleReplyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */

public final class ArticleDetailApi implements IRequestApi {

    private String id;
    private String type;
    private String accesstoken = UserSession.getInstance().getTokenValue();

    public ArticleDetailApi setId(String id) {
        this.id = id;
        return this;
    }


    public ArticleDetailApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "data/article/";
    }

    /**
     * Every list starts out empty, so the getters return an empty list rather than null when the
     * reply leaves a key out. They can still return null if a setter was passed null.
     */
    public static final class DataBean {
        private List<ArticleDetailBean> list = new ArrayList<>();
        /**
         * Plain strings, unlike the bean lists beside it; the getter returns this same list
         * object, not a copy.
         */
        private List<String> best = new ArrayList<>();
        /**
         * 回贴列表
         */
        private List<ArticleReplyBean> reply = new ArrayList<>();

        public List<String> getBest() {
            return best;
        }

        public List<ArticleDetailBean> getList() {
            return list;
        }

        public List<ArticleReplyBean> getReply() {
            return reply;
        }

        public void setBest(List<String> best) {
            this.best = best;
        }

        public void setList(List<ArticleDetailBean> list) {
            this.list = list;
        }

        public void setReply(List<ArticleReplyBean> reply) {
            this.reply = reply;
        }

    }
}
