/*
 * Base fragment that inflates getLayoutId() and runs initView once per created view. initData runs
 * on the first resume after each view is created, gated by mLoading: onCreateView and onDestroy
 * clear it, and the first onResume sets it. From attach to detach the fragment keeps a typed
 * reference to its host activity. The waiting dialog, finish and every HTTP callback go to that
 * activity, so the fragment's requests share the activity's dialog counter.
 */
package com.hjq.demo.app;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;
import com.hjq.demo.action.ToastAction;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * Base of the app's fragments: inflates getLayoutId(), runs initView() then, when first shown,
 * initData(); the waiting dialog and results go through the screen it is attached to.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements ActivityAction,
        ResourcesAction, HandlerAction, ClickAction, BundleAction, KeyboardAction, ToastAction, OnHttpListener<Object> {

    /**
     * Set in onAttach and null after onDetach; the forwarding methods check it, so callbacks that
     * arrive after detach do nothing.
     */
    private A mActivity;
    private View mRootView;
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked: a host that is a different AppActivity type is not caught here, only where a
        // subclass uses it as A.
        mActivity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-positive id means no view and no initView; mRootView then stays null, and
        // findViewById would fail.
        if (getLayoutId() <= 0) {
            return null;
        }
        // Reset for each created view, so when a fragment's view is rebuilt, initData runs again
        // on its next resume.
        mLoading = false;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes skip this step, so a page that is shown, left and shown again loads only
        // once.
        if (!mLoading) {
            mLoading = true;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoading = false;
        // Drops every runnable this fragment posted through HandlerAction, so none of them runs
        // after the fragment is gone.
        removeCallbacks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Only the inflated root is searched; before onCreateView, or with no layout, mRootView is
        // null.
        return mRootView.findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mActivity != null) {
            mActivity.hideDialog();
        }
    }

    /** Key events from the screen: true when this fragment used the event. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are offered, so one key press reaches onKeyDown once and not once
        // per action.
        return event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(event.getKeyCode(), event);
    }

    /**
     * Override and return true to consume a key, which stops AppActivity from handling it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Request callbacks go to the screen: the waiting dialog, a reply's message, a failure. */
    @Override
    public void onStart(Call call) {
        if (mActivity != null) {
            mActivity.onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
        if (mActivity != null) {
            mActivity.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mActivity != null) {
            mActivity.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mActivity != null) {
            mActivity.onEnd(call);
        }
    }
}
