/*
 * Hosts a Tencent X5 web view inside a title-bar fragment, keeps the app's login state and the
 * site's cookies in step, and handles sharing, image saving and back navigation. initData makes
 * the view stub visible; its inflate callback runs initWebView to bind the views and register the
 * JavaScript bridges. initData then installs the two clients, tags the user agent, writes login
 * cookies for the start URL and loads it. Login flows both ways: syncLoginCookies pushes the app
 * session into cookies before loading and on the "refresh_rule_web_h5" event, while onPause reads
 * cookies back through autoLoginByCookie to log in or out silently. The fields webUrl, currentUrl,
 * pageTitle, pageDescription and imageUrl are shared state that the page callbacks fill and the
 * share menu, context menu and back handling read.
 */
package app.browser;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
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

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.talretix.control.x5tbs.X5WebView;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.widget.StatusLayout;
import com.hjq.widget.layout.CustomViewStub;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import com.hjq.demo.aop.CheckNet;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.action.StatusAction;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.demo.other.PermissionCallback;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.ui.dialog.ActionMenu;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 *    desc   : 浏览器界面
 */
public final class BrowserFragment extends TitleBarFragment<AppActivity>
        implements StatusAction, 
        OnRefreshListener {

    /**
     * Argument keys: URL_KEY is written by newInstance and read in initData, while
     * SHOW_SHARE_BTN_KEY is read through getBoolean with a default of true, and newInstance never
     * stores it.
     */
    private static final String URL_KEY = "url";
    private static final String SHOW_SHARE_BTN_KEY = "showShareBtn";
    /**
     * These three suffixes decide which pages get cookie handling. autoLoginByCookie and
     * syncLoginCookies act only when the URL contains one of them, and setLoginCookies writes the
     * cookies under the suffix that matched.
     */
    private static String DOMAIN_COM = ".alphasite.example";
    private static String DOMAIN_CN = ".alphasite-cn.example";
    private static String DOMAIN_ALT = ".betasite.example";

    /**
     * Assigned in initWebView and handed out by getStatusLayout, so the StatusAction calls
     * showError and showComplete draw into it. It is null until the view stub has inflated.
     */
    private StatusLayout statusLayout;

    private ProgressBar progressBar;

    private SmartRefreshLayout refreshLayout;

    /**
     * Gates both the share icon in the title bar and the work done in onRightClick.
     */
    private boolean showShareButton;

    /**
     * Bound in initWebView, which must have run before initData touches the view. It is set back
     * to null in onDestroy.
     */
    private X5WebView webView;

    /**
     * Set by onReceivedTitle and updateCurrentHistoryItem. While it is still empty,
     * onReceivedTitle records a footprint.
     */
    private String pageTitle = "";
    /**
     * Filled from the page's meta description by the local_obj bridge and used only as share text.
     * A page without that meta tag leaves the previous page's value in place.
     */
    private String pageDescription = "";
    /**
     * webUrl is the start page and never changes after initData. currentUrl follows navigation for
     * sharing. imageUrl holds the last long-pressed image for saving.
     */
    private String webUrl = "";
    private String currentUrl = "";
    private String imageUrl = "";

    /**
     * 自动登录：cookie 中有 userid 和 pwd 时登录，没有 userid 时退出登录
     */
    private void autoLoginByCookie(String url) {
        // Runs from onPause with the start URL and mirrors a login or logout done inside the web
        // page back into the app session.
        Timber.i("lll getCookie url=" + url);
        String cookieStr = null;
        // URLs outside the three domains skip everything, so the session is left untouched.
        if (!TextUtils.isEmpty(url) && (url.contains(DOMAIN_COM) || url.contains(DOMAIN_CN)|| url.contains(DOMAIN_ALT))) {
            // createInstance is called before CookieManager.getInstance, as the pre-Lollipop
            // cookie API requires.
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieStr = cookieManager.getCookie(url);

            String pwd = null;
            String userid = null;
            // A cookie string such as "a=1; userid=42; pwd=x" splits on ';', and each part
            // containing the key gives the trimmed text after its first '=', here "42" and "x".
            // When several parts match, the last one wins.
            if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("userid")) {
                String[] arrCookie = cookieStr.split(";");
                for (String value : arrCookie) {
                    if (value.contains("userid")) {
                        userid = value.split("=")[1].trim();
                    }
                    if (value.contains("pwd")) {
                        pwd = value.split("=")[1].trim();
                    }
                }
            }
            // With both values present and no app session yet, a silent-login event is posted. A
            // non-numeric userid makes parseInt throw, which the try block in onPause catches. If
            // a session already exists, nothing happens.
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(pwd)) {// login
                if (UserSession.getInstance().getUserInfo() != null) {
                    return;
                }
                LiveEventBus.get("user_silent_login").post(new EventUserLogin(Integer.parseInt(userid), pwd));
            } else if (TextUtils.isEmpty(userid)) {// logout
                if (UserSession.getInstance().getUserInfo() == null) {
                    return;
                }
                logout();
            }
        }
    }

    /*
     * 记录当前页面的标题和地址
     */
    private void updateCurrentHistoryItem() {
        // copyBackForwardList returns a snapshot whose current item is null when there is no
        // history. In that case both fields keep their old values.
        WebHistoryItem currentItem = webView.copyBackForwardList().getCurrentItem();
        if (currentItem != null) {
            pageTitle = currentItem.getTitle();
            currentUrl = currentItem.getUrl();
        }
    }

    /**
     * Listener for the "refresh_rule_web_h5" event. It rewrites cookies for a logged-in session
     * and reloads the start page, and a userid of -1 additionally wipes every cookie.
     */
    private void handleLoginChange(Integer userid) {
        if (UserSession.getInstance().getUserInfo() != null) {
            try {
                syncLoginCookies();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resetting currentUrl to the start page makes a later share point there rather than at
        // the page that was showing before.
        webView.loadUrl(webUrl);
        currentUrl = webUrl;

        // 为 -1 时清除所有 cookie
        if (userid == -1) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();

            // From Lollipop on, the asynchronous remove calls take null callbacks and flush
            // persists the result. Older systems use the deprecated synchronous calls through
            // CookieSyncManager.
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
        }
    }

    /**
     * Shared by pull-to-refresh and the error layout's retry action.
     */
    @CheckNet
    private void reloadPage() {
        webView.reload();
    }

    /**
     * imageUrl was set by onCreateContextMenu when the menu opened. The image is saved only when
     * every requested permission is granted, and otherwise a toast explains the refusal.
     */
    private void checkStoragePermissionAndSave() {
        XXPermissions.with(getActivity())
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean isAll) {
                        if (isAll) {
                            FileUtils.saveImage(imageUrl, getActivity());
                        } else {
                            toast("您没有同意权限，影响正常使用功能，可到系统设置页同意权限后使用！");
                        }
                    }
                });
    }

    /**
     * 将登录信息写入 cookie
     */
    private void syncLoginCookies() {
        // Only start pages on the three domains get login cookies. Any other start page keeps its
        // existing cookies.
        if (!webUrl.contains(DOMAIN_COM) && !webUrl.contains(DOMAIN_CN) && !webUrl.contains(DOMAIN_ALT)) {
            return;
        }

        // Every cookie is cleared first, so with no session the method ends in a logged-out cookie
        // state.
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

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            ArrayList<String> cookies = new ArrayList<>();
            // Three name=value entries are built: the numeric user id, the nickname passed through
            // StringUtils.escapeUnicode, and an expires entry offset from the current time.
            cookies.add("userid=" + userInfo.getUserid());
            cookies.add("username=" + StringUtils.escapeUnicode(userInfo.getNickname()));
            cookies.add("expires=" + (System.currentTimeMillis() + 1471228928));

            // The checks run in the order COM, CN, ALT, and the first suffix found in webUrl
            // receives the cookies.
            if (webUrl.contains(DOMAIN_COM)) {
                setLoginCookies(DOMAIN_COM, cookies);
            } else if (webUrl.contains(DOMAIN_CN)) {
                setLoginCookies(DOMAIN_CN, cookies);
            } else if (webUrl.contains(DOMAIN_ALT)) {
                setLoginCookies(DOMAIN_ALT, cookies);
            }
        }
    }

    /**
     * Clears the in-memory session and tells listeners on "change_user_info" with the value
     * "logout".
     */
    private void logout() {
        UserSession.getInstance().setUserInfo(null);
        LiveEventBus.get("change_user_info").post("logout");
    }

    /**
     * Clears all cookies again, then sets each entry as a separate cookie for the domain, followed
     * by domain and path entries, and persists the result with flush or sync.
     */
    private void setLoginCookies(String domain, ArrayList<String> cookies) {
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
        // A null or empty list still ends up with only the domain and path entries written.
        if (cookies != null && cookies.size() > 0) {
            for (String cook : cookies) {
                cookieManager.setCookie(domain, cook);
            }
        }
        cookieManager.setCookie(domain, "domain=" + domain);
        cookieManager.setCookie(domain, "path=/");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        // Reads the stored cookies back and logs them, in debug builds only.
        if (ChannelProvider.isDebug()) {
            String newCookies = cookieManager.getCookie(domain);
            Timber.i("lll newCookies:" + newCookies);
        }
    }

    /**
     * 新建
     *
     * @param url                       网页地址
     */
    @SingleClick
    public static BrowserFragment newInstance(String url) {
        // Only the URL goes into the arguments, so the share-button flag falls back to its default
        // of true.
        BrowserFragment browserFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        browserFragment.setArguments(bundle);
        return browserFragment;
    }

    /**
     * Each of the four video-mode methods acts only when the X5 extension object is present. Each
     * shows a toast and passes three settings to invokeMiscMethod("setVideoParams"). This one
     * turns standard full screen on, the small window off, and starts playback in full screen.
     */
    private void restoreWebkitDefault() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(getContext(), "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Turns X5 full screen on, the small window on, and starts playback in full screen.
     */
    private void enableSmallWindowMode() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(getContext(), "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Turns X5 full screen on, the small window off, and starts playback inside the page.
     */
    private void enablePageFullScreen() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(getContext(), "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Turns X5 full screen on, the small window off, and starts playback in full screen. It is
     * reached from two bridge methods.
     */
    private void enableX5FullScreen() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(getContext(), "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Builds the script that reapplies the stored font size and theme after each page finishes.
     * For example, size "16" and style "dark" give javascript:app_setStyle("16","dark").
     * JSONObject.quote adds the quotes and escapes any quotes inside the values.
     */
    public String getStyleScript(){
        // 调用字体大小和主题风格设置
        String curStyle = CacheStore.getInstance().getExpirableString("curStyle");
        String curSize = CacheStore.getInstance().getExpirableString("curSize");
        // If either value is missing, an empty string is returned, and onPageFinished evaluates
        // that with no effect on the page.
        if(!TextUtils.isEmpty(curStyle) && !TextUtils.isEmpty(curSize)){
            return String.format("javascript:app_setStyle(%s,%s)", JSONObject.quote(curSize), JSONObject.quote(curStyle));
        }

        return "";
    }

    /**
     * 初始化WebView
     */
    public void initWebView() {
        // Runs from the view stub's inflate callback, because these ids exist only after
        // inflation.
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        webView = findViewById(R.id.wv_browser_view);

        // 给 WebView 设置长按菜单
        webView.setOnCreateContextMenuListener(this);

        showShareButton = getBoolean(SHOW_SHARE_BTN_KEY, true);
        if (showShareButton) {
            setRightIcon(R.drawable.fc_title_share);
        }

        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // The listener is set, but the pull gesture is switched off. finishRefresh in
        // onPageFinished still closes any refresh that is running.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(false);

        // WebView 透视效果
        getAttachActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The drawing cache is enabled, and over-scroll is always allowed on the X5 view that
        // getView returns.
        webView.setDrawingCacheEnabled(true);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // 设置JavaScript回调
        webView.addJavascriptInterface(new RedirectCallback() {

            // The page reaches this object as window.Android. Only the methods marked
            // @JavascriptInterface can be called from the page, and onRedirect does nothing.
            @Override
            public void onRedirect(String url) {

            }

            @JavascriptInterface
            public void gotoUserCenter() {
                Timber.i("lll WebViewJavaScriptFunction: gotoUserCenter");
                MainActivity.start(getContext(), MineFragment.class);
            }

            // The four button callbacks below each select one of the video modes defined above.
            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullScreen();
            }

            @JavascriptInterface
            public void log(){
                enableX5FullScreen();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                restoreWebkitDefault();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageFullScreen();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableSmallWindowMode();
            }

            // Lets the page end the app session directly. This goes through logout, so
            // "change_user_info" listeners are notified.
            @JavascriptInterface
            public void logOut(){
                logout();
            }
        }, "Android");

        // 设置JavaScript回调
        webView.addJavascriptInterface(new RedirectCallback() {
            @Override
            public void onRedirect(String url) {

            }

            // The "app" object exposes only the jump to the Mine tab.
            @JavascriptInterface
            public void gotoUserCenter() {
                Timber.i("lll WebViewJavaScriptFunction: gotoUserCenter");
                MainActivity.start(getContext(), MineFragment.class);
            }
        }, "app");

        // 接收网页源码，读取页面描述
        webView.addJavascriptInterface(new RedirectCallback() {
            @Override
            public void onRedirect(String url) {

            }

            // Receives the HTML that onPageFinished injects. An empty document arrives as the
            // wrapped empty head and body, which is skipped.
            @JavascriptInterface
            public void showSource(String html) {
                try {
                    if(!TextUtils.isEmpty(html)
                            &&!"<head><head></head><body></body></head>".equals(html)) {

                        Timber.i("lll 网页内容:" + html);
                        Document doc = Jsoup.parse(html);
                        // Only the first description meta tag is read. With none, get(0) throws,
                        // the empty catch swallows it, and pageDescription keeps its previous
                        // value.
                        Elements elements = doc.select("meta[name=description]");
                        Element element = elements.get(0);
                        String description = element.attr("content");
                        // jsoup's attr returns an empty string for a missing attribute, so an
                        // empty result is stored as "".
                        pageDescription = TextUtils.isEmpty(description) ? "" : description;
                        Timber.i("lll description:" + pageDescription);
                    }
                } catch (Exception e) {

                }
            }
        }, "local_obj");

        // The settings extension may be absent. Any Throwable from enabling cutout display is
        // logged, and setup continues.
        if (webView.getSettingsExtension() != null) {
            try {
                webView.getSettingsExtension().setDisplayCutoutEnable(true);// 开启全面屏展示
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * WebViewClient 主要涉及一些与页面跳转、请求处理相关的
     */
    public class WebClient extends X5WebView.BrowserViewClient {
        /**
         * Created only in initData.
         */
        private WebClient() {
        }

        /**
         * The parameter exists only to match the retry listener's signature and is not used.
         */
        private void reloadOnRetry(StatusLayout statusLayout) {
            reloadPage();
        }

        /**
         * Switches the status layout to its error view. Tapping retry reloads the page.
         */
        private void setupRetry() {
            // 显示错误布局，点击重试时重新加载
            showError(this::reloadOnRetry);
        }

        /**
         * 页面开始加载（加载）
         */
        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap icon) {
            // The progress bar is shown on every page start and hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * 资源加载错误（加载）
         */
        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
            // 网页加载失败时使用另外一套 UI
            post(this::setupRetry);
        }

        /**
         * 加载完成（加载）
         */
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            // Hides the progress, ends any refresh, restores the content view, then runs two
            // scripts: one sends the page HTML to local_obj.showSource, and the other reapplies
            // the stored style.
            Timber.i("lll onPageFinished url=" + url);
            progressBar.setVisibility(View.GONE);
            refreshLayout.finishRefresh();// 加载结束，关闭刷新
            showComplete();
            // Pages whose URL contains the excluded url= parameter are not sent to showSource, so
            // their description is not read.
            if(!TextUtils.isEmpty(url)) {
                if(!url.contains("url=https://gf.betasite.example")){
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }
            // 调用字体大小和主题风格设置
            final String script = getStyleScript();
            // The result of app_setStyle is only logged. A missing function or an empty script
            // changes nothing.
            view.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Timber.i("lll WebView loadjs="+script+" result="+s);
                }
            });
        }

        /**
         *  点击链接时回调
         */
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // The branches are tried in order and only the first match runs. Branches that do not
            // return here fall through to the hit-test checks at the end, so the tapped URL may
            // still load.
            if ("https://www.alphasite.example/m/".equals(url)||"https://www.alphasite-cn.example/m/".equals(url)){
                MainActivity.start(getContext());
            } else if(url != null && url.contains("https://b.alphasite.example/member/index.aspx?m=1") ){
                MainActivity.start(getContext(), MineFragment.class);
            } else if(url != null && url.contains("https://b.alphasite.example/member/notebook.aspx?m=1") ){
                // Opens the member page in CommonWebActivity with the user id in the query and a
                // pwd= string as the second argument. When logged out, nothing opens.
                if(UserSession.getInstance().isLoggedIn()) {
                    String url_ = String.format("https://b.alphasite.example/member/app/notebook/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
                    CommonWebActivity.start(getContext(), url_, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
                }
            } else if(url != null && url.contains("https://b.alphasite.example/member/collect.aspx?m=1") ){
                if(UserSession.getInstance().isLoggedIn()) {
                    String url_ = String.format("https://b.alphasite.example/member/app/collect/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
                    CommonWebActivity.start(getContext(), url_, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
                }
            } else if( url != null && ( url.contains("/person/m/personal")
                    || url.contains("/person/m/answer")
                    || url.contains("/person/m/fans")
                    || url.contains("/person/m/data")) ) {

                // personal maps to 1, fans maps to 3, and answer and data stay 0. The profile
                // screen then opens for the id parsed from the URL.
                try {
                    int pageFrom = 0;
                    if(url.contains("/person/m/personal")){
                        pageFrom = 1;
                    }else if(url.contains("/person/m/detail")){
                        pageFrom = 2;
                    }else if(url.contains("/person/m/fans")){
                        pageFrom = 3;
                    }

                    // The id is the text between the first '-' and the next '.', so
                    // "personal-123.html" gives "123". A failed parse is caught, and the method
                    // still returns true, so the page never loads in this view.
                    String userid = url.split("-")[1].split("\\.")[0];
                    UserInfo userInfo = new UserInfo(Integer.parseInt(userid), "", "");
                    QaPersonalDetailActivity.start(getAttachActivity(), userInfo,pageFrom);
                } catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            } else if( url != null && url.contains("weixin://") ) {
                IntentUtils.openUrl(getContext(), url);
                return true;
            } else if( url != null && url.contains("open=pc") ) {
                IntentUtils.openInBrowser(getContext(), url);
                return true;
            } else if( url != null && url.contains("/to_app_login") ) {
                // Is it logged in or not
                if (!UserSession.getInstance().isLoggedIn()){
                    return true;
                }
            } else if (!TextUtils.isEmpty(url) && !url.contains("url=https://gf.betasite.example")) {//获取最新的风格
                // Asks the page for its style. For example, "\"size=16&style=dark\"" loses its
                // quotes, splits on '&', and stores "16" and "dark" without expiry. getStyleScript
                // reads them back on the next page finish.
                view.evaluateJavascript("javascript:app_getStyle()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String response) {
                        Timber.i("lll WebView getStyle = "+response);
                        if(!TextUtils.isEmpty(response)
                                && response.contains("&")){
                            response = response.replace("\"","");
                            String arrStyle[] = response.split("&");
                            String curSize = arrStyle[0];
                            String curStyle = arrStyle[1];
                            if(!TextUtils.isEmpty(curSize)
                                    && curSize.contains("=")){
                                curSize = curSize.split("=")[1];
                                if(!TextUtils.isEmpty(curSize)){
                                    CacheStore.getInstance().putStringNoExpire("curSize", curSize);
                                }
                            }
                            if(!TextUtils.isEmpty(curStyle)
                                    && curStyle.contains("=")){
                                curStyle = curStyle.split("=")[1];
                                if(!TextUtils.isEmpty(curStyle)) {
                                    CacheStore.getInstance().putStringNoExpire("curStyle", curStyle);
                                }
                            }
                        }
                    }
                });
            }

            // A hit type of 0 means the navigation did not come from a recognised hit target. If
            // its URL differs from the current page, it is recorded for sharing and handed to the
            // base client.
            if(view.getHitTestResult() != null) {
                if (view.getHitTestResult().getType() == 0 && url != null && !url.equals(view.getUrl())) {
                    if (!TextUtils.isEmpty(url)) {
                        currentUrl = url;
                    }
                    Timber.i("lll shouldOverrideUrlLoading url=" + url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            // tel: links also go to the base client. Every other URL returns false, which lets the
            // web view load it itself.
            if(url != null && url.contains("tel:")){
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }
    }

    /**
     * WebChromeClient 主要涉及到一些对话框、提示框等辅助效果的
     */
    public class ChromeClient extends X5WebView.BrowserChromeClient {
        /**
         * The web view is passed to the base chrome client.
         */
        private ChromeClient(X5WebView x5WebView) {
            super(x5WebView);
        }

        /**
         * 网站图标
         */
        @Override
        public void onReceivedIcon(com.tencent.smtt.sdk.WebView view, Bitmap icon) {
        }

        /**
         * 处理网页标题
         */
        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            // A null title is ignored. An empty title still records a footprint but leaves
            // pageTitle empty, so the next title records one again.
            if (title == null) {
                return;
            }

            // The footprint pairs the first title received with the start URL, not with the URL of
            // the page that sent it.
            if (TextUtils.isEmpty(pageTitle)) {
                FootprintStore.addFootprint(title, webUrl);
            }

            if (!TextUtils.isEmpty(title)) {
                pageTitle = title;
            }
        }

        /**
         * 网页加载进度
         */
        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            // 设置网页加载进度
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout holds only a view stub. The real views appear when initData makes the stub
        // visible.
        return R.layout.fc_x5webview_fragment_view_stub;
    }

    @Override
    public void initData() {
        // The lines after setVisibility use webView straight away, so they rely on onInflate
        // having run initWebView during that call.
        CustomViewStub viewStub = findViewById(R.id.cvs_content);
        viewStub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                initWebView();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int inflatedId) {

            }
        });
        viewStub.setVisibility(View.VISIBLE);

        // 设置网页视图客户端
        webView.setBrowserViewClient(new WebClient());
        // 设置网页浏览器客户端
        webView.setBrowserChromeClient(new ChromeClient(webView));

        // The marker is appended with no separator, which lets the site recognise requests coming
        // from the app.
        String userAgent = webView.getSettings().getUserAgentString();
        // 标记为app的请求
        webView.getSettings().setUserAgentString(userAgent+"cabr_fire_app=web");

        // A missing argument becomes "", so the contains checks in the cookie methods never see
        // null.
        webUrl = getString(URL_KEY);
        if (webUrl == null) {
            webUrl = "";
        }

        // Cookies are written before the first load so that request already carries the session. A
        // failure is logged, and the page loads anyway.
        try {
            syncLoginCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Timber.i("lll webUrl="+webUrl);
        // After the load request, a lifecycle-bound observer routes Integer values posted on
        // "refresh_rule_web_h5" to handleLoginChange.
        webView.loadUrl(webUrl);

        // 注册全局事件监听
        LiveEventBus.get("refresh_rule_web_h5", Integer.class).
                observe(this, loginState->handleLoginChange(loginState));
    }

    @Override
    public void onDestroy() {
        // The web view is released and its reference cleared before the fragment's own teardown.
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String originalUrl = "";
        try {
            WebHistoryItem currentItem = webView.copyBackForwardList().getCurrentItem();
            originalUrl = currentItem.getOriginalUrl();//源网址，重定向时保留原始地址不变
            if (TextUtils.isEmpty(originalUrl)){
                originalUrl = "";
            }

            if (originalUrl.contains("?")) {
                originalUrl = originalUrl.split("\\?")[0];
            }
            // 网页可以返回且不是起始页时返回上一页
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
                && !webUrl.equals(originalUrl)
                && !(webUrl.replace("?notab=1","").equals(
                        originalUrl.replace("betasite","alphasite")))
                && !webUrl.equals(originalUrl.replace("betasite","alphasite"))
                && !(originalUrl.equals(webUrl + "/"))
                && !"http://m.gammasite.example/cp/".equals(originalUrl)
            ) {
                // goBack is used only while the current page is not a form of the start page. That
                // means not an exact match, not a match after the betasite-to-alphasite swap or
                // removing "?notab=1", not the start URL plus a trailing '/', and not the fixed
                // catalog page.
                webView.goBack();
                return true;
            }
        }catch (NullPointerException exception){
            exception.printStackTrace();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty because the views are bound in initWebView once the stub inflates.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the view and its JavaScript timers along with the fragment.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each later step has its own try block, so a failure in stopping cookie sync does not
        // skip the automatic login check.
        webView.onPause();
        webView.resumeTimers();
        // 停止同步cookie
        try { CookieSyncManager.createInstance(getContext());CookieSyncManager.getInstance().stopSync(); }
        catch (Exception e) { e.printStackTrace(); }

        //自动登录
        try { autoLoginByCookie(webUrl); }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Defers entirely to the base class.
        return super.isStatusBarEnabled();
    }

    @NonNull
    @NotNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Adds system-window fitting and dark navigation-bar icons to the base status bar setup.
        return super.createStatusBarConfig().fitsSystemWindows(true).navigationBarDarkIcon(true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Returns null until initWebView has run.
        return statusLayout;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v instanceof WebView) {
            WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // 5：图片，8：带链接的图片
                if (type == 5 || type == 8) {
                    String extra = hitTestResult.getExtra();
                    // imageUrl is overwritten before filtering, even for images that get no menu.
                    // The menu is offered for http URLs ending in .png or .jpg, or any URL
                    // containing base64. An http URL ending in .webp gets nothing.
                    imageUrl = extra;
                    if (extra != null && extra.length() != 0) {
                        // 只有网络 png、jpg 图片或 base64 图片可以保存
                        if ((!imageUrl.startsWith("http") || !imageUrl.endsWith(".png"))
                                && (!imageUrl.startsWith("http") || !imageUrl.endsWith(".jpg"))
                                && !imageUrl.contains("base64")) {
                            return;
                        }
                        // The single menu item starts the permission check and then saves
                        // imageUrl.
                        menu.add(0, v.getId(), 0, "保存到手机")
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (item.getTitle() == "保存到手机") {
                                            checkStoragePermissionAndSave();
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

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the current page, not the start page.
        reloadPage();

    }

    private void doNothing() {
    }

    @Override// 分享到微信好友，微信朋友圈，其他APP
    public void onRightClick(View v) {
        // Takes the live title and URL from the history snapshot. It falls back to a default
        // slogan and to webUrl, then removes the text "notab=1", so "a?notab=1" becomes "a?".
        if (!showShareButton) {
            return;
        }

        // 获取当前标题和URL
        updateCurrentHistoryItem();
        if(TextUtils.isEmpty(pageTitle)){
            pageTitle = "我在示例资讯站上发现一篇好文章，分享给您";
        }
        if(TextUtils.isEmpty(currentUrl)){
            currentUrl = webUrl;
        }

        currentUrl = currentUrl.replace("notab=1","");

        // The order of this list fixes the positions that onSelected tests: 0 for friends, 1 for
        // moments, anything else for plain text.
        List<String> data = new ArrayList<>();
        data.add("微信好友");// 分享到朋友
        data.add("微信朋友圈");// 分享到朋友圈
        data.add("其他");// 其他

        (new ActionMenu.Builder(this.requireContext()))
                .setList(data)
                .setListener(new ActionMenu.OnSelectListener<String>() {
                    @Override
                    public void onSelected(com.hjq.base.BaseDialog dialog, int position, String title) {
                        if (position==0) {// 微信好友
                            // Friends receive a web-page card with the title, description, URL and
                            // the share logo. Moments use ShareUtils.shareWebPageToScene with
                            // scene 2.
                            ShareUtils.shareWebPageToFriend(getContext(), pageTitle, pageDescription, currentUrl, R.drawable.share_logo, "");
                        } else if (position==1) {// 微信朋友圈
                            ShareUtils.shareWebPageToScene(getContext(), pageTitle, pageDescription, currentUrl, 2);
                        } else {// 其他分享文本
                            // The plain-text share joins the title, description and URL with
                            // newlines and a source line.
                            String sharStr = pageTitle + "\n" + pageDescription + "\n" + currentUrl + "\n来自：示例资讯站App";
                            IntentUtils.shareText(getContext(), sharStr);
                        }
                    }
                })
                .show();
    }

    @Override// 网页可以返回时返回上一页，否则关闭页面
    public void onLeftClick(View v) {
        // Same back rule as onKeyDown, with one more start-page form: the original URL with
        // "/topic/" reduced to "/". When no step back is allowed, or the history item is null, the
        // fragment finishes.
        try {
            String originalUrl = "";
            WebHistoryItem currentItem = webView.copyBackForwardList().getCurrentItem();
            originalUrl = currentItem.getOriginalUrl();//源网址，重定向时保留原始地址不变
            if (TextUtils.isEmpty(originalUrl)){
                originalUrl = "";
            }

            if (originalUrl.contains("?")) {
                originalUrl = originalUrl.split("\\?")[0];
            }
            if (webView.canGoBack()
                && !webUrl.equals(originalUrl)
                && !(webUrl.replace("?notab=1","").equals(
                originalUrl.replace("betasite","alphasite")))
                && !(webUrl.equals(originalUrl.replace("/topic/", "/")))
                && !(webUrl.equals(originalUrl.replace("betasite","alphasite")))
                && !(originalUrl.equals(webUrl + "/"))
                && !"http://m.gammasite.example/cp/".equals(originalUrl)
            ) {
                webView.goBack();
                return;
            }
        }catch (NullPointerException exception){
            exception.printStackTrace();
        }
        finish();
    }
}
