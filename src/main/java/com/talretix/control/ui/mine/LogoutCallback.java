/*
 * HTTP callback for a logout request: on success it opens the login screen from the given settings
 * activity, then finishes every other open screen.
 */
package com.talretix.control.ui.mine;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import com.talretix.control.ui.FcLoginActivity;
import com.hjq.demo.http.model.HttpData;

import com.hjq.demo.manager.ActivityManager;

public class LogoutCallback extends HttpCallback<HttpData<Void>> {
    public final FcSettingActivity activity;
    public LogoutCallback(FcSettingActivity activity,OnHttpListener listener) {
        super(listener);
        this.activity=activity;
    }

    @Override
    public void onSucceed(HttpData<Void> result) {
        // The login screen is started first so that finishOthers, which keeps FcLoginActivity,
        // still leaves it running.
        activity.startActivity(FcLoginActivity.class);
        // 销毁其他界面
        ActivityManager.getInstance().finishOthers(FcLoginActivity.class);
    }


}
