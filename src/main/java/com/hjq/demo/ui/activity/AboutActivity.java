/*
 * About screen whose only dynamic content is the version line, filled in initView.
 */
package com.hjq.demo.ui.activity;

import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.other.AppConfig;

/**
 * About screen: the app's name and version (from AppConfig).
 */
public final class AboutActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.mine_about_activity;
    }

    @Override
    public void initView() {
        TextView versionView = findViewById(R.id.tv_about_version);
        // Prefixed with V, so version name 1.0 shows as V1.0.
        versionView.setText("V" + AppConfig.getVersionName());
    }

    /**
     * Nothing to load, since the screen is static apart from the version.
     */
    @Override
    public void initData() {}
}
