/* Stand-in for the Tencent X5 SDK's IX5WebViewExtension (see com.tencent.smtt.sdk.WebView, which has none without the X5 core). */
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle data);
}
