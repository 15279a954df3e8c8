/*
 * Requests token/, sending a token string that the constructor obtains from
 * UserSession.generateToken, so a fresh one is made for every instance.
 */
package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;

/**
 * desc : token串
 */
public final class TokenApi implements IRequestApi {

    private String token;

    public TokenApi() {
        token = UserSession.getInstance().generateToken();
    }

    @Override
    public String getApi() {
        return "token/";
    }
}
