/*
 * Base activity that wires the title bar listener and sets up the status bar through a lazily
 * built ImmersionBar config. It is also the HTTP listener for its own requests and for its
 * fragments' requests. Each request's onStart and onEnd raise and lower a counter; the single
 * WaitDialog shows on the first raise and is dismissed when the count returns to zero. Key events
 * are offered to resumed AppFragments before the activity handles them.
 */
package com.hjq.demo.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.action.TitleBarAction;
import com.hjq.demo.action.ToastAction;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.dialog.WaitDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

/**
 * Base of the app's screens: title bar (left goes back), immersive status bar, a waiting dialog
 * while requests run (counted, so nested requests keep it up) and toasts.
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /**
     * Found on the first call and cached, so a title bar added to the layout later is not picked
     * up.
     */
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;
    private BaseDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog; it never goes below 0.
     */
    private int mDialogCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so toasts are ready for any code that super.onCreate runs.
        ToastUtils.init(getApplication());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // The activity handles title bar clicks; onLeftClick goes back.
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                // Hands the title bar to ImmersionBar so it is offset to sit below the status bar.
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showDialog() {
        // A finishing or destroyed activity cannot show a window, so neither the count nor the
        // dialog changes.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counted even when the dialog is already showing: after two requests start the count is
        // 2, and only the second hideDialog dismisses the dialog.
        mDialogCount++;
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this).setCancelable(false).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        // Extra hides do not drive the count negative, so a later showDialog still starts from 1.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Skipped while finishing; onDestroy dismisses the dialog then.
        if (mDialogCount == 0 && isShowDialog() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built on first use, so subclasses can override createStatusBarConfig; later calls
            // reuse the same instance.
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

    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Searches from the content frame, so only this screen's layout is scanned and not the
            // window decor.
            mTitleBar = obtainTitleBar(findViewById(Window.ID_ANDROID_CONTENT));
        }
        return mTitleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /** Key events go first to the resumed fragments of this screen. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first resumed fragment that returns true consumes the event. Only fragments held by
        // this activity's own manager are asked; their child fragments are not.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppFragment
                    && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ((AppFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStart(Call call) {
        // Every request start raises the dialog count; onEnd lowers it through hideDialog.
        showDialog();
    }

    /** A reply wrapper's message is shown. */
    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            // Results of other types show nothing.
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed regardless of the count, since the window goes with the activity; dropping the
        // reference releases the dialog, which was built with this activity.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
