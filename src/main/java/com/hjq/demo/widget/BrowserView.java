/*
 * A WebView that enables scripts and DOM storage at construction. Once setLifecycleOwner is
 * called, pause, resume and release follow that owner. Without that call nothing is tied to a
 * lifecycle, and release must be called by hand. The client setters narrow the accepted types to
 * the nested subclasses.
 */
package com.hjq.demo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * WebView with scripts and storage on that follows its owner's lifecycle: paused and resumed with
 * it and released when it is destroyed.
 */
public final class BrowserView extends WebView implements LifecycleEventObserver {

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // On registration, the owner replays events up to its current state, so an already-resumed
        // owner resumes the view at once.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
            // resumeTimers applies to the whole process, not only this view; the pause branch does
            // not pause timers.
            resumeTimers();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // The view unregisters first, so no later event reaches a destroyed view.
            source.getLifecycle().removeObserver(this);
            release();
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    public void release() {
        // Loading stops and child views are removed before destroy; the view must not be used
        // after this.
        stopLoading();
        clearHistory();
        removeAllViews();
        destroy();
    }

    public static class BrowserViewClient extends WebViewClient {}

    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {}
    }
}
