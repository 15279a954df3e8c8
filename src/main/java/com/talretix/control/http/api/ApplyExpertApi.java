/*
 * Describes a call to data/user/expert/ that sends the session's accesstoken, userid and pwd along
 * with the content set by setContent. The three session values are read once, when the object is
 * built.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

public final class ApplyExpertApi implements IRequestApi {


    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int userid = UserSession.getInstance().getUserInfo().getUserid();
    private String pwd = UserSession.getInstance().getUserInfo().getPwd();
    private String content;

    public ApplyExpertApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "data/user/expert/";
    }

}
