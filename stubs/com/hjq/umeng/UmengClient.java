/*
 * Stand-in for the share/login module's UmengClient (com.hjq.umeng; the Umeng SDK and the QQ and
 * WeChat sign-in services are not served and not rebuilt): init does nothing, and a sign-in
 * answers no profile but an error saying the service is not available.
 */
package com.hjq.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public final class UmengClient {

    private UmengClient() {}

    public static void init(Application application, boolean logEnable) {}

    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, new UnsupportedOperationException(platform + " sign-in is not available"));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
