/*
 * Stand-in for Umeng's WeChat callback activity (com.umeng.socialize, served by no registry): share and
 * sign-in services are not rebuilt here, so it only closes itself when WeChat calls back.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
