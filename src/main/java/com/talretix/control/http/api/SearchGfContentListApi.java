package com.talretix.control.http.api;

import app.util.UserSession;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

import okhttp3.OkHttpClient;

/**
 * desc：搜索列表api
 */
public final class SearchGfContentListApi implements IRequestServer, IRequestApi {

    private String keywords;
    private String accesstoken = UserSession.getInstance().getTokenValue();
    /**
     * No method here changes it from 0.
     */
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
        return IRequestServer.super.getPath();
    }

    @Override
    public CacheMode getMode() {
        return IRequestServer.super.getMode();
    }

    @Override
    public String getApi() {
        return "/m/app_search/";
    }

    @Override
    public BodyType getType() {
        return IRequestServer.super.getType();
    }

    @Override
    public OkHttpClient getClient() {
        return IRequestServer.super.getClient();
    }
}
