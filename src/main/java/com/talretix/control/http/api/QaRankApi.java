/*
 * Requests ranking data from data/b/rank/ with only the session token, and declares DataBean as
 * the shape of the reply.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：问享社区-排行榜接口
 */
public final class QaRankApi implements IRequestApi {

    private String accesstoken = UserSession.getInstance().getTokenValue();

    @Override
    public String getApi() {
        return "data/b/rank/";
    }

    /**
     * Holds four UserBean lists, list0 to list3, each with its own getter and setter. Every list
     * starts empty, so a getter returns an empty list rather than null when nothing was set,
     * unless a setter was given null.
     */
    public static final class DataBean {
        private List<UserBean> list0 = new ArrayList<>();
        private List<UserBean> list1 = new ArrayList<>();
        private List<UserBean> list2 = new ArrayList<>();
        private List<UserBean> list3 = new ArrayList<>();

        public List<UserBean> getList0() {
            return list0;
        }

        public List<UserBean> getList1() {
            return list1;
        }

        public List<UserBean> getList2() {
            return list2;
        }

        public List<UserBean> getList3() {
            return list3;
        }

        public void setList0(List<UserBean> list0) {
            this.list0 = list0;
        }

        public void setList1(List<UserBean> list1) {
            this.list1 = list1;
        }

        public void setList2(List<UserBean> list2) {
            this.list2 = list2;
        }

        public void setList3(List<UserBean> list3) {
            this.list3 = list3;
        }
    }

}
