package com.hjq.demo.ui.activity;

import com.hjq.demo.app.AppActivity;

/** Screen with no content of its own: the host type of fragments that work in any screen. */
public final class CopyActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {}
}
