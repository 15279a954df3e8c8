/*
 * One user entry with two int ids, nickname, face, intro and a count; read-only, ints default to 0
 * and strings to null.
 */
package com.talretix.control.bean;

/** A user in a list. */
public class UserBean {

    private int userid;
    private int mid;
    private String nickname;
    private String face;
    private String intro;
    private int count;

    public int getUserid() {
        return userid;
    }

    public int getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getIntro() {
        return intro;
    }

    public int getCount() {
        return count;
    }
}
