package com.talretix.control.ui.mine;

import c.i.e.l.a_2;
import c.i.e.l.e_2;

import com.talretix.control.ui.FcLoginActivity;
import com.hjq.demo.http.model.HttpData;

import demo.manager.AppActivityStack;

public class LogoutCallback extends a_2<HttpData<Void>> {
    public final FcSettingActivity activity;
    public LogoutCallback(FcSettingActivity activity,e_2 listener) {
        super(listener);
        this.activity=activity;
    }

    /**
     * On success, finishOthers keeps only FcLoginActivity, so the login screen must be opened
     * first. Failures are left to the parent class.
     */
    @Override
    public void onSucceed(HttpData<Void> result) {
        activity.M(FcLoginActivity.class);
        // 销毁其他界面
        AppActivityStack.getInstance().finishOthers(FcLoginActivity.class);
    }


}
