/*
 * Updates the logged-in user's profile at data/user/modify/: face, name, unit, job, nickname and
 * intro are filled by chained setters, while the token, user id and pwd come from the session at
 * construction, and the token is also appended to the path.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 用户资料修改api
 */
public final class UserModifyApi implements IRequestApi {

    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    /**
     * Any of these profile fields left unset stays null; none has a default.
     */
    private String face;
    private String name;
    private String unit;
    private String job;
    private String nickname;
    private String intro;

    @Override
    public String getApi() {
        return "data/user/modify/?accesstoken=" + accesstoken;
    }

    public UserModifyApi setFace(String face) {
        this.face = face;
        return this;
    }

    public UserModifyApi setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public UserModifyApi setJob(String job) {
        this.job = job;
        return this;
    }

    public UserModifyApi setName(String name) {
        this.name = name;
        return this;
    }

    public UserModifyApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserModifyApi setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
