/* Stand-in for the Tencent X5 SDK's IX5WebChromeClient (see com.tencent.smtt.sdk.WebView): its full-screen view callback. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {

        void onCustomViewHidden();
    }
}
