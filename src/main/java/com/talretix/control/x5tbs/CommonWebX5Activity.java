/*
 * Shows a web page in an X5 WebView from a URL passed in the Intent, with optional POST data and a
 * share-button flag. initView finds the views and registers JavaScript bridge objects; initData,
 * which needs webView from initView, attaches PageClient and ChromeClient, writes login cookies
 * for recognised site domains and loads the page. PageClient sends certain URLs to native screens
 * and caches the page's display style in CacheStore. When a page finishes, it pushes the session
 * and style back into the page by script. Fullscreen video sits in a black container over the
 * window decor, and onPause reads the site cookies back to start a silent login or a logout.
 */
package com.talretix.control.x5tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.mine.home.MineFragment;
import app.util.CacheStore;
import app.util.FileUtils;
import app.util.FootprintStore;
import app.util.IntentUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.browser.RedirectCallback;
import app.browser.RedirectChecker;

import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.StatusLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import com.hjq.base.BaseDialog;
import com.hjq.demo.action.StatusAction;
import com.hjq.demo.aop.Log;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.demo.other.PermissionCallback;
import com.hjq.demo.ui.dialog.ActionMenu;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * desc   : X5WebView封装
 */
public final class CommonWebX5Activity extends AppActivity implements StatusAction, OnRefreshListener {

    /**
     * Intent extra keys read back in initView and initData through getString and getBoolean. The
     * start methods here only ever write the URL and the share flag.
     */
    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_SHOW_SHARE = "showShareBtn";
    private static final String INTENT_KEY_POST_DATA = "postData";

    /**
     * Cookie domain suffixes with a leading dot. isSiteHost matches a host that ends with one of
     * them, or equals one without its dot. injectLoginCookies uses the first one the start URL
     * contains as the cookie host.
     */
    private static String mainDomain = ".main-site.example";
    private static String mainAltDomain = ".main-site-alt.example";
    private static String partnerDomain = ".partner-site.example";

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private X5WebView webView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read once in initView. onRightClick returns at once when it is false.
     */
    private boolean showShareButton;
    /**
     * Set by onReceivedTitle and updatePageInfo. While it is still empty, onReceivedTitle records
     * a footprint for every title it gets, so one footprint is stored per page open once a
     * non-empty title arrives.
     */
    private String pageTitle = "";
    /**
     * Filled from the page's meta description by the local_obj bridge after each page finishes.
     * Used as the share text.
     */
    private String description = "";
    /**
     * Start URL from the Intent, never changed after initData. Back navigation compares history
     * entries against it, and cookie injection checks its domain.
     */
    private String currentUrl = "";
    /**
     * Also set in shouldOverrideUrlLoading and updatePageInfo. onPause reads cookies for this URL,
     * so while it is empty no cookie sync happens.
     */
    private String pageUrl = "";                   //分享时获取WebView链接
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Seeded with the start URL. goBackInHistory pops entries but always keeps the first one.
     */
    private Stack<String> urlHistory = new Stack<>();
    /**
     * Address taken from the last long-press hit test on an image. requestSaveImage saves this
     * value once permission is granted.
     */
    private String imageUrl = "";

