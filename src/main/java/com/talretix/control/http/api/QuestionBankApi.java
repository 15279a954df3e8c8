/*
 * Describes a request to data/question/ with token, type and page, page starting at 1; DataBean is
 * the shape of the list that comes back.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;
import com.talretix.control.bean.QuestionBean;

import java.util.List;

/**
 * Question bank of a type (1, 2, 3), a page at a time.
 */
public final class QuestionBankApi implements IRequestApi {

    /**
     * The token is captured when the object is built.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    /**
     * Stays 0 until setType is called, and nothing here checks its range.
     */
    private int type;
    private int page = 1;

    public QuestionBankApi setType(int type) {
        this.type = type;
        return this;
    }

    public QuestionBankApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "data/question/";
    }

    public static final class DataBean {
        private List<QuestionBean> list;

        public List<QuestionBean> getList() {
            return list;
        }
    }
}
