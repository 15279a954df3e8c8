/*
 * Wraps the X5 WebView with JavaScript and DOM storage turned on, typed setters for its own client
 * classes, and a release path. BrowserViewClient hands tel: links to the dialer and lets every
 * other URL load in place. BrowserChromeClient keeps a reference to the view it serves. UrlLoader
 * closes a dialog and then starts the browser activity with the link.
 */
package com.talretix.control.x5tbs;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The Tencent X5 WebView of the in-app browser (the SDK falls back to the system WebView without the X5 core). */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // Pages that rely on scripts or on localStorage do not work without these two settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Takes only BrowserViewClient, so tel: handling always comes with a client set here.
     */
    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** Stops the page and frees the view. */
    public void release() {
        // Loading is stopped before destroy; the view must not be used after this call.
        stopLoading();
        destroy();
    }

    /**
     * Does the same as release and nothing more.
     */
    public void onDestroy() {
        release();
    }

    /** Opens a link in the in-app X5 browser once its "open link" dialog is confirmed. */
    public static final class UrlLoader {

        private UrlLoader() {
        }

        public static void open(String url, Context context, com.hjq.base.BaseDialog dialog) {
            // The dialog is dismissed before the activity starts, so it is not left open behind
            // the browser.
            dialog.dismiss();
            CommonWebX5Activity.start(context, url);
        }
    }

    public static class BrowserViewClient extends WebViewClient {

        /** tel: links go to the dialer; the rest load in this view. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix test is case-sensitive: only a lowercase tel: goes to the dialer, and any
            // other form loads in the view.
            if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                view.getContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse(url)));
                // true tells the view the URL is handled and not to load it; returning false below
                // lets the view load the URL normally.
                return true;
            }
            return false;
        }
    }

    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Set once in the constructor, so subclasses can reach the view this client serves.
         */
        protected final X5WebView webView;

        public BrowserChromeClient(X5WebView view) {
            webView = view;
        }
    }
}
