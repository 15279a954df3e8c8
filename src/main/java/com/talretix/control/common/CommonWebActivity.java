/*
 * Shows a web page inside the app with a BrowserView, pull-to-refresh, a progress bar, a status
 * layout for errors and an optional share button, and keeps the app's login state in step with the
 * site's cookies. The static launchers put the URL and options into an Intent. initView binds the
 * views and reads the share flag. initData then attaches the two client handlers, rewrites the
 * site cookies from the current UserSession and loads the URL. After each page finishes, the
 * cookies are read back to trigger a silent login or a logout, while the titleText and webUrl
 * fields are shared by the title callback, the share button and back-key handling.
 */
package com.talretix.control.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.util.FootprintStore;
import app.util.IntentUtils;
import app.util.UserSession;
import com.hjq.demo.action.StatusAction;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.other.ChannelProvider;

import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.x5tbs.CommonWebX5Activity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.BrowserView;
import com.hjq.demo.widget.StatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Locale;

public final class CommonWebActivity extends AppActivity implements StatusAction, OnRefreshListener {

    /**
     * Starts CommonWebX5Activity, not this class, and passes only the URL; an empty or null URL
     * returns without starting anything.
     */
    @ClickCheck
    @SingleClick
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebX5Activity.class);
        intent.putExtra(KEY_URL, url);
        // 如果不是启动 Activity 的 Context，则需要添加新任务栈的标记位
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Works like the one-argument start but also passes whether the share button should be shown.
     */
    @ClickCheck
    @SingleClick
    public static void start(Context context, String url, boolean showShareBtn) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebX5Activity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_SHARE_BTN, showShareBtn);
        // 如果不是启动 Activity 的 Context，则需要添加新任务栈的标记位
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开会员页：登录凭据放在 POST 请求体中，不放进链接
     */
    public static void start(Context context, String url, String postData) {
        // The share flag is forced to false and postData travels as an Intent extra; nothing in
        // this class reads that extra back.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebX5Activity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_SHARE_BTN, false);
        intent.putExtra(KEY_POST_DATA, postData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * This is the only launcher here that starts CommonWebActivity itself; the others open
     * CommonWebX5Activity.
     */
    @ClickCheck
    @SingleClick
    public static void startWebView(Context context, String url, boolean showShareBtn) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_SHARE_BTN, showShareBtn);
        // 如果不是启动 Activity 的 Context，则需要添加新任务栈的标记位
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * These extra keys are shared by the launchers and by initView and initData, which read them
     * back through getString and getBoolean.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_SHOW_SHARE_BTN = "showShareBtn";
    private static final String KEY_POST_DATA = "postData";

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private String titleText = "";
    private boolean showShareBtn;
    private String webUrl = "";
    /**
     * The leading dot lets isSiteUrl match subdomains by suffix, and substring(1) gives the bare
     * domain; syncUserCookies also passes this value as the cookie URL.
     */
    private static String DOMAIN = ".firesite.example";

    private static boolean isSiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.endsWith(DOMAIN) || host.equals(DOMAIN.substring(1));
    }

    /**
     * 提取跨域中的用户信息，同步到本地
     */
    private void syncLoginFromCookie(String url) {
        Timber.i("lll getCookie url=" + url);
        // The check runs on the finished page's URL, so pages on other hosts never change login
        // state from here.
        if (isSiteUrl(url)) {
            CookieSyncManager.createInstance(CommonWebActivity.this);
            String cookieStr = CookieManager.getInstance().getCookie(url);
            if (ChannelProvider.isDebug()) {
                Timber.i("lll getCookie hasCookie=" + !TextUtils.isEmpty(cookieStr));
            }
            String userId = null;
            String pwd = null;
            // Given "a=1; userid=42; pwd=x", userId becomes "42" and pwd becomes "x"; matching
            // uses contains, so the last segment whose text includes the word wins. A matching
            // segment with no '=' throws, and onPageFinished catches it.
            if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("userid")) {
                String[] cookieArr = cookieStr.split(";");
                for (String cookie : cookieArr) {
                    if (cookie.contains("userid")) {
                        userId = cookie.split("=")[1].trim();
                    }
                    if (cookie.contains("pwd")) {
                        pwd = cookie.split("=")[1].trim();
                    }
                }
            }
            // A local login is requested only when both values exist and no user is held; parseInt
            // throws on a non-numeric id. A missing userid logs out a held user, while a userid
            // without pwd changes nothing.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pwd)) {
                if (UserSession.getInstance().getUserInfo() == null) {
                    //直接请求登录静默登录
                    LiveEventBus
                            .get("user_silent_login")
                            .post(new EventUserLogin(Integer.parseInt(userId), pwd));
                }
            } else if (TextUtils.isEmpty(userId)) {
                if (UserSession.getInstance().getUserInfo() != null) {
                    logout();
                }
            }
        }
    }

    @ClickCheck
    private void reload() {
        browserView.reload();
    }

    /** 同步 Cookie */
    private void syncUserCookies() {
        // This checks the launch URL, not the current page, and runs once, from initData.
        if (!isSiteUrl(getString(KEY_URL))) {
            return;
        }
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Every stored cookie is removed, not only the site's, so a logged-out user leaves the
            // web view with an empty store.
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        // When the session has no user, nothing is written back after the wipe.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            String host = DOMAIN;
            ArrayList<String> cookies = new ArrayList<>();
            cookies.add("userid" + "=" + userInfo.getUserid());
            cookies.add("username" + "=" + userInfo.getNickname());
            // The expiry value is added as its own entry in the same list and goes through
            // setCookies like the others.
            cookies.add("expires" + "=" + (System.currentTimeMillis() + 1471228928L));
            setCookies(host, cookies);
        }
    }

    private void logout() {
        // Clears the in-memory session and posts "logout" on the change_user_info channel for its
        // subscribers.
        UserSession.getInstance().setUserInfo(null);
        LiveEventBus
                .get("change_user_info")
                .post("logout");
    }

    /**
     * Clears the whole store, writes each entry followed by domain and path entries, then flushes
     * on API 21 and later or syncs on older versions. A caller must pass every cookie it needs,
     * because earlier ones are removed.
     */
    private void setCookies(String url, ArrayList<String> cookies) {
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
        cookieManager.setAcceptCookie(true);
        if (ChannelProvider.isDebug()) {
            Timber.i("lll oldCookies:" + cookieManager.getCookie(url));
        }
        if (cookies != null && cookies.size() > 0) {
            for (String item : cookies) {
                cookieManager.setCookie(url, item);
            }
        }
        cookieManager.setCookie(url, "domain=" + url);
        cookieManager.setCookie(url, "path=/");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        if (ChannelProvider.isDebug()) {
            Timber.i("lll newCookies:" + cookieManager.getCookie(url));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_browser_activity;
    }

    @Override
    public void initData() {
        // The clients are attached and cookies rewritten before loadUrl, so the first request
        // already carries them; a cookie failure is only logged and the page still loads.
        browserView.setBrowserViewClient(new WebViewClientHandler());
        browserView.setBrowserChromeClient(new WebChromeHandler(browserView));
        try {
            syncUserCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webUrl = getString(KEY_URL);
        // A missing extra becomes an empty string, which keeps webUrl non-null for the equals
        // calls in onKeyDown and for the share text.
        if (webUrl == null) {
            webUrl = "";
        }
        Timber.i("lll webUrl=" + webUrl);
        browserView.loadUrl(webUrl);
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        // Defaults to true when the extra is absent; the icon is set only in that case, and
        // onRightClick checks the same flag.
        showShareBtn = getBoolean(KEY_SHOW_SHARE_BTN, true);
        if (showShareBtn) {
            setRightIcon(R.drawable.fc_title_share);
        }
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        // The WebView is released and the field is set to null so the released view is not used
        // again.
        if (browserView != null) {
            // 释放 WebView
            browserView.release();
            browserView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebHistoryItem currentItem = browserView.copyBackForwardList().getCurrentItem();
        // A history item with no current entry gives "", which never equals a non-empty webUrl.
        String mUrl = currentItem == null ? "" : currentItem.getOriginalUrl();
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView.canGoBack()) {
            if (!webUrl.equals(mUrl) && !mUrl.equals(webUrl + "/") && !"http://m.partner.example/cp/".equals(mUrl)) {
                browserView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        browserView.onPause();
        browserView.resumeTimers();
        try {
            // createInstance comes before getInstance because CookieSyncManager needs an instance
            // before getInstance works; failures are only logged.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        browserView.onResume();
        browserView.resumeTimers();
    }

    @Override
    public void onRightClick(View view) {
        if (showShareBtn) {
            // Puts the title, the launch URL and an app label on separate lines; titleText stays
            // empty until the first title arrives.
            String shareContent = titleText + "\n" + webUrl + "\n来自：安全知识App";
            IntentUtils.shareText(getContext(), shareContent);
        }
    }

    public class WebViewClientHandler extends BrowserView.BrowserViewClient {

        /**
         * The signature matches the callback that showError expects; the layout argument is not
         * used.
         */
        private void retryLoad(StatusLayout statusLayout) {
            reload();
        }

        private void showRetryHint() {
            showError(this::retryLoad);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both loading indicators and the status hint are reset before cookies are read, and
            // any cookie failure is caught and logged without touching the UI.
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            showComplete();
            try {
                syncLoginFromCookie(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The call is posted to the message queue, so the error view with its retry action is
            // shown on a later loop turn rather than inside the callback.
            post(this::showRetryHint);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Either home URL opens MainActivity and closes this screen, and super's result is
            // returned in every case.
            if ("https://www.firesite-com.example/m/".equals(url) || "https://www.firesite.example/m/".equals(url)) {
                MainActivity.start(getContext());
                getActivity().finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class WebChromeHandler extends BrowserView.BrowserChromeClient {

        private WebChromeHandler(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The value runs from 0 to 100; showing and hiding the bar is handled by the page
            // start and finish callbacks.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {}

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title == null) {
                return;
            }
            // A footprint is recorded only for the first non-null title on this screen, paired
            // with the launch URL rather than the current page; later titles only replace the
            // header and the share text.
            if (TextUtils.isEmpty(titleText)) {
                FootprintStore.addFootprint(title, webUrl);
            }
            titleText = title;
            setTitle(title);
        }
    }
}
