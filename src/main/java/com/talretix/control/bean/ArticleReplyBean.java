/*
 * Read-only reply data; the ints good and bad default to 0 when absent, and the date arrives as
 * preformatted text.
 */
package com.talretix.control.bean;

/** A reply to an article. */
public class ArticleReplyBean {

    private String username;
    private String msg;
    private String publishDateStr;
    private int good;
    private int bad;

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public String getPublishDateStr() {
        return publishDateStr;
    }

    public int getGood() {
        return good;
    }

    public int getBad() {
        return bad;
    }
}
