/*
 * Runs once per process. It stores the instance, starts the key/value store and activity tracking,
 * and sets the default refresh header and footer. It then builds the one OkHttp client that the
 * request library uses. When the app.server property is set, that address both rewrites every
 * OkHttp request and becomes the default HTTP proxy for other connections, and Glide is switched
 * to the same client. Crash reporting starts here only if the stored agreement flag is already
 * true.
 */
package com.talretix.control;

import android.app.Application;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.hjq.demo.manager.ActivityManager;
import com.hjq.demo.other.AppConfig;
import com.hjq.demo.other.ChannelProvider;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.hjq.http.EasyConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import app.util.CacheStore;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: the key/value store and the HTTP client start here; crash reporting, the X5 core
 * and WeChat start only after the user accepts the agreement (LaunchActivity).
 */
public class FcAppApplication extends Application {

    /** WeChat app id (placeholder, like BuildConfig.BUGLY_ID). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Assigned first in onCreate, so it is null until the application object has been created.
     */
    public static FcAppApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The store must be ready before the agreement flag is read at the end of onCreate.
        CacheStore.getInstance().init(this);
        ActivityManager.getInstance().init(this);
        // lists whose layout gives no header or footer get the classic ones (a load more ends only with a footer)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // System property app.server (e.g. http://127.0.0.1:8080) sends every request to that address
        // instead, keeping path and query; the host asked for goes along in X-Original-Host. Images
        // (Glide) then go through the same client.
        String server = System.getProperty("app.server");
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
            // URL, so a malformed property stops onCreate.
            HttpUrl target = HttpUrl.get(server);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Only scheme, host and port change; a request for path /x?y=1 on any host goes to
                // the target's scheme, host and port with the same /x?y=1. If the property gives
                // no port, HttpUrl supplies its scheme's default, e.g. 80 for http.
                return chain.proceed(request.newBuilder()
                        .url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                        .header("X-Original-Host", url.host())
                        .build());
            });
        }
        if (!TextUtils.isEmpty(server)) {
            // The SDKs that open their own connections (crash reports, the X5 core) are sent there too,
            // through it as an HTTP proxy; this machine's own addresses are reached directly.
            ProxySelector.setDefault(new LocalProxySelector(HttpUrl.get(server)));
        }
        // Built after the interceptor is added; interceptors put on the builder after this line
        // would not reach this client.
        OkHttpClient client = builder.build();
        // The request library gets this client and AppConfig's base URL; with app.server set, the
        // interceptor still rewrites those requests to the target.
        EasyConfig.with(client).setServer(AppConfig.getHostUrl()).into();
        if (!TextUtils.isEmpty(server)) {
            // Glide's default URL loader does not use this client, so without the replacement the
            // rewrite interceptor would never see image requests.
            Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        }
        // LaunchActivity starts crash reporting when the user consents; on later starts it starts here
        if (CacheStore.getInstance().getBoolean("Agreement", false)) {
            // The flag defaults to false, so a first start or a cleared store never starts crash
            // reporting here.
            CrashReport.initCrashReport(this, ChannelProvider.getBuglyId(), ChannelProvider.isDebug());
        }
    }

    /** Registers the app with WeChat, for sharing. */
    public static void registerWeiXin(Application application) {
        // The third argument of createWXAPI is the SDK's check-signature flag.
        IWXAPI api = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /** Web URLs of other hosts go through the app.server address as a proxy; the rest go direct. */
    private static final class LocalProxySelector extends ProxySelector {

        private final Proxy mProxy;

        LocalProxySelector(HttpUrl server) {
            // createUnresolved does no name lookup here; the host is resolved only when a
            // connection goes through the proxy.
            mProxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(server.host(), server.port()));
        }

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            // Loopback is matched only by these literal forms: 127.x addresses, localhost and
            // [::1] (URI keeps the brackets) go direct, but another name that resolves to loopback
            // is still proxied. A URI with no host also goes direct.
            boolean local = host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]");
            boolean web = "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
            // Non-web schemes, such as raw socket URIs, always go direct, so only http and https
            // reach the proxy; the list always holds exactly one entry.
            return Collections.singletonList(local || !web ? Proxy.NO_PROXY : mProxy);
        }

        /**
         * Nothing is recorded on failure, so the next select returns the same proxy again.
         */
        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }
}
