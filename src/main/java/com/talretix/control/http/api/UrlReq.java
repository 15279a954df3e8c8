package com.talretix.control.http.api;

import c.i.e.f.b_2;
import c.i.e.i.c_2;
import c.i.e.i.i_2;
import c.i.e.i.k;

public class UrlReq implements c_2, i_2, k {

    @b_2
    private String url;

    public UrlReq(String url) {
        this.url = url;
    }

    @Override
    public String getApi() {
        return url;
    }

    @Override
    public String getHost() {
        return "https://www.service.example/";
    }

    @Override
    public String getPath() {
        return "app/";
    }
}
