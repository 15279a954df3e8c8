/* Stand-in for the Tencent X5 SDK's WebChromeClient (see WebView): the page callbacks the app overrides. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {}

    public void onReceivedTitle(WebView view, String title) {}

    public void onReceivedIcon(WebView view, Bitmap icon) {}

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {}

    public void onHideCustomView() {}
}
