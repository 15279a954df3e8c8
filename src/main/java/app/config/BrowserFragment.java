/*
 * Shows a web page inside a fragment and keeps the app's login in step with the site's cookies.
 * newInstance stores the URL in the fragment's arguments. initView finds the views and links
 * pull-to-refresh to a reload. initData then installs the web clients, seeds cookies from the
 * logged-in user and loads the page. On every resume and pause the site's cookies are read again:
 * a userid and pwd pair with no local user posts a silent-login event, and a missing userid while
 * a user is set logs out. The back key walks web history until it reaches the start page.
 */
package app.config;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import timber.log.Timber;
import app.util.UserSession;
import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.hjq.demo.action.StatusAction;
import com.hjq.demo.aop.Log;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.other.ChannelProvider;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.BrowserView;
import com.hjq.demo.widget.StatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class BrowserFragment extends TitleBarFragment<AppActivity>
        implements StatusAction, OnRefreshListener {
    private static final String URL_KEY = "url";
    /**
     * Domain suffix for cookies; URLs that do not contain it get no cookie writes and no
     * cookie-based login checks.
     */
    private static String DOMAIN = ".portal-cn.example";

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private String webUrl = "";

    /**
     * Static accessors let the inner client class reach the outer fragment's private members.
     */
    public static SmartRefreshLayout getRefreshLayout(BrowserFragment browserFragment) {
        return browserFragment.refreshLayout;
    }

    public static void reloadBrowser(BrowserFragment browserFragment) {
        browserFragment.reloadWebView();
    }

    /**
     * The URL travels in the arguments Bundle so it survives fragment recreation; initData reads
     * it back under URL_KEY.
     */
    @Log
    public static BrowserFragment newInstance(String url) {
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        browserFragment.setArguments(bundle);
        return browserFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void initData() {
        browserView.setBrowserViewClient(new WebViewClientImpl());
        browserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(browserView));
        webUrl = getString(URL_KEY);
        // A missing argument becomes an empty string, so the later equals and contains calls on
        // webUrl do not throw.
        webUrl = webUrl == null ? "" : webUrl;
        // Cookie setup failures are printed and ignored so the page still loads.
        try {
            syncCookiesToWeb();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs only the part before '?', because the member page URLs carry the user id and
        // password in their query.
        Timber.i("lll webUrl=" + withoutQuery(webUrl));
        // 加载这个链接地址
        browserView.loadUrl(webUrl);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.setLifecycleOwner(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // The back-forward list may have no current item, or that item may have no original
            // URL. The NullPointerException that follows is caught, and the key then goes to the
            // superclass.
            String originalUrl = browserView.copyBackForwardList()
                    .getCurrentItem().getOriginalUrl();
            // Goes back only while history exists and the current page is neither the start URL,
            // with or without a trailing slash, nor the fixed partner page; otherwise the key is
            // left to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack() && !webUrl.equals(originalUrl) && !originalUrl.equals(webUrl + "/") && !"http://m.partner.example/cp/".equals(originalUrl)) {
                browserView.goBack();
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @NonNull
    @Override
    @NotNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 监听生命周期 onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        browserView.onResume();
        // WebView timers are shared by every WebView in the process, so they are resumed here and
        // paused again in onPause.
        browserView.resumeTimers();

        // Checks the cookies each time the page returns, so a login or logout done inside the site
        // is picked up.
        loadCookieOnResume();
    }

    /**
     * 监听生命周期 onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        browserView.onPause();
        browserView.pauseTimers();
        // Runs the same cookie check when the fragment is left.
        loadCookieOnResume();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the parent's setting, so this fragment enables its status bar handling exactly
        // when the parent would not.
        return !super.isStatusBarEnabled();
    }

    /**
     * {@link OnRefreshListener}
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadWebView();
    }

    @SingleClick
    private void reloadWebView() {
        browserView.reload();
    }

    /**
     * Runs only for URLs on DOMAIN. It clears every stored cookie, then writes the current user's
     * id and name cookies; with no logged-in user the store is left empty.
     */
    private void syncCookiesToWeb() {
        if (!webUrl.contains(DOMAIN)) {
            return;
        }
        // CookieSyncManager.getInstance throws unless createInstance has run first, so each cookie
        // path starts with this call.
        CookieSyncManager.createInstance(getContext());
        CookieManager cm = CookieManager.getInstance();
        // Lollipop and later clear and flush through CookieManager directly; older releases sync
        // through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 及以上
            cm.removeAllCookies(null);
            cm.removeSessionCookies(null);
            cm.flush();
        } else {
            cm.removeAllCookie();
            cm.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (user != null) {
            String nickname = user.getNickname();
            ArrayList<String> cookies = new ArrayList<>();
            cookies.add("userid=" + user.getUserid());
            cookies.add("username=" + nickname);
            long seconds = System.currentTimeMillis() + 1471228928L;
            cookies.add("expires=" + seconds);
            setCookies(DOMAIN, cookies);
        }
    }

    /**
     * Clears the store again, so only the cookies passed in plus the domain and path entries
     * remain. Callers must pass every cookie they want kept.
     */
    private void setCookies(String domain, ArrayList<String> cookieList) {
        CookieSyncManager.createInstance(getContext());
        CookieManager cm = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 及以上
            cm.removeAllCookies(null);
            cm.removeSessionCookies(null);
            cm.flush();
        } else {
            cm.removeAllCookie();
            cm.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }

        cm.setAcceptCookie(true);
        String oldCookies = cm.getCookie(domain);
        // Cookie values may carry a login the site set, so only their presence is logged
        Timber.i("lll oldCookies present:" + (oldCookies != null));
        if (cookieList != null && cookieList.size() > 0) {
            for (String cookie : cookieList) {
                cm.setCookie(domain, cookie);
            }
        }
        cm.setCookie(domain, "domain=" + domain);
        cm.setCookie(domain, "path=/");
        // Writes the new cookies to persistent storage right away, through the API that matches
        // the release.
        if (Build.VERSION.SDK_INT >= 21) {
            cm.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        // Debug builds log only whether cookies now exist, never their values.
        if (ChannelProvider.isDebug()) {
            String newCookies = cm.getCookie(domain);
            Timber.i("lll newCookies present:" + (newCookies != null));
        }
    }

    private void logout() {
        UserSession.getInstance().setUserInfo(null);
        LiveEventBus.get(AppConfig.EventNames.EVENT_CHANGE_USER_INFO).post("logout");
    }

    /**
     * Example: the cookie string "userid=42; pwd=abc" with no local user yields userid "42" and
     * pwd "abc" and posts EVENT_USER_SILENT_LOGIN for user 42. A string without userid while a
     * user is set logs out, and a userid without pwd does nothing. Any cookie whose text contains
     * the name matches, and the later match wins. A non-numeric id or an entry without '=' throws,
     * and loadCookieOnResume catches it.
     */
    private void autoLoginFromCookie(String url) {
        Timber.i("lll getCookie url=" + withoutQuery(url));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains(DOMAIN)) {
            return;
        }
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        // Cookie values may carry a login the site set, so only their presence is logged
        Timber.i("lll getCookie hasCookie=" + !TextUtils.isEmpty(cookieStr));
        String userid = null;
        String pwd = null;
        if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("userid")) {
            String[] cookies = cookieStr.split(";");
            for (String cookie : cookies) {
                if (cookie.contains("userid")) {
                    userid = cookie.split("=")[1].trim();
                }
                if (cookie.contains("pwd")) {
                    pwd = cookie.split("=")[1].trim();
                }
            }
        }
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd)) {
            // An existing local session is kept; the silent login is posted only when nobody is
            // logged in.
            if ((UserSession.getInstance()).getUserInfo() != null) {
                return;
            }
            LiveEventBus.get(AppConfig.EventNames.EVENT_USER_SILENT_LOGIN).post(
                    new EventUserLogin(Integer.parseInt(userid),
                            pwd));
        } else if (TextUtils.isEmpty(userid)) {
            // Logs out only when a user is set, which avoids posting a needless change event.
            if ((UserSession.getInstance()).getUserInfo() == null) {
                return;
            }
            logout();
        }
    }

    /**
     * Example: "a/b?userid=1" becomes "a/b". A URL without '?' is returned unchanged, and null
     * stays null.
     */
    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Each step has its own try, so a failure to stop syncing does not skip the login check. The
     * check uses the start URL, not the page currently shown.
     */
    private void loadCookieOnResume() {
        try {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String url = webUrl;
            autoLoginFromCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@link android.webkit.WebViewClient}
     */
    public class WebViewClientImpl extends BrowserView.BrowserViewClient {

        private WebViewClientImpl() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the pull-to-refresh spinner and clears the status layout once a page has
            // finished loading.
            getRefreshLayout(BrowserFragment.this).finishRefresh();
            BrowserFragment.this.showComplete();
        }

        /**
         * 加载失败
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 显示加载失败
            BrowserFragment.this.post(() -> showNetworkError());
        }

        /**
         * 所有 url 跳转回调这里，
         * 对应资源不回调
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Either home address also opens MainActivity, but the superclass result still decides
            // whether the WebView loads it too.
            if (AppConfig.UrlConfig.MOBILE_HOME_URL.equals(url) || AppConfig.UrlConfig.MOBILE_HOME_CN_URL.equals(url)) {
                MainActivity.start(getContext());
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Shows the error state with a retry action that reloads the same WebView.
         */
        private void showNetworkError() {
            // 显示加载失败
            BrowserFragment.this.showError(layout -> reloadOnError(layout));
        }

        private void reloadOnError(StatusLayout layout) {
            // 重新加载
            reloadBrowser(BrowserFragment.this);
        }
    }
}
