/*
 * Stand-in for the third-party SDK bootstrap client (com.hjq.client; the SDKs behind it are not
 * served): nothing to start and no results to take.
 */
package com.hjq.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public final class AppBootstrap {

    private AppBootstrap() {}

    public static void init(Application application, String channel) {}

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
