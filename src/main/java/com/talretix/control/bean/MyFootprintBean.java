/*
 * Pairs a page title with its URL; both are fixed in the constructor and there are no setters.
 */
package com.talretix.control.bean;

/** A page the user opened (kept on the device). */
public class MyFootprintBean {

    private String title;
    private String url;

    public MyFootprintBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
