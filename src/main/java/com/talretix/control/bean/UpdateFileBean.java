/*
 * Read-only upload result: an int code, a message and a URL, each at its default when absent.
 */
package com.talretix.control.bean;

/** Reply of a file upload. */
public class UpdateFileBean {

    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
