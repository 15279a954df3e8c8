/* Stand-in for the app's Umeng client (com.hjq.umeng, over the Umeng SDK, which no registry serves): nothing to start. */
package com.hjq.umeng;

import android.app.Application;

public final class UmengClient {

    public static void init(Application application, boolean logEnable) {
    }
}
