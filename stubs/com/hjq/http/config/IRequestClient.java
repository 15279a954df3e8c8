/* Stand-in for EasyHttp's IRequestClient (not served): the OkHttp client a request goes through. */
package com.hjq.http.config;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

public interface IRequestClient {
    default OkHttpClient getClient() {
        return EasyConfig.getInstance().getClient();
    }
}
