/*
 * Three string fields with getters only; aid and type stay text and are never parsed as numbers
 * here.
 */
package com.talretix.control.bean;

/** A favourite. */
public class FavoritesArticleBean {

    private String aid;
    private String title;
    private String type;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
