/* Stand-in for EasyHttp's EasyConfig (not served): the OkHttp client and the default host. */
package com.hjq.http;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static EasyConfig sConfig;

    private final OkHttpClient mClient;
    private String mServer = "";

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            // With nothing set, this stub builds a default client with an empty server; the
            // library's getInstance throws instead.
            sConfig = new EasyConfig(new OkHttpClient());
        }
        return sConfig;
    }

    public EasyConfig setServer(String host) {
        mServer = host;
        return this;
    }

    public void into() {
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }
}
