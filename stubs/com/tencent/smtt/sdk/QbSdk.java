/*
 * Stand-in for the Tencent X5 SDK's QbSdk (see WebView): there is no X5 core to download or load, so
 * initX5Environment reports at once that the core is done and the X5 view did not load (the system
 * WebView is used).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {

    public static void initTbsSettings(Map<String, Object> settings) {}

    public static void setDownloadWithoutWifi(boolean allowed) {}

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }
}
