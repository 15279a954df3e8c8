/*
 * Lets the user pick forced dark mode, light mode, or following the system theme, using two
 * switches. initData sets the system switch from the saved night mode before it attaches
 * listeners, so restoring that state applies no mode. onCheckedChanged keeps the two switches
 * exclusive and applies the chosen mode through NightModeUtils. initView hides the dark-mode row,
 * so only the system switch is shown.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.NightModeUtils;
import com.hjq.demo.aop.SingleClick;

import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.view.SwitchButton;

public final class FcDarkModeSetActivity extends AppActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton darkModeSwitch;
    private SwitchButton systemModeSwitch;

    @SingleClick
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, FcDarkModeSetActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_dark_mode_set_activity;
    }

    @Override
    public void initData() {
        // The system switch is checked only when the stored mode equals MODE_NIGHT_FOLLOW_SYSTEM;
        // the dark switch starts unchecked.
        systemModeSwitch.setChecked(NightModeUtils.getNightMode(this)==AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        darkModeSwitch.setOnCheckedChangeListener(this);
        systemModeSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void initView() {
        darkModeSwitch=findViewById(R.id.sb_dark_mode);
        systemModeSwitch=findViewById(R.id.sb_system_mode);
        findViewById(R.id.ll_dark_mode).setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Any change to the dark switch clears the system switch, so at most one of the two stays
        // on.
        if (button == darkModeSwitch) {
            systemModeSwitch.setChecked(false);
            if (checked){
                NightModeUtils.setDarkMode(this);
            }else{
                NightModeUtils.setLightMode(this);
            }
        } else {
            // Turning on follow-system unchecks and disables the dark switch; turning it off
            // re-enables the dark switch and falls back to light mode rather than an earlier
            // choice.
            darkModeSwitch.setChecked(false);
            darkModeSwitch.setEnabled(!checked);
            if (checked){
                NightModeUtils.setFollowSystem(this);
            }else{
                NightModeUtils.setLightMode(this);
            }
        }
    }


}
