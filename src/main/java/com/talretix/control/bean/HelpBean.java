/*
 * Read-only id, title and body; any of the strings is null when the reply omits it.
 */
package com.talretix.control.bean;

/** A help article or category. */
public class HelpBean {

    private int id;
    private String title;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
