/*
 * A category with an int id, a title and the articles under it; childList stays null when the
 * reply omits it.
 */
package com.talretix.control.bean;

import java.util.List;

/** A category. */
public class ArticleCategoryBean {

    private int id;
    private String title;
    private List<ArticleBean> childList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ArticleBean> getChildList() {
        return childList;
    }

    /** The pickers show a category by its title. */
    @Override
    public String toString() {
        // Returns null when title is null.
        return title;
    }
}
