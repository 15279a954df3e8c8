/*
 * Uploads a file given as a single string to data/upload/, with the token appended to the path and
 * the user id and pwd taken from the session at construction.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : 文件上传（base64）
 */
public final class UploadFileApi implements IRequestApi {

    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private String file;

    @Override
    public String getApi() {
        return "data/upload/?accesstoken=" + accesstoken;
    }

    public UploadFileApi setFile64(String file) {
        this.file = file;
        return this;
    }
}
