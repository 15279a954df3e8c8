/*
 * TEMPORARY stand-in for com.talretix.control.ui.MainActivity (src/main/java), which is still out of
 * the build while the web screens that name it are in: its start methods only, with the same intent.
 * An AppActivity, as the tab fragments (TitleBarFragment<MainActivity>) need.
 * It sits outside its package folder so that the pom's <exclude> of the real file does not drop it.
 * Delete this file when the real class comes into the build (javac then reports a duplicate class).
 */
package com.talretix.control.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hjq.demo.app.AppFragment;

public final class MainActivity extends com.hjq.demo.app.AppActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragmentClass", fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
