/*
 * Stand-in for the app's share/login SDK client (com.hjq.client, over the Umeng social SDK, which no
 * registry serves): nothing to start and no SDK result to hand on.
 */
package com.hjq.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public final class AppBootstrap {

    public static void init(Application application, String channel) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
