/*
 * Read-only status reply: a code and a description, then per-user counters. Field names such as
 * unread_sms are kept exactly as in the reply, getter included, and every counter is 0 when
 * absent.
 */
package com.talretix.control.bean;

/** Counters of the signed-in user. */
public class UserStateBean {

    private int code;
    private String description;
    private int answers;
    private int questions;
    private int follows;
    private int favs;
    private int points;
    private int unread_sms;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getAnswers() {
        return answers;
    }

    public int getQuestions() {
        return questions;
    }

    public int getFollows() {
        return follows;
    }

    public int getFavs() {
        return favs;
    }

    public int getPoints() {
        return points;
    }

    public int getUnread_sms() {
        return unread_sms;
    }
}
