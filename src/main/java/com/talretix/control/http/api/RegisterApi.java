/*
 * Registration request to data/user/register/: the caller fills phone, code, password, name, unit,
 * job and nickname through chained setters, and only the session token is filled automatically.
 * Unlike the requests of a logged-in user, it carries no user id or pwd.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 注册api
 */
public final class RegisterApi implements IRequestApi {

    /**
     * Read once when the object is built, so the request has to be created after the session token
     * is available.
     */
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private String phone;
    private String code;
    private String password;
    private String name;
    private String unit;
    private String job;
    private String nickname;

    @Override
    public String getApi() {
        return "data/user/register/";
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setJob(String job) {
        this.job = job;
        return this;
    }

    public RegisterApi setName(String name) {
        this.name = name;
        return this;
    }

    public RegisterApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterApi setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
