/*
 * Title and target URL of one notice; both are null when absent.
 */
package com.talretix.control.bean;

/** A home-page notice. */
public class NoticeBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
