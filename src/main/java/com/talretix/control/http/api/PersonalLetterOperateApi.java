/*
 * Runs a read or delete action on one message: the caller passes READ or DELETE to setApi and the
 * message id to setId, and getApi returns whichever path was stored.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc：	信息列表操作接口
 */
public final class PersonalLetterOperateApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private int id;
    /**
     * Null until setApi is called, and getApi then returns null.
     */
    private String api;

    public static String READ = "data/user/pm/read/";

    public static String DELETE = "data/user/pm/delete/";

    @Override
    public String getApi() {
        return api;
    }

    public PersonalLetterOperateApi setApi(String api) {
        this.api = api;
        return this;
    }

    public PersonalLetterOperateApi setId(int id) {
        this.id = id;
        return this;
    }
}
