package com.talretix.control.http.api;

import app.util.UserSession;
import c.i.e.i.c_2;
import c.i.e.i.e_2;
import c.i.e.i.l;
import c.i.e.i.m;
import c.i.e.m.a_2;
import c.i.e.m.b_2;

import okhttp3.OkHttpClient;

/**
 * desc：搜索列表api
 */
public final class SearchGfContentListApi implements m, c_2 {

    private String keywords;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    private int typeid = 0;

    public SearchGfContentListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    @Override
    public String getHost() {
        return "https://search.service.example";
    }

    @Override
    public String getPath() {
        return l.b(this);
    }

    @Override
    public b_2 a() {
        return l.a(this);
    }

    @Override
    public String getApi() {
        return "/m/app_search/";
    }

    @Override
    public a_2 getType() {
        return l.c(this);
    }

    @Override
    public OkHttpClient b() {
        return e_2.a(this);
    }
}
