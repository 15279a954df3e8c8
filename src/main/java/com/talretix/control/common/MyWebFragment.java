/*
 * Web page screen that loads the URL from its arguments into a BrowserView and shares login state
 * with the page through WebView cookies. Before the first load, a URL whose host lies in the app
 * domain gets all cookies cleared and the stored user's id and nickname written for that domain.
 * On every resume and pause the cookies are read back: a userid and pwd with no local user post a
 * silent-login event, while a missing userid with a local user logs the app out. Pull-to-refresh
 * and the error view's retry both reload the page, and the back key walks page history until the
 * start page is reached.
 */
package com.talretix.control.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.utils.UserDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.R;
import com.hjq.demo.action.StatusAction;
import com.hjq.demo.aop.CheckNet;
import com.hjq.demo.aop.Log;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.other.AppConfig;
import com.hjq.demo.widget.BrowserView;
import com.hjq.demo.widget.StatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public final class MyWebFragment extends TitleBarFragment<AppActivity> implements StatusAction, OnRefreshListener {
    /**
     * Kept with a leading dot; isAppDomainUrl strips it for host matching, while syncCookie
     * receives it unchanged as the cookie URL.
     */
    private static String DOMAIN = ".firecontrol.example";

    /**
     * Argument key written by newInstance and read back in initData.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    @Log
    public static MyWebFragment newInstance(String url) {
        MyWebFragment fragment = new MyWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    /**
     * initData replaces a missing argument with an empty string, so mUrl is never null when
     * onKeyDown compares it.
     */
    private String mUrl = "";


    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    /**
     * Returns the opposite of the parent's setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);

        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);

        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Both clients are installed before loadUrl, so callbacks for the first page already reach
        // AppBrowserViewClient.
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(mBrowserView));
        mUrl = getString(INTENT_KEY_IN_URL);
        if (mUrl == null) {
            mUrl = "";
        }

        // Cookie setup runs before loadUrl so the first request can carry the cookies; the catch
        // lets the page load even if it fails.
        try {
            setAppInfoCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Timber.i("lll webUrl=" + mUrl);
        mBrowserView.loadUrl(mUrl);
    }

    /**
     * Matches the bare domain or any subdomain: with domain ".a.b", hosts "a.b" and "m.a.b" match,
     * but "xa.b" does not, because the suffix check includes the preceding dot. An empty URL or
     * one with no host returns false.
     */
    private static boolean isAppDomainUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String domain = DOMAIN.toLowerCase(Locale.ROOT);
        String bareDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        return host.equals(bareDomain) || host.endsWith("." + bareDomain);
    }

    /**
     * Runs only for app-domain URLs; all cookies are cleared in both API branches, and new ones
     * are written only when a user is stored, so with no user the store is left empty.
     */
    private void setAppInfoCookies() {
        if (!isAppDomainUrl(mUrl)) {
            return;
        }

        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        UserInfo info = UserDataUtils.getInstance().getUserInfo();
        if (info != null) {
            ArrayList<String> cookieList = new ArrayList<>();
            cookieList.add("userid" + "=" +  info.getUserid());
            cookieList.add("username" + "=" + info.getNickname());
            cookieList.add("expires=" + (System.currentTimeMillis() + 1471228928));
           syncCookie(DOMAIN, cookieList);
        }
    }

    /**
     * Finishes the refresh and status views when a page is done and shows the error layout on a
     * load error.
     */
    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * The retry click on the error layout calls reload(), the same path that pull-to-refresh
         * uses.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 用 post 延迟显示错误布局
            post(() -> showError(view1 -> reload()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        /**
         * Two fixed portal pages additionally start MainActivity, yet the parent client's decision
         * is still what gets returned.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("https://www.firecontrol-portal.example/m/".equals(url) ||
                    "https://www.firecontrol.example/m/".equals(url)) {
                MainActivity.start(getContext());
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 同步cookie
     *
     * @param url       需要同步的域名地址
     * @param cookieStr 需要添加的cookie数据
     */
    private void syncCookie(String url, ArrayList<String> cookieStr) {
        //初始化cookie
        CookieSyncManager.createInstance(getContext());
        // Every call first removes all cookies, so only the strings passed in this call, plus the
        // domain and path entries set below, remain afterwards.
        CookieManager cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }

        //开启cookie相关配置
        cookieManager.setAcceptCookie(true);
        // The before and after cookie dumps are logged only in debug builds.
        if (AppConfig.isDebug()) {
            String oldCookies = cookieManager.getCookie(url);
            Timber.i("lll oldCookies:" + oldCookies);
        }

        if (cookieStr != null && cookieStr.size() > 0) {
            for (String cookie : cookieStr) {
                cookieManager.setCookie(url, cookie);
            }
        }

        // domain and path are written as their own setCookie calls after the data cookies; flush
        // or sync below then persists them.
        cookieManager.setCookie(url, "domain=" + url);
        cookieManager.setCookie(url, "path=/");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        if (AppConfig.isDebug()) {
            String cookieStr2 = cookieManager.getCookie(url);
            Timber.i("lll newCookies:" + cookieStr2);
        }
    }


    /**
     * Reconciles the app's login with cookies the page may have set. Example: a cookie string
     * "userid=42; pwd=abc" yields userid "42" and pwd "abc"; with no local user, a silent-login
     * event is posted with 42. With no userid but a local user, the app logs out; a userid without
     * pwd changes nothing.
     */
    private void getCookie(String url) {
        Timber.i("lll getCookie url=" + url);
        if (TextUtils.isEmpty(url) || !isAppDomainUrl(url)) {
            return;
        }
        //初始化cookie
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = cookieManager.getCookie(url);
        if (AppConfig.isDebug()) {
            Timber.i("lll getCookie hasCookie=" + !TextUtils.isEmpty(cookieString));
        }

        String userid = null, pwd = null;
        if (!TextUtils.isEmpty(cookieString) && cookieString.contains("userid")) {
            String[] cookieArr = cookieString.split(";");
            for (String cook : cookieArr) {
                if (cook.contains("userid")) {
                    // Takes the text after the first '=' and before any second one; a pair with no
                    // '=' throws, which the try in syncCookie() catches.
                    userid = cook.split("=")[1].trim();
                }
                if (cook.contains("pwd")) {
                    pwd = cook.split("=")[1].trim();
                }
            }
        }

        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd)) {
            if (UserDataUtils.getInstance().getUserInfo() != null) {
                return;
            }
            // Integer.parseInt throws on a non-numeric userid, and syncCookie() catches that as
            // well.
            LiveEventBus.get("user_silent_login").post(new EventUserLogin(Integer.parseInt(userid), pwd));
        } else if (TextUtils.isEmpty(userid)) {
            if (UserDataUtils.getInstance().getUserInfo() == null) {
                return;
            }
            setAppLogOut();
        }
    }

    private void setAppLogOut() {
        // Clears the stored user first, then posts "logout" on change_user_info.
        UserDataUtils.getInstance().setUserInfo(null);
        LiveEventBus.get("change_user_info").post("logout");
    }

    @Override
    public void onResume() {
        super.onResume();
        mBrowserView.onResume();
        mBrowserView.resumeTimers();
        // Login state is reconciled each time the fragment resumes, and again in onPause below.
        syncCookie();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBrowserView.onPause();
        mBrowserView.resumeTimers();
        syncCookie();
    }

    private void syncCookie() {
        // Each step has its own try, so a failure stopping sync does not keep getCookie from
        // running.
        try {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getCookie(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // With no current history item this throws NullPointerException, which is caught and
            // leaves the key to the parent.
            String originalUrl = mBrowserView.copyBackForwardList().getCurrentItem().getOriginalUrl();
            if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
                // Back goes through page history unless the current page's original URL is the
                // start URL, the start URL with a trailing slash, or one fixed page, in which case
                // the key falls through to the parent.
                if (!mUrl.equals(originalUrl)
                        && !originalUrl.equals(mUrl + "/")
                        && !"http://m.sample-site.example/cp/".equals(originalUrl)) {
                    mBrowserView.goBack();
                    return true;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * onPageFinished ends the spinner this gesture starts.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }
}
