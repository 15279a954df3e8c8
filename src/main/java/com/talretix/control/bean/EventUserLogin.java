/*
 * Carries an int user id and a credential string; both are set only in the constructor and no
 * setter ever changes them.
 */
package com.talretix.control.bean;

/** Event: sign in again with a stored user id and credential. */
public class EventUserLogin {

    private int userid;
    private String pwd;

    public EventUserLogin(int userid, String pwd) {
        this.userid = userid;
        this.pwd = pwd;
    }

    public int getUserid() {
        return userid;
    }

    public String getPwd() {
        return pwd;
    }
}
