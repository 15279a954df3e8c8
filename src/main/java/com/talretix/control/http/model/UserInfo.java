/*
 * Holds one user's profile and counters plus the code and message of the reply it came in. The
 * Parcelable side writes and reads the whole object through Java serialization, so every field,
 * pwd included, travels in a parcel. Setters exist for the profile fields but not for code and
 * message, which are filled only by setting fields directly when a reply is parsed.
 */
package com.talretix.control.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A user: the signed-in one (kept by UserSession) or one being viewed; also the reply of the sign-in and profile requests. */
public class UserInfo implements Serializable, Parcelable {

    private int code;
    private String message;
    private int userid;
    private String pwd;
    /**
     * A long, so any leading zero, plus sign or separator in a number is lost, and 0 means no
     * phone.
     */
    private long phone;
    private String nickname;
    private String uname;
    private String face;
    private String intro;
    private String job;
    private String unit;
    private String level;
    private int points;
    private int answers;
    private int questions;
    private int follows;
    private int fans;
    private int articles;
    private String dynamic;

    /**
     * Leaves every field at its default: ints 0, the long 0, strings null.
     */
    public UserInfo() {
    }

    /**
     * Builds a minimal user from id, nickname and face only; counters stay 0 and pwd stays null.
     */
    public UserInfo(int userid, String nickname, String face) {
        this.userid = userid;
        this.nickname = nickname;
        this.face = face;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getAnswers() {
        return answers;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public int getQuestions() {
        return questions;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getArticles() {
        return articles;
    }

    public void setArticles(int articles) {
        this.articles = articles;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable value; flags are ignored, and any
        // serializable field in the class is included without changing this method.
        dest.writeSerializable(this);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            // Java deserialization returns a new, separate object; the cast holds because
            // writeToParcel only ever writes a UserInfo.
            return (UserInfo) in.readSerializable();
        }

        @Override
        public UserInfo[] newArray(int size) {
            // An array of nulls of the requested size, as the Creator contract expects.
            return new UserInfo[size];
        }
    };
}
