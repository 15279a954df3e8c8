/*
 * Requests one page of the user's message list from data/user/pm/list/, and declares RootBean as
 * the shape of the reply holding PersonalLetterBean entries. Token, user id and pwd come from the
 * session at construction; page starts at 1, with twelve entries per page.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.PersonalLetterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：信息列表接口
 */
public final class PersonalLetterListApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private int page = 1;
    private int pagesize = 12;

    public PersonalLetterListApi setPage(int page) {
        this.page = page;
        return this;
    }


    @Override
    public String getApi() {
        return "data/user/pm/list/";
    }

    public static class RootBean {
        /**
         * Starts as an empty list, so getList returns an empty list rather than null unless
         * setList was given null.
         */
        private List<PersonalLetterBean> list = new ArrayList<>();

        public List<PersonalLetterBean> getList() {
            return list;
        }

        public void setList(List<PersonalLetterBean> list) {
            this.list = list;
        }
    }
}
