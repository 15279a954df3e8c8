/*
 * A read-only item holding text, counts and ids. It has no setters and no constructor arguments,
 * so values arrive only by setting fields directly, e.g. by a JSON parser that matches field
 * names. It is Serializable, and every field is a String or an int, so a whole item can go through
 * Java serialization.
 */
package com.talretix.control.bean;

/** Article, question or video in a list (reply field names). */
public class ArticleBean implements java.io.Serializable {

    /**
     * The id is kept as a string, unlike the int ids listid, mid and userid.
     */
    private String id;
    private String title;
    private String description;
    private String face;
    private String writer;
    private String nickname;
    /**
     * The date arrives as ready-made text; nothing here parses or reformats it.
     */
    private String publishDateStr;
    /**
     * The int counters below are 0 whenever the reply omits them, with no difference between
     * absent and zero.
     */
    private int replys;
    private int goodpost;
    private int badpost;
    private int istop;
    /**
     * Two separate image strings, img and litpic, are kept; either may be null.
     */
    private String img;
    private String litpic;
    private String url;
    private String typename;
    private int listid;
    private int mid;
    private int userid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFace() {
        return face;
    }

    public String getWriter() {
        return writer;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPublishDateStr() {
        return publishDateStr;
    }

    public int getReplys() {
        return replys;
    }

    public int getGoodpost() {
        return goodpost;
    }

    public int getBadpost() {
        return badpost;
    }

    public int getIstop() {
        return istop;
    }

    public String getImg() {
        return img;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getUrl() {
        return url;
    }

    public String getTypename() {
        return typename;
    }

    public int getListid() {
        return listid;
    }

    public int getMid() {
        return mid;
    }

    public int getUserid() {
        return userid;
    }
}
