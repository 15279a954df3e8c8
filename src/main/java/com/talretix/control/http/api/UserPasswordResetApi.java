/*
 * Changes the password at data/user/password/, sending the new value from setNewPwd and the typed
 * value from setPassword, alongside the session's token, user id and pwd.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 密码修改api
 */
public final class UserPasswordResetApi implements IRequestApi {
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    /**
     * Read from the session when the object is built, so it is independent of whatever the caller
     * passes to setPassword.
     */
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private String new_pwd;
    /** The current password the user typed, checked by the server before it takes new_pwd. */
    private String password;

    @Override
    public String getApi() {
        return "data/user/password/?accesstoken=" + accesstoken;
    }

    public UserPasswordResetApi setNewPwd(String new_pwd) {
        this.new_pwd = new_pwd;
        return this;
    }

    public UserPasswordResetApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
