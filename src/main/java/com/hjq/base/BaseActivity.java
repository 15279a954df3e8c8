/*
 * Base activity that runs a fixed setup sequence on create and keeps a table of pending result
 * callbacks. onCreate calls initActivity, which sets the layout, then runs initView, then
 * initData. Because of that order, subclasses can look up views in initView and load data in
 * initData. startActivityForResult files the callback under a random request code, and
 * onActivityResult takes it out again and calls it once.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

import java.util.Random;

/**
 * Base of every screen: lays out getLayoutId(), then runs initView() and initData(); starts other
 * screens for a result that comes back to a callback.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    /**
     * Maps each request code to its callback while the result is still pending; an entry leaves
     * when its result arrives.
     */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        // A layout id of 0 or less skips setContentView, leaving the subclass to set its own
        // content.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // a screen started again (singleTask) reads the extras of the newest intent
        setIntent(intent);
    }

    @Override
    public Bundle getBundle() {
        // These are the extras of the current intent, which is null when the intent carries none.
        return getIntent().getExtras();
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, OnActivityCallback callback) {
        // request codes must fit in 16 bits
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        // The callback is registered before the launch so it can be found when the result returns.
        // For example, code 1234 maps to this callback until onActivityResult(1234, …) arrives.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        // Codes that are not in the table belong to other callers and go to the default handling.
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The entry is removed before the call so each callback fires at most once.
        mActivityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    public interface OnActivityCallback {

        void onActivityResult(int resultCode, Intent data);
    }
}
