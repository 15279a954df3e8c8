/*
 * Reports device details to data/index/userinfo/: the caller supplies mac, ip, model, OS and port
 * through chained setters, all as strings, while the token, user id and pwd are taken from the
 * session when the object is created.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 上报设备信息
 */
public final class SendUserInfoApi implements IRequestApi {

    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private String mac;
    private String ip;
    private String model;
    private String os;
    /**
     * Held as a string like the other device fields, so the caller converts a numeric port first,
     * e.g. String.valueOf(8080).
     */
    private String port;

    public SendUserInfoApi setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public SendUserInfoApi setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public SendUserInfoApi setModel(String model) {
        this.model = model;
        return this;
    }

    public SendUserInfoApi setOS(String os) {
        this.os = os;
        return this;
    }

    public SendUserInfoApi setPort(String port) {
        this.port = port;
        return this;
    }

    @Override
    public String getApi() {
        return "data/index/userinfo/";
    }

}
