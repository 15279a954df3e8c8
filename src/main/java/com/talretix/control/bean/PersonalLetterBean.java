/*
 * Read-only letter data with getters only; isread defaults to 0 when the reply omits it, so a
 * missing flag reads as unread.
 */
package com.talretix.control.bean;

/** A private letter (isread 0 = unread). */
public class PersonalLetterBean {

    private int fromid;
    private String fromname;
    private String msg;
    private String url;
    private int isread;

    public int getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getIsread() {
        return isread;
    }
}
