/*
 * Fetches the home screen from data/index/ with only the session token. DataBean receives nine
 * separate lists, list1 to list9, each of IndexBean. IndexBean holds one entry's counts, author
 * and title fields, an optional list of ArticleBean, and a raw pubdate string. getPublishDateStr
 * turns pubdate into display text on first use and then reuses the result. The only logic in the
 * file is that date conversion, which relies on DateUtils.format.
 */
package com.talretix.control.http.api;

import app.util.DateUtils;
import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

import com.talretix.control.bean.ArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public final class IndexApi implements IRequestApi {


    private String accesstoken = UserSession.getInstance().getTokenValue();

    @Override
    public String getApi() {
        return "data/index/";
    }

    /**
     * Each of the nine lists starts empty, so a key missing from the reply leaves an empty list,
     * not null. The getters return the stored list itself, so changes made by callers show through
     * later calls.
     */
    public static final class DataBean {


        private List<IndexBean> list1 = new ArrayList<>();

        private List<IndexBean> list2 = new ArrayList<>();

        private List<IndexBean> list3 = new ArrayList<>();

        private List<IndexBean> list4 = new ArrayList<>();

        private List<IndexBean> list5 = new ArrayList<>();

        private List<IndexBean> list6 = new ArrayList<>();

        private List<IndexBean> list7 = new ArrayList<>();

        private List<IndexBean> list8 = new ArrayList<>();

        private List<IndexBean> list9 = new ArrayList<>();

        public List<IndexBean> getList1() {
            return list1;
        }

        public List<IndexBean> getList2() {
            return list2;
        }

        public List<IndexBean> getList3() {
            return list3;
        }

        public List<IndexBean> getList4() {
            return list4;
        }

        public List<IndexBean> getList5() {
            return list5;
        }

        public List<IndexBean> getList6() {
            return list6;
        }

        public List<IndexBean> getList7() {
            return list7;
        }

        public List<IndexBean> getList8() {
            return list8;
        }

        public List<IndexBean> getList9() {
            return list9;
        }

        public void setList1(List<IndexBean> list1) {
            this.list1 = list1;
        }

        public void setList2(List<IndexBean> list2) {
            this.list2 = list2;
        }

        public void setList3(List<IndexBean> list3) {
            this.list3 = list3;
        }

        public void setList4(List<IndexBean> list4) {
            this.list4 = list4;
        }

        public void setList5(List<IndexBean> list5) {
            this.list5 = list5;
        }

        public void setList6(List<IndexBean> list6) {
            this.list6 = list6;
        }

        public void setList7(List<IndexBean> list7) {
            this.list7 = list7;
        }

        public void setList8(List<IndexBean> list8) {
            this.list8 = list8;
        }

        public void setList9(List<IndexBean> list9) {
            this.list9 = list9;
        }

    }

    /**
     * An index entry: good, bad and replys counts, author face, nickname and userid, title, image,
     * type and typeName. It also has an article list that starts empty.
     */
    public static final class IndexBean {

        private int bad;

        private String face;

        private int good;

        private String id;

        private String img;

        private String nickname;

        private String pubdate;

        /**
         * A cache filled only by getPublishDateStr. It has no setter and stays null until that
         * getter first runs.
         */
        private String publishDateStr;

        private int replys;

        private String title;

        private int type;

        private String typeName;

        private int userid;

        private ArrayList<ArticleBean> articleList = new ArrayList<>();

        public ArrayList<ArticleBean> getArticleList() {
            return articleList;
        }

        public int getBad() {
            return bad;
        }

        public String getFace() {
            return face;
        }

        public int getGood() {
            return good;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPubdate() {
            return pubdate;
        }

        /**
         * Computes the display date once and then returns the cached value. Calling setPubdate
         * after the first call therefore does not change what this returns.
         */
        public String getPublishDateStr() {
            // A non-null cache wins, so the branches below run at most once per instance, unless
            // they throw.
            if (publishDateStr != null) return publishDateStr;

            if (pubdate != null) {
                // 长度超过 16 视为已格式化的日期，否则按秒级时间戳处理
                if (pubdate.length() > 16) {
                    publishDateStr = pubdate;
                } else {
                    // Seconds are scaled to milliseconds before formatting. For example, a pubdate
                    // of "1700000000" becomes 1700000000000 and is then rendered with the
                    // "yyyy-MM-dd" pattern.
                    publishDateStr = DateUtils.format(Long.parseLong(pubdate) * 1000, "yyyy-MM-dd");
                }
            } else {
                // A missing pubdate caches an empty string, so later calls return "" without
                // checking pubdate again.
                publishDateStr = "";
            }
            return publishDateStr;
        }

        public int getReplys() {
            return replys;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getUserid() {
            return userid;
        }

        public void setArticleList(ArrayList<ArticleBean> articleList) {
            this.articleList = articleList;
        }

        public void setBad(int bad) {
            this.bad = bad;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Only the raw value is replaced here; once publishDateStr has been computed, it is not
         * cleared.
         */
        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
