/*
 * Request to any relative url under a fixed host and the app/ path: the constructor's url becomes
 * the api part that the library joins after host and path.
 */
package com.talretix.control.http.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestPath;

public class UrlReq implements IRequestApi, IRequestHost, IRequestPath {

    /**
     * HttpIgnore keeps the url out of the request parameters, so it is used only as the api path.
     */
    @HttpIgnore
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
