/*
 * Starts third-party SDKs with the application instance: Umeng, with logging following AppConfig,
 * and the Tencent X5 web engine.
 */
package com.talretix.control.utils;

import com.talretix.control.FcAppApplication;
import com.hjq.demo.other.AppConfig;
import com.hjq.umeng.UmengClient;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import timber.log.Timber;

public class ThirdSdkAgent {
    /**
     * FcAppApplication.sInstance must be set before this is called.
     */
    public static void initSdk() {
        // 友盟 SDK 初始化
        UmengClient.init(FcAppApplication.sInstance, AppConfig.isLogEnable());

    }

    /**
     * 初始x5浏览器
     */
    public static void initTbsSdk() {

        // These TBS settings are passed before initX5Environment is called.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Allows the X5 core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        // The callback only logs the results and changes no state.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5CoreLoaded) {
                // x5內核初始化完成的回调
                Timber.i("lll w开启TBS===X5加速"+x5CoreLoaded);

            }

            @Override
            public void onCoreInitFinished() {
                Timber.i("lll w开启TBS===X5加速失败");

            }
        };//x5内核初始化接口
        QbSdk.initX5Environment(FcAppApplication.sInstance, cb);
    }



}
