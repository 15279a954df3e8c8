/*
 * Read-only question item; id and pubdate are both strings, so nothing here parses or checks them.
 */
package com.talretix.control.bean;

/** A question-bank item. */
public class QuestionBean {

    private String id;
    private String title;
    private String pubdate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPubdate() {
        return pubdate;
    }
}
