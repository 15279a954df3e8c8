/*
 * Wraps a single list field; getList returns null if the reply has none.
 */
package com.talretix.control.bean;

import java.util.List;

/** A page of articles. */
public class ArticleRootBean {

    private List<ArticleBean> list;

    public List<ArticleBean> getList() {
        return list;
    }
}
