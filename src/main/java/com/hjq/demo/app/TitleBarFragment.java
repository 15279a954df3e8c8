/*
 * Fragment version of AppActivity's title bar and status bar setup. Once its view exists, it wires
 * its own title bar's listener and, if a subclass enables it, applies a lazily built status bar
 * config; unlike AppActivity, the status bar setup is off by default.
 */
package com.hjq.demo.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.action.TitleBarAction;

/** Fragment with its own title bar and, when enabled, an immersive status bar. */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> implements TitleBarAction {

    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated comes after onCreateView, so getView() and the title bar search have a
        // view to work on.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // Applied again on every resume, so a fragment coming back into view sets the window's
            // status bar again after another screen or page has changed it.
            getStatusBarConfig().init();
        }
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f);
    }

    protected boolean isStatusBarDarkFont() {
        // Follows the host activity's choice; the fragment must be attached, because
        // getAttachActivity returns null otherwise.
        return getAttachActivity().isStatusBarDarkFont();
    }

    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Searches only this fragment's view; before a view exists, getView() is null, so the
            // result stays null and the search runs again on the next call.
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }
}
