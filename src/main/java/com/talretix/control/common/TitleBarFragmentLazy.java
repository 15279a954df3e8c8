/*
 * Lazy-loading fragment base: the view is built in onCreateView, but initData runs only on the
 * first onResume, tracked by mLoading. Later resumes report either onActivityResume or
 * onFragmentResume(false) depending on the host activity's lifecycle state. It keeps its own root
 * view and activity reference, so getView, findViewById and the activity helpers depend on where
 * the fragment is in its lifecycle. It also routes key events through child fragments, ties HTTP
 * start and end to the activity's loading dialog, and sets up the title bar and immersion status
 * bar once the view exists.
 */
package com.talretix.control.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.R;
import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;
import com.hjq.demo.action.TitleBarAction;
import com.hjq.demo.action.ToastAction;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * 支持懒加载的形式
 */
public abstract class TitleBarFragmentLazy<A extends AppActivity> extends Fragment
        implements ActivityAction, ResourcesAction, HandlerAction, ClickAction, BundleAction,
        KeyboardAction, ToastAction, OnHttpListener<Object>, TitleBarAction {


    /**
     * Set in onAttach and cleared in onDetach; the dialog helpers and finish check it for null.
     */
    private A mActivity;
    /**
     * Returned by getView in place of the Fragment's own view and set to null in onDestroyView, so
     * findViewById fails between those points.
     */
    private View mRootView;

    private ImmersionBar mImmersionBar;
    private TitleBar mTitleBar;


    /**
     * False until the first resume after a view is created; onCreateView and onDestroy set it back
     * so a new view runs initData again.
     */
    private boolean mLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked against A, so a host activity that is not an AppActivity fails
        // here.
        mActivity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less gives no view, so initView is skipped and getView stays null.
        if (getLayoutId() <= 0) {
            return null;
        }
        mLoading = false;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在这个 Fragment 重新可见时重新设置状态栏深色模式
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        if (!mLoading) {//执行懒加载
            mLoading = true;
            initData();
            onFragmentResume(true);
        } else {
            // While the host activity's lifecycle still reads STARTED, the resume is reported as
            // the activity coming back; otherwise as the fragment becoming visible again.
            if (mActivity != null && mActivity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
                onActivityResume();
            } else {
                onFragmentResume(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a later onResume treat the fragment as unloaded; removeCallbacks is called here as
        // well.
        mLoading = false;
        removeCallbacks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public boolean isLoading() {
        return mLoading;
    }


    /**
     * Fragment 重新可见回调
     *
     * @param first 是否是第一次可见
     */
    protected void onFragmentResume(boolean first) {
    }

    /**
     * Activity 重新可见回调
     */
    protected void onActivityResume() {
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * 获取应用的 Activity 对象
     */
    public A getAttachActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mActivity != null ? mActivity.getApplication() : null;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // getView 方法可能为空，后面的方法只是一个扩展方法，调用此方法的地方要注意，
        // 如果 getView 为空则会出现异常，如果调用此方法的 Fragment 刚好还没初始化视图就会崩溃
        // 如果此方法还是不能满足你们项目的需求，那么可以在子类中新增加一个新的方法
        return getView().findViewById(id);
    }

    /**
     * {@link BundleAction}
     */
    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    /**
     * {@link ActivityAction}
     */
    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        // These delegate to the attached activity and throw if the fragment is detached.
        getAttachActivity().startActivityForResult(clazz, callback);
    }

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        getAttachActivity().startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, BaseActivity.OnActivityCallback callback) {
        getAttachActivity().startActivityForResult(intent, options, callback);
    }

    /**
     * 关闭界面
     */
    public void finish() {
        // Does nothing if the activity is gone or already finishing.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // 关闭自己
        mActivity.finish();
    }

    /**
     * 分发KeyEvent事件给Fragment
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Child fragments get the event first; only resumed TitleBarFragmentLazy children are
        // asked, and the first that consumes it ends the dispatch.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // 这个 Fragment 必须是对用户可见的 Fragment
            if (!(fragment instanceof TitleBarFragmentLazy) || fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                continue;
            }

            if (((TitleBarFragmentLazy<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        // Only down and up actions reach onKeyDown or onKeyUp; any other action returns false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event.getKeyCode(), event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event.getKeyCode(), event);
            default:
                break;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * 判断对话框是否在显示中
     */
    public boolean isShowDialog() {
        // The dialog helpers are no-ops or return false when no activity is attached.
        A activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    @Override
    public void onStart(Call call) {
        // onStart and onEnd pair up, so the activity's loading dialog covers each request from
        // start to end.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results show their message; any other result type is ignored.
        if (!(result instanceof HttpData)) {
            return;
        }
        toast(((HttpData<?>) result).getMessage());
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has called initView, so the title bar lookup can search the
        // inflated root.
        super.onViewCreated(view, savedInstanceState);
        // 初始化标题栏
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        // Built once and cached, so the onViewCreated and onResume calls apply the same config.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 设置状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定状态栏背景颜色
                .statusBarColor(com.hjq.demo.R.color.common_accent_color)
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return getAttachActivity().isStatusBarDarkFont();
    }

    /**
     * 获取 TitleBar 对象
     */
    @Override
    public TitleBar getTitleBar() {
        // Before the first load it searches the root view again on every call; once loading is
        // set, the cached bar is returned.
        if (mTitleBar == null || !isLoading()) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    /**
     * Fragment 第一次可见的时候执行
     */
    protected abstract void initData();

    protected abstract int getLayoutId();


    /**
     * Fragment 被创建的时候执行
     */
    protected abstract void initView();
}
