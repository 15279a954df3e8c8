/* Stand-in for the Tencent X5 SDK's CookieSyncManager (see WebView): the system CookieManager keeps its cookies in step itself. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync() {}

    public void startSync() {}

    public void stopSync() {}
}
