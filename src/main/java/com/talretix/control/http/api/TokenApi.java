package com.talretix.control.http.api;

import app.util.UserSession;
import c.i.e.i.c_2;

/**
 * desc : token串
 */
public final class TokenApi implements c_2 {

    private String token;

    public TokenApi() {
        token = UserSession.getInstance().generateToken();
    }

    @Override
    public String getApi() {
        return "token/";
    }
}