    /**
     * These three fields are non-null only while a fullscreen video view is attached. customView
     * != null is the test that onBackPressed and showCustomView use.
     */
    private FrameLayout customViewContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    /**
     * Fills the parent in both directions. Shared by the video view and its container.
     */
    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * 启动浏览器
     */
    @SingleClick
    @Log
    public static void start(Context context, String url) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, CommonWebX5Activity.class);
        intent.putExtra(INTENT_KEY_URL, url);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    /**
     * 显示分享按钮
     */
    @SingleClick
    @Log
    public static void start(Context context, String url, boolean showShareBtn) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, CommonWebX5Activity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        // initView defaults this flag to true when it is absent, so the one-argument start also
        // shows the share button.
        intent.putExtra(INTENT_KEY_SHOW_SHARE, showShareBtn);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_x5webview_activity;
    }

    @Override
    public void initData() {
        // webView must already be assigned by initView here. Both clients are set before the first
        // load so that its callbacks reach this activity.
        webView.setBrowserViewClient(new PageClient());
        webView.setBrowserChromeClient(new ChromeClient(webView));

        String userAgentString = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so it ends up joined directly to the last
        // token of the stock user agent.
        webView.getSettings().setUserAgentString(userAgentString + "partner_app=tab"); //修改userAgentString

        currentUrl = getString(INTENT_KEY_URL);
        // getString returns null when the extra is missing. Using an empty string instead keeps
        // the later contains and equals calls from throwing.
        if (currentUrl == null) {
            currentUrl = "";
        }

        //同步登录Cookie
        try {
            // Cookies must be in place before the first request so that request carries them. A
            // failure is only logged, and the page still loads.
            injectLoginCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Timber.i("lll webUrl=" + currentUrl);
        // Seeds the history stack so goBackInHistory has a base entry it never pops.
        urlHistory.push(currentUrl);
        String postData = getString(INTENT_KEY_POST_DATA);
        // With POST data, the body is the string's bytes in the platform default charset.
        // Otherwise a plain GET is made.
        if (postData != null) {
            webView.postUrl(currentUrl, postData.getBytes());
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * The four video-mode methods differ only in the Bundle they pass to the extension's
     * setVideoParams. This one uses standard fullscreen, no small window, and starts playback
     * fullscreen. Each method does nothing when getX5WebViewExtension returns null.
     */
    private void restoreWebkitState(){
        if (null != webView.getX5WebViewExtension()) {
            Toast.makeText(this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true); // true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", false); // false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 2); // 1：以页面内开始播放，2：以全屏开始播放；
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * X5 fullscreen with the small window turned on; playback starts fullscreen.
     */
    private void enableLiteWindow(){
        if (null != webView.getX5WebViewExtension()) {
            Toast.makeText(this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false); // true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", true); // false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 2); // 1：以页面内开始播放，2：以全屏开始播放；
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * X5 fullscreen with no small window; playback starts inside the page.
     */
    private void enablePageFullscreen(){
        if (null != webView.getX5WebViewExtension()) {
            Toast.makeText(this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false); // true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", false); // false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 1); // 1：以页面内开始播放，2：以全屏开始播放；
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * X5 fullscreen with no small window; playback starts fullscreen. The Android bridge calls
     * this from both log() and onX5ButtonClicked().
     */
    private void openX5FullScreen(){
        if (null != webView.getX5WebViewExtension()) {
            Toast.makeText(this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false); // true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", false); // false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 2); // 1：以页面内开始播放，2：以全屏开始播放；
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public void initView() {
        // Long page titles are cut with an ellipsis at the end rather than wrapping.
        getTitleBar().getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        webView = findViewById(R.id.wv_browser_view);
        // With the activity as listener, a long press on the WebView calls onCreateContextMenu,
        // which offers to save images.
        webView.setOnCreateContextMenuListener(this);


        // Defaults to true when the extra is missing.
        showShareButton = getBoolean(INTENT_KEY_SHOW_SHARE, true);
        if (showShareButton) {
            setRightIcon(R.drawable.fc_title_share);
        }

        refreshLayout.setOnRefreshListener(this);
        // Refresh is disabled, so pull gestures don't reach onRefresh even though the listener is
        // registered.
        refreshLayout.setEnableRefresh(false);               // 禁用加载更多

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView.setDrawingCacheEnabled(true);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // 告诉js接口Android环境
        webView.addJavascriptInterface(new RedirectCallback() {
            @JavascriptInterface
            public void app_getStyle(String type, String style) {
                Timber.i("lll app_getStyle:size=" + type + " style=" + style);
            }

            @JavascriptInterface
            public void doScan() {
                Timber.i("lll WebViewJavaScriptFunction: Android doScan");
            }

            @JavascriptInterface
            public void gotoUserCenter() {
                Timber.i("lll WebViewJavaScriptFunction: gotoUserCenter");
                // Opens the main screen on MineFragment and closes this page, so the back key does
                // not return to it.
                MainActivity.start(getContext(), MineFragment.class);
                getActivity().finish();
            }

            @JavascriptInterface
            public void log() {
                openX5FullScreen();
            }

            @JavascriptInterface
            public void logOut() {
                logout();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                restoreWebkitState();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWindow();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageFullscreen();
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                openX5FullScreen();
            }

            @JavascriptInterface
            public void app_getStyle(String style) {
                Timber.i("lll app_getStyle:style=" + style);
            }

            @JavascriptInterface
            public void app_getStyle() {
                Timber.i("lll app_getStyle:style=");
            }

            @Override
            public void onRedirect(String redirectUrl) {}
        }, "Android");

        // Same gotoUserCenter behaviour, exposed as window.app for pages that use that name.
        webView.addJavascriptInterface(new RedirectCallback() {
            @JavascriptInterface
            public void gotoUserCenter() {
                Timber.i("lll WebViewJavaScriptFunction: gotoUserCenter");
                MainActivity.start(getContext(), MineFragment.class);
                getActivity().finish();
            }

            @Override
            public void onRedirect(String redirectUrl) {}
        }, "app");

        // Lower-case name exposed as window.android. Both methods only log.
        webView.addJavascriptInterface(new RedirectCallback() {
            @JavascriptInterface
            public void app_getStyle(String style) {
                Timber.i("lll app_getStyle:style=" + style);
            }

            @JavascriptInterface
            public void doScan() {
                Timber.i("lll WebViewJavaScriptFunction: doScan");
            }

            @Override
            public void onRedirect(String redirectUrl) {}
        }, "android");

        // Receives the page HTML that onPageFinished injects and stores the meta description for
        // sharing.
        webView.addJavascriptInterface(new RedirectCallback() {
            private void getMetaContent(String html) {
                Document doc = Jsoup.parse(html);
                Elements elements = doc.select("meta[name=description]");
                // get(0) throws when the page has no meta description. showSource catches the
                // exception, so description keeps its previous value.
                String descriptionText = elements.get(0).attr("content");
                description = TextUtils.isEmpty(descriptionText) ? "" : descriptionText;
                Timber.i("lll description:" + description);
            }

            // Collects every img src attribute in document order, as raw attribute text, so
            // relative paths stay relative.
            public List<String> getImageUrls(Document doc) {
                List<String> list_url = new ArrayList<>();
                Elements imgs = doc.select("img[src]");
                for (Element element : imgs) {
                    String src = element.attr("src");
                    list_url.add(src);
                }
                return list_url;
            }

            @JavascriptInterface
            public void showSource(String html) {
                try {
                    // The injected script wraps innerHTML in head tags, so an html element with
                    // empty head and body yields exactly this literal; such pages skip parsing.
                    if (!TextUtils.isEmpty(html) && !"<head><head></head><body></body></head>".equals(html)) {
                        getMetaContent(html);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRedirect(String redirectUrl) {

            }

        }, "local_obj");

        // The settings extension can be null. Catching Throwable keeps an unsupported call from
        // aborting initView.
        if (null != webView.getSettingsExtension()) {
            try {
                webView.getSettingsExtension().setDisplayCutoutEnable(true);//开启对刘海屏的支持
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a javascript: URL that calls app_setStyle(size, style), with both values quoted by
     * JSONObject.quote. For example, size 2 and style dark give
     * javascript:app_setStyle("2","dark"). It returns an empty string when either cached value is
     * missing.
     */
    public String getAppStyleJS() {
        String style = CacheStore.getInstance().getExpirableString("curStyle");
        String size = CacheStore.getInstance().getExpirableString("curSize");
        if (!TextUtils.isEmpty(style) && !TextUtils.isEmpty(size)) {
            return "javascript:app_setStyle(" +
                    JSONObject.quote(size) + "," +
                    JSONObject.quote(style) + ")";
        } else {
            return "";
        }
    }

    /**
     * Builds a javascript: call that passes user id, pwd and nickname as single-quoted strings.
     * For example, nickname O'Neil becomes 'O\'Neil'. With no session, all three arguments are JS
     * null. onPageFinished runs it only on site hosts.
     */
    public String getAppSyncJS() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (null != userInfo) {
            return "javascript:app_sync('" +
                    userInfo.getUserid() + "','" +
                    escapeJs(userInfo.getPwd()) + "','" +
                    escapeJs(userInfo.getNickname()) + "')";
        } else {
            return "javascript:app_sync(null,null,null)";
        }
    }

    // 转义后可安全放入单引号括起的JS字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. A null value passes through and becomes the text null inside the quotes.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private static boolean isSiteHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : new String[]{mainDomain, mainAltDomain, partnerDomain}) {
            if (host.endsWith(domain) || host.equals(domain.substring(1))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 后退到一个非跳转页面
     */
    public boolean goBackSafely() {
        // Walks back from the entry before the current one to the first entry RedirectChecker does
        // not flag, then calls goBack once per step. With current index 5, entries 4 and 3 flagged
        // and 2 not, it calls goBack three times. It returns false when every earlier entry is
        // flagged or none exists.
        final WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        // 获取当前历史索引
        int currentIndex = mWebBackForwardList.getCurrentIndex();
        // 向后遍历查找第一个非跳转的URL
        int targetIndex = -1;
        for (int i = currentIndex - 1; i >= 0; i--) {
            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
            if (!RedirectChecker.isRedirectUrl(item.getUrl())) {
                targetIndex = i;
                break;
            }
        }
        // 计算需要返回的步数
        if (targetIndex != -1) {
            int stepsBack = currentIndex - targetIndex;
            for (int i = 0; i < stepsBack; i++) {
                webView.goBack();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // While fullscreen video is shown, back closes the video and restores portrait instead of
        // leaving the page.
        if (customView != null) {
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String extra = result.getExtra();
                    imageUrl = extra;
                    if (extra != null && extra.length() != 0) {
                        if ((!imageUrl.startsWith("http") || !imageUrl.endsWith(".png"))
                                && (!imageUrl.startsWith("http") || !imageUrl.endsWith(".jpg"))
                                && !imageUrl.contains("base64")) {
                            return;
                        }
                        menu.add(0, v.getId(), 0, "保存到手机")
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (item.getTitle() == "保存到手机") {
                                            requestSaveImage();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 播放网络视频时全屏会被调用的方法
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Adding the container to the decor view covers the whole window, title bar included.
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new VideoContainer(this);
        customViewContainer.addView(view, MATCH_PARENT_PARAMS);
        frameLayout.addView(customViewContainer, MATCH_PARENT_PARAMS);
        customView = view;
        // false means the fullscreen flag is set, not cleared.
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    /**
     * Black container for fullscreen video.
     */
    public static class VideoContainer extends FrameLayout {
        public VideoContainer(Context context) {
            super(context);
            this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        // 重写此方法用来拦截触摸事件，防止WebView浮于容器上而无法截获
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void setFullscreenFlag(boolean disable) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit. disable=true clears it;
        // false sets it.
        int newUiOptions = disable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(newUiOptions, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reverses showCustomView: leaves fullscreen, detaches the container, then notifies the
     * player.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreenFlag(true);
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.removeView(this.customViewContainer);
        customViewContainer = null;
        // The fields are cleared before the callback. If that callback leads back into
        // onHideCustomView, the early return above stops a second removal.
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Stops cookie syncing, then reads the site cookies so that a login or logout done in the
        // page carries over to the app session.
        super.onPause();
        webView.onPause();
        webView.resumeTimers();
        try {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // pageUrl is empty until a link navigation or a share sets it, and syncLoginFromCookie
            // returns at once for an empty or non-site URL.
            syncLoginFromCookie(pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // WebView timers are global across WebViews, so they are restarted whenever the page comes
        // back.
        webView.resumeTimers();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Released and set to null before the base teardown. The null check makes a second
            // call harmless.
            webView.release();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 点击标题栏后退
     */
    @Override
    public void onLeftClick(View v) {
        try {
            WebHistoryItem item = webView.copyBackForwardList().getCurrentItem();
            String originalUrl = item.getOriginalUrl();
            if (TextUtils.isEmpty(originalUrl)) {
                originalUrl = "";
            }
            if (originalUrl.contains("?")) {
                originalUrl = originalUrl.split("\\?")[0];
            }
            if (//网页自带的回退按钮，执行回退操作
                    webView.canGoBack() &&
                            (!currentUrl.equals(originalUrl) &&
                                    !currentUrl.equals(originalUrl.replace("partner-site", "main-site")) &&
                                    !currentUrl.equals(originalUrl.replace("/topic/", "/")) &&
                                    !currentUrl.equals(originalUrl.replace("/m/", "/")) &&
                                    !originalUrl.equals(currentUrl.replace("/m/", "/")) &&
                                    !originalUrl.equals(currentUrl + "/")) && !"http://m.other-site.example/cp/".equals(originalUrl)) {
                webView.goBack();
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 浏览器按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same variant rules as onLeftClick, minus the /topic/ form, and only for the
        // back key. Other keys, and back presses that do not match, go to super, whose back
        // handling reaches onBackPressed.
        try {
            WebHistoryItem item = webView.copyBackForwardList().getCurrentItem();
            String originalUrl = item.getOriginalUrl();
            if (TextUtils.isEmpty(originalUrl)) {
                originalUrl = "";
            }
            if (originalUrl.contains("?")) {
                originalUrl = originalUrl.split("\\?")[0];
            }
            if (//网页自带的回退按钮，执行回退操作
                    keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() &&
                            (!currentUrl.equals(originalUrl) &&
                                    !currentUrl.equals(originalUrl.replace("partner-site", "main-site")) &&
                                    !currentUrl.equals(originalUrl.replace("/m/", "/")) &&
                                    !originalUrl.equals(currentUrl.replace("/m/", "/")) &&
                                    !originalUrl.equals(currentUrl + "/")
                            ) && !"http://m.other-site.example/cp/".equals(originalUrl)
            ) {
                webView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击标题栏分享
     */
    @Override
    public void onRightClick(View v) {
        // updatePageInfo takes the title and URL from the current history entry, falling back to a
        // default title and the start URL when empty. Positions 0 and 1 go to ShareUtils; any
        // other choice shares title, description and URL as plain text.
        if (!showShareButton) return;

        updatePageInfo();
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "我在示例站点上发现一篇好文章，分享给您";
        }
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = currentUrl;
        }
        List<String> shareDataList = new ArrayList<>();
        shareDataList.add("微信好友");
        shareDataList.add("微信朋友圈");
        shareDataList.add("其他");

        new ActionMenu.Builder(this)
                .setList(shareDataList)
                .setListener(new ActionMenu.OnSelectListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String text) {
                        if (position == 0) {
                            ShareUtils.shareToFriend(getContext(), pageTitle, description,
                                    pageUrl, R.drawable.share_logo, "");
                        } else if (position == 1) {
                            ShareUtils.shareToTimeline(getContext(), pageTitle, description,
                                    pageUrl, 2);
                        } else {
                            String content = pageTitle + "\n"
                                    + description + "\n" + pageUrl + "\n来自：示例站点App";
                            IntentUtils.shareText(getContext(), content);
                        }
                    }
                })
                .show();
    }

    /**
     * Overwrites both fields even when the entry's values are null. onRightClick's emptiness
     * checks then supply the fallbacks.
     */
    private void updatePageInfo() {
        WebHistoryItem item = webView.copyBackForwardList().getCurrentItem();
        if (item != null) {
            pageTitle = item.getTitle();
            pageUrl = item.getUrl();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadCurrentPage();
    }

    @SingleClick
    private void reloadCurrentPage() {
        webView.reload();
    }

    public class ChromeClient extends X5WebView.BrowserChromeClient {

        private ChromeClient(X5WebView view) {
            super(view);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {

        }

        @Override
        public void onHideCustomView() {
            // The page leaving fullscreen takes the same path as the back key during video.
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title is ignored. An empty title still sets the window title but leaves
            // pageTitle unchanged.
            if (null == title) return;

            if (TextUtils.isEmpty(pageTitle)) {
                FootprintStore.addFootprint(title, currentUrl);
            }

            if (!TextUtils.isEmpty(title)) {
                pageTitle = title;
            }
            setTitle(title);
        }

        /**
         * 播放网络视频时全屏会被调用的方法
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The container is attached before switching to landscape, so the rotated layout
            // already includes the video.
            showCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public class PageClient extends X5WebView.BrowserViewClient {

        private PageClient() {}

        /**
         * The branches are tried in order on substrings of the URL. Branches that open a native
         * screen return true to consume the URL. The others fall through to the hit-test check at
         * the end, which decides whether the WebView loads the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Home pages open the main screen and close this one, but control still reaches the
            // check below.
            if ("https://www.main-site.example/m/".equals(url) || "https://www.main-site-alt.example/m/".equals(url)) {
                MainActivity.start(getContext());
                getActivity().finish();
            }
            else if (url != null && url.contains("https://b.main-site.example/member/index.aspx?m=1")) {
                MainActivity.start(getContext(), MineFragment.class);
                getActivity().finish();
            }
            //笔记
            else if (url != null && url.contains("https://b.main-site.example/member/notebook.aspx?m=1")) {
                // Only when logged in: opens the user page with pwd as POST data, for example
                // userid 42 giving .../notebook/?userid=42. When logged out, nothing opens and the
                // URL falls through.
                if (UserSession.getInstance().isLoggedIn()) {
                    String pwd = UserSession.getInstance().getUserInfo().getPwd();
                    int userId = UserSession.getInstance().getUserInfo().getUserid();
                    String notebookUrl = String.format("https://b.main-site.example/member/app/notebook/?userid=%s", userId);
                    CommonWebActivity.start(getContext(), notebookUrl, "pwd=" + pwd);
                }
            }
            //收藏
            else if (url != null && url.contains("https://b.main-site.example/member/collect.aspx?m=1")) {
                if (UserSession.getInstance().isLoggedIn()) {
                    String pwd = UserSession.getInstance().getUserInfo().getPwd();
                    int userId = UserSession.getInstance().getUserInfo().getUserid();
                    String collectUrl = String.format("https://b.main-site.example/member/app/collect/?userid=%s", userId);
                    CommonWebActivity.start(getContext(), collectUrl, "pwd=" + pwd);
                }
            }
            // 原生组件打开问答个人中心
            else if (url != null && (
                    url.contains("/person/m/personal") || url.contains("/person/m/answer") ||
                    url.contains("/person/m/fans") ||  url.contains("/person/m/data") )) {
                // personal maps to index 1 and fans to 3; answer and data stay at 0.
                try {
                    int pageIndex = 0;
                    if ((url.contains("/person/m/personal")) )
                        pageIndex = 1;
                    else if (url.contains("/person/m/detail"))
                        pageIndex = 2;
                    else if (url.contains("/person/m/fans"))
                        pageIndex = 3;

                    // The id is the text between the first hyphen and the following dot. For
                    // example, .../person/m/personal-123.html gives 123.html and then 123. A parse
                    // failure is logged, and the URL is still consumed.
                    String[] items = url.split("-");
                    String[] strs = items[1].split("\\.");
                    int userId = Integer.parseInt(strs[0]);
                    UserInfo userInfo = new UserInfo(userId, "", "");
                    QaPersonalDetailActivity.start(CommonWebX5Activity.this, userInfo, pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            else if (url != null && url.contains("weixin://")) {
                IntentUtils.openUrl(getContext(), url);
                return true;
            }
            // 跳转到浏览器打开当前页面
            else if (url != null && url.contains("open=pc")) {
                IntentUtils.openInBrowser(getContext(), url);
                return true;
            }
            else if (url != null && url.contains("/to_app_login")) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(url) && !url.contains("url=https://docs.partner-site.example")) {
                // Asks the page currently shown for its style and caches it. A result like
                // "a=2&b=dark" has its quotes removed and is split on & and then =, caching 2 as
                // curSize and dark as curStyle. Results without & are ignored.
                view.evaluateJavascript("javascript:app_getStyle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Timber.i("lll WebView getStyle = " + value);
                        if (!TextUtils.isEmpty(value) && value.contains("&")) {
                            value = value.replace("\"", "");
                            String[] _values = value.split("&");
                            String curSize = _values[0];
                            String curStyle = _values[1];
                            if (!TextUtils.isEmpty(curSize) && curSize.contains("=")) {
                                String[] sizeAry = curSize.split("=");
                                curSize = sizeAry[1];
                                if (!TextUtils.isEmpty(curSize)) {
                                    CacheStore.getInstance().putStringNoExpire("curSize", curSize);
                                }
                            }
                            if (!TextUtils.isEmpty(curStyle) && curStyle.contains("=")) {
                                String[] styleAry = curStyle.split("=");
                                curStyle = styleAry[1];
                                if (!TextUtils.isEmpty(curStyle)) {
                                    CacheStore.getInstance().putStringNoExpire("curStyle", curStyle);
                                }
                            }
                        }
                    }
                });
            }

            // Navigations where the last hit test found no known element, and whose URL differs
            // from the current page, are recorded as pageUrl and handed to the base client. tel:
            // links also go to the base client; everything else returns false so the WebView loads
            // the URL.
            if (null != view.getHitTestResult() && view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE && url != null && !url.equals(view.getUrl())) {
                if (!TextUtils.isEmpty(url)) {
                    pageUrl = url;
                }
                Timber.i("lll shouldOverrideUrlLoading url=" + url);
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                if (url != null && url.contains("tel:"))
                    return super.shouldOverrideUrlLoading(view, url);
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.i("lll onPageFinished url=" + url);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();
            // 隐藏提示布局
            showComplete();
            // 监听当前页面的HTML源码
            if (!TextUtils.isEmpty(url) && !url.contains("url=https://docs.partner-site.example")) {
                // Sends the whole html innerHTML, wrapped in head tags, to local_obj.showSource so
                // the meta description can be extracted.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            // The session is pushed only to pages on the site domains.
            if (isSiteHost(url)) {
                String sync = getAppSyncJS();
                view.evaluateJavascript(sync, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
            // Runs on every finished page. When no style is cached, the script is the empty
            // string.
            String js = getAppStyleJS();
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Timber.i("lll WebView loadjs=" + js + " result=" + value);
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view's retry action reloads the current page.
            post(() -> showError(layout -> {
                // 重新加载当前网页
                reloadCurrentPage();
            }));
        }
    }

    /**
     * Pops the current entry and loads the one now on top. With history [A, B, C] it loads B and
     * leaves [A, B]. It returns false when only the start URL is left.
     */
    private boolean goBackInHistory() {
        if (urlHistory.size() > 1) {
            urlHistory.pop();
            String previousUrl = urlHistory.peek();
            Timber.i("lll webGoBack url=" + previousUrl);
            webView.loadUrl(previousUrl);
            return true;
        }
        return false;
    }

    private void requestSaveImage() {
        // The image is saved only when every requested permission is granted; otherwise a toast
        // explains why nothing happened.
        XXPermissions.with(getActivity())
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        if (!allGranted) {
                            CommonWebX5Activity.this.toast("您没有同意权限，影响正常使用功能，可到系统设置页同意权限后使用！");
                            return;
                        }
                        FileUtils.saveImage(imageUrl, getActivity());
                    }
                });

    }

    private void logout() {
        // Clears the session and posts logout on change_user_info, so screens observing that
        // channel can update.
        UserSession.getInstance().setUserInfo(null);
        LiveEventBus.get("change_user_info").post("logout");
    }

    /**
     * 注入Cookies
     */
    private void injectLoginCookies() {
        // Returns unless the start URL contains one of the site domains. Existing cookies are then
        // cleared, and user cookies are written only when a session exists.
        if (currentUrl.contains(mainDomain) || currentUrl.contains(mainAltDomain) || currentUrl.contains(partnerDomain)) {
        } else
            return;

        CookieSyncManager.createInstance(getContext());
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeAllCookies(null);
            instance.removeSessionCookies(null);
            instance.flush();
        } else {
            instance.removeAllCookie();
            instance.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (null != userInfo) {
            ArrayList<String> cookies = new ArrayList<>();
            cookies.add("userid=" + userInfo.getUserid());
            cookies.add("username=" + StringUtils.escapeUnicode(userInfo.getNickname()));
            cookies.add("expires=" + (System.currentTimeMillis() + 1471228928));
            // Style and size are added only when cached, so the server keeps its own defaults
            // otherwise.
            String curStyle = CacheStore.getInstance().getExpirableString("curStyle");
            if (!TextUtils.isEmpty(curStyle)) {
                cookies.add("cur_style=" + curStyle);
            }
            String curSize = CacheStore.getInstance().getExpirableString("curSize");
            if (!TextUtils.isEmpty(curSize)) {
                cookies.add("cur_size=" + curSize);
            }
            // The first matching domain wins, in the same order as the check above.
            if (currentUrl.contains(mainDomain)) {
                setCookies(mainDomain, cookies);
            } else if (currentUrl.contains(mainAltDomain)) {
                setCookies(mainAltDomain, cookies);
            } else if (currentUrl.contains(partnerDomain)) {
                setCookies(partnerDomain, cookies);
            }
        }
    }

    private void setCookies(String host, ArrayList<String> cookies) {
        // Clears all cookies again, so only the entries below remain. Each setCookie call takes
        // one string; domain= and path= are passed as calls of their own.
        CookieSyncManager.createInstance(getContext());
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeAllCookies(null);
            instance.removeSessionCookies(null);
            instance.flush();
        } else {
            instance.removeAllCookie();
            instance.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().startSync();
        }
        instance.setAcceptCookie(true);
        String oldCookies = instance.getCookie(host);
        if (ChannelProvider.isLogEnabled())
            Timber.i("lll oldCookies:" + oldCookies);
        if (cookies != null && cookies.size() > 0) {
            for (String cookie : cookies) {
                instance.setCookie(host, cookie);//可以同步多个cookie
            }
        }
        String domain = "domain=" + host;
        String path = "path=/";
        instance.setCookie(host, domain);
        instance.setCookie(host, path);
        // Flushing, or syncing on older platforms, stores the cookies before the page load that
        // follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        String cookieNew = instance.getCookie(host);
        if (ChannelProvider.isLogEnabled())
            Timber.i("lll newCookies:" + cookieNew);
    }

    /**
     * Cookie names are found by substring and values taken from the text after the first =. For
     * example, "userid=42; pwd=abc; cur_style=dark" gives 42, abc and dark. Nothing is parsed
     * unless the string contains userid.
     */
    private void syncLoginFromCookie(String url) {
        Timber.i("lll getCookie url=" + url);
        if (!TextUtils.isEmpty(url) &&
                isSiteHost(url)) {
        } else return;

        CookieSyncManager.createInstance(this);
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (ChannelProvider.isLogEnabled())
            Timber.i("lll getCookie hasCookie=" + !TextUtils.isEmpty(cookieStr));
        String userId = null, pwd = null, curStyle = null, curSize = null;
        if (!TextUtils.isEmpty(cookieStr)) {
            if (cookieStr.contains("userid")) {
                String[] cookies = cookieStr.split(";");
                for (String mstr : cookies) {
                    if (mstr.contains("userid"))
                        userId = mstr.split("=")[1].trim();
                    if (mstr.contains("pwd"))
                        pwd = mstr.split("=")[1].trim();
                    if (mstr.contains("cur_style"))
                        curStyle = mstr.split("=")[1].trim();
                    if (mstr.contains("cur_size"))
                        curSize = mstr.split("=")[1].trim();
                }
            }
            if (!TextUtils.isEmpty(curStyle)) {
                CacheStore.getInstance().putStringNoExpire("curStyle", curStyle);
            }
            if (!TextUtils.isEmpty(curSize)) {
                CacheStore.getInstance().putStringNoExpire("curSize", curSize);
            }
        }
        // userid and pwd set with no session posts a silent-login event. userid set with a session
        // already present does nothing. No userid while a session exists logs out. userid without
        // pwd does nothing.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pwd)) {
            if (null != UserSession.getInstance().getUserInfo()) {
                return;
            }
            LiveEventBus.get("user_silent_login").post(new EventUserLogin(Integer.parseInt(userId), pwd));
        } else if (TextUtils.isEmpty(userId)) {
            if (null == UserSession.getInstance().getUserInfo()) {
                return;
            }
            logout();
        }
    }

    private void reserved() {
    }
}
