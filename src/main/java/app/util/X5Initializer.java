/*
 * Starts third-party SDKs using the application instance. initSdk passes the app and its channel
 * to AppBootstrap. initTbsX5 configures the Tencent TBS X5 web core and starts its initialization
 * with a callback that only writes to the log.
 */
package app.util;

import com.talretix.control.FcAppApplication;
import com.tencent.smtt.sdk.QbSdk;

import com.hjq.demo.other.ChannelProvider;
import com.hjq.client.AppBootstrap;
import timber.log.Timber;

import java.util.HashMap;

public class X5Initializer {

    /**
     * Requires FcAppApplication.sInstance to be set already; the channel is passed through to
     * AppBootstrap.
     */
    public static void initSdk() {

        AppBootstrap.init(FcAppApplication.sInstance, ChannelProvider.getChannel());


    }

    public static void initTbsX5() {
        // These settings go in before initX5Environment is called at the end of this method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Allows the X5 core to be downloaded over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Timber.i("lll w开启TBS===X5加速失败");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Timber.i("lll w开启TBS===X5加速" + b);
            }
        };

        // Needs FcAppApplication.sInstance to be set; the callbacks only log, so nothing here
        // waits on them.
        QbSdk.initX5Environment(FcAppApplication.sInstance, cb);

    }
}
