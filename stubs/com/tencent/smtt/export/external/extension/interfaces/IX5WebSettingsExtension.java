/* Stand-in for the Tencent X5 SDK's IX5WebSettingsExtension (see com.tencent.smtt.sdk.WebView, which has none without the X5 core). */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {

    void setDisplayCutoutEnable(boolean enable);
}
