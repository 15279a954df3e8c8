/*
 * Robolectric tests of the in-app browser screens: CommonWebX5Activity and the system-WebView
 * CommonWebActivity. Each test starts a screen as the app does, from a plain launcher activity
 * through CommonWebActivity.start or startWebView. It then acts as the page through ShadowWebView:
 * calling the client and chrome-client callbacks, tapping links via shouldOverrideUrlLoading and
 * invoking JavaScript bridge methods by reflection. setUp clears the process-wide state these
 * screens read and write: user session, footprints, cached reading style and size, and all
 * cookies. As a result, no test inherits another's login, style or history.
 */
package com.talretix.control.x5tbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.lifecycle.Observer;

import app.util.CacheStore;
import app.util.FootprintStore;
import app.util.UserSession;

import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.AccountTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The in-app browser: what it loads, and how it answers the page's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebX5ActivityTest {

    /**
     * The article address used across tests. Its host lies under main-site.example, which is where
     * the login and style cookies are checked.
     */
    private static final String ARTICLE = "https://www.main-site.example/news/1.html";

    private Activity launcher;

    @Before
    public void setUp() {
        UserSession.getInstance().setUserInfo(null);
        FootprintStore.clearFootprints();
        CacheStore.getInstance().remove("curStyle");
        CacheStore.getInstance().remove("curSize");
        // CookieManager is a singleton that outlives a test, so without this a login cookie from
        // one test could keep the next one signed in.
        CookieManager.getInstance().removeAllCookies(null);
        // A bare Activity as launcher lets the start helpers fire their intent from it, which open
        // then reads back from its shadow.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void logIn() {
        // User 7 with password pw7; tests look for userid=7 in cookies and pw7 in post data, and
        // check that the password never appears as a cookie.
        UserInfo user = new UserInfo(7, "Ann", "");
        user.setPwd("pw7");
        UserSession.getInstance().setUserInfo(user);
    }

    /** Starts the page the way the app does and returns the opened browser. */
    private ActivityController<CommonWebX5Activity> open(String url, boolean share) {
        CommonWebActivity.start(launcher, url, share);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Fails if the start helper opened any other screen. The controller is returned so tests
        // can drive pause and resume.
        assertEquals(CommonWebX5Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebX5Activity.class, intent).setup();
    }

    private static WebView web(Activity activity) {
        // The layout holds an X5WebView wrapper; getView returns the Android WebView inside it,
        // which is the object Robolectric shadows.
        return (WebView) ((X5WebView) activity.findViewById(R.id.wv_browser_view)).getView();
    }

    private static ShadowWebView page(Activity activity) {
        return shadowOf(web(activity));
    }

    private static TitleBar titleBar(Activity activity) {
        return ((com.hjq.demo.app.AppActivity) activity).getTitleBar();
    }

    /** A link the user taps on the page: true when the app takes it over. */
    private static boolean tap(Activity activity, String url) {
        WebView web = web(activity);
        // Every tap first sets the same UNKNOWN_TYPE hit-test result, so a result left by an
        // earlier call such as an image test cannot affect how the URL is handled.
        page(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // The client's own answer is returned: true means the app handled the URL itself.
        return page(activity).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Calls a method of a JavaScript bridge object, as the page's script would. */
    private static void callJs(Activity activity, String bridge, String method, Object... args) throws Exception {
        Object target = page(activity).getJavascriptInterface(bridge);
        // Methods are matched by name and argument count only, and the first match that getMethods
        // lists is the one invoked.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets the call reach a public method of a class that is not public
                // itself, such as a private or anonymous bridge class.
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        }
        // No method with that name and count fails the test, naming the bridge and method.
        throw new AssertionError(bridge + "." + method);
    }

    // job 33: title, progress, refresh, back through the page history, error page
    @Test
    public void readsAPage() {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        ShadowWebView page = page(screen);
        assertEquals(ARTICLE, page.getLastLoadedUrl());
        assertTrue(web(screen).getSettings().getUserAgentString().endsWith("partner_app=tab"));

        // The chrome client is called directly in place of the engine's progress report; 40 must
        // reach the progress bar unchanged.
        page.getWebChromeClient().onProgressChanged(web(screen), 40);
        assertEquals(40, ((android.widget.ProgressBar) screen.findViewById(R.id.pb_browser_progress)).getProgress());
        page.getWebChromeClient().onReceivedTitle(web(screen), "Fire safety news");
        assertEquals("Fire safety news", titleBar(screen).getTitle().toString());

        page.getWebViewClient().onReceivedError(web(screen), -2, "offline", ARTICLE);
        // The looper is idled so any work the error handler posted has run before the hint's
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Child 1 of the hint layout is what the user taps to retry; one tap must cause exactly
        // one reload.
        View hint = ((android.view.ViewGroup) screen.findViewById(R.id.hl_browser_hint)).getChildAt(1);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(1, page.getReloadInvocations());
        // Once the page finishes, the progress bar is GONE while the hint becomes INVISIBLE rather
        // than GONE.
        page.getWebViewClient().onPageFinished(web(screen), ARTICLE);
        assertEquals(View.GONE, screen.findViewById(R.id.pb_browser_progress).getVisibility());
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // Two history entries and canGoBack set true make Back step back in the page instead of
        // closing it. onKeyDown returns true and goBack is called once.
        page.pushEntryToHistory(ARTICLE);
        page.pushEntryToHistory("https://www.main-site.example/news/2.html");
        page.setCanGoBack(true);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
    }

    // job 3: the agreement (system WebView from the splash) and privacy pages, without share
    @Test
    public void readsTheAgreementAndPrivacyPages() throws Exception {
        CommonWebActivity.startWebView(launcher, "file:///android_asset/network.html", false);
        CommonWebActivity agreement = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        WebView view = agreement.findViewById(R.id.wv_browser_view);
        assertEquals("file:///android_asset/network.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户协议");
        assertEquals("用户协议", titleBar(agreement).getTitle().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable; null means no share icon
        // when share is false.
        assertNull(titleBar(agreement).getRightView().getCompoundDrawables()[2]);
        // Back before the first page has entered the history
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        CommonWebX5Activity privacy = open("file:///android_asset/privacy.html", false).get();
        assertEquals("file:///android_asset/privacy.html", page(privacy).getLastLoadedUrl());
        assertNull(titleBar(privacy).getRightView().getCompoundDrawables()[2]);
        // The bundled asset is read directly, because the shadow WebView renders nothing. Its text
        // shows the loaded file is the privacy page.
        String text = new String(readAll(privacy.getAssets().open("privacy.html")), "UTF-8");
        assertTrue(text.contains("隐私政策"));
    }

    // the system-WebView screen opens a site page with the user, not the password, in its cookies
    @Test
    public void theSystemWebViewScreenOpensASitePageWithTheLogin() {
        logIn();
        CommonWebActivity.startWebView(launcher, "https://www.firesite.example/m/", false);
        CommonWebActivity screen =
                Robolectric.buildActivity(CommonWebActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        String cookies = CookieManager.getInstance().getCookie("https://firesite.example/");
        // The cookies string is the failure message, so a failing run shows what was actually
        // stored.
        assertTrue(cookies, cookies != null && cookies.contains("userid=7") && !cookies.contains("pwd="));
        WebView web = screen.findViewById(R.id.wv_browser_view);
        // After the page finishes, the session must still hold the user, because the screen's
        // cookies carry userid=7.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.firesite.example/m/");
        assertNotNull("the screen's own cookies keep its user signed in", UserSession.getInstance().getUserInfo());
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // try-with-resources on an existing variable closes the stream once it is read.
        try (in) {
            return in.readAllBytes();
        }
    }

    // jobs 41, 54, 55, 56, 32: member pages open with the login in their cookies and no share button
    @Test
    public void opensMemberPagesWithTheLogin() {
        logIn();
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        assertNotNull(titleBar(screen).getRightView().getCompoundDrawables()[2]);

        // The collect link returns false, yet a new browser screen is started. Its url is the
        // app's collect page with userid=7, and its postData carries the password, so the password
        // travels in the request body.
        assertFalse(tap(screen, "https://b.main-site.example/member/collect.aspx?m=1"));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        String collect = "https://b.main-site.example/member/app/collect/?userid=7";
        assertEquals(collect, intent.getStringExtra("url"));
        assertEquals("pwd=pw7", intent.getStringExtra("postData"));
        assertFalse(intent.getBooleanExtra("showShareBtn", true));

        CommonWebX5Activity member = Robolectric.buildActivity(CommonWebX5Activity.class, intent).setup().get();
        assertNull("posted with the login in its body, not fetched", page(member).getLastLoadedUrl());
        assertNull(titleBar(member).getRightView().getCompoundDrawables()[2]);
        String cookies = CookieManager.getInstance().getCookie("https://main-site.example/");
        assertTrue(cookies, cookies.contains("userid=7") && !cookies.contains("pwd="));

        // Once the session is cleared, a member link starts nothing, so member pages are opened
        // for a signed-in user only.
        UserSession.getInstance().setUserInfo(null);
        tap(member, "https://b.main-site.example/member/notebook.aspx?m=1");
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    // job 34: links and script calls that leave the page for app screens and other apps
    @Test
    public void handsLinksOverToTheApp() throws Exception {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        // A personal-12 link is taken over and opens the profile screen for user 12 on tab 1.
        assertTrue(tap(screen, "https://ask.example/person/m/personal-12.html"));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, profile.getIntExtra("TabIndex", -1));
        assertEquals(12, ((UserInfo) profile.getParcelableExtra("UserInfo")).getUserid());

        // A weixin: link is still claimed when no app can open it, so the WebView never tries to
        // load that scheme; a failure toast is shown instead.
        assertTrue(tap(screen, "weixin://dl/business"));
        assertEquals("打开失败了，没有可打开的应用", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(screen, "https://b.main-site.example/member/app/login/to_app_login"));
        // An ordinary news link on the site is left to the WebView.
        assertFalse(tap(screen, "https://www.main-site.example/news/2.html"));

        // gotoUserCenter opens MainActivity on MineFragment and finishes the browser.
        callJs(screen, "Android", "gotoUserCenter");
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.talretix.control.ui.MainActivity", main.getComponent().getClassName());
        assertEquals(app.mine.home.MineFragment.class, main.getSerializableExtra("fragmentClass"));
        assertTrue(screen.isFinishing());

        logIn();
        // logIn runs just before, so a null session afterwards shows that the logOut bridge call
        // cleared it.
        callJs(screen, "Android", "logOut");
        assertNull(UserSession.getInstance().getUserInfo());

        // A second screen is opened because the first one is finishing after gotoUserCenter.
        CommonWebX5Activity other = open(ARTICLE, true).get();
        // The site's mobile home address is mapped to MainActivity on HomeFragment, and the
        // browser finishes.
        tap(other, "https://www.main-site.example/m/");
        assertEquals(app.home.HomeFragment.class, shadowOf(other).getNextStartedActivity().getSerializableExtra("fragmentClass"));
        assertTrue(other.isFinishing());
    }

    // job 35: an image of the page is offered for saving; without the storage permission it is not saved, with it it is
    @Test
    public void offersToSaveAnImage() throws Exception {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        page(screen).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://a.example/p.gif"));
        // A .gif image gets no context menu, while the .png below gets the save entry.
        assertEquals(0, contextMenu(screen).size());

        page(screen).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://a.example/p.png"));
        com.android.internal.view.menu.ContextMenuBuilder menu = contextMenu(screen);
        assertEquals("保存到手机", menu.getItem(0).getTitle());
        menu.performItemAction(menu.getItem(0), 0);
        // Without the storage permission the save only produces a toast; only the press after
        // grantAsTheDeviceWould goes on to save.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        AccountTests.grantAsTheDeviceWould("android.permission.WRITE_EXTERNAL_STORAGE");
        menu.performItemAction(menu.getItem(0), 0);
        AccountTests.waitFor(() -> AccountTests.lastToast().startsWith("图片"));
    }

    private static com.android.internal.view.menu.ContextMenuBuilder contextMenu(Activity activity) {
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
        web(activity).createContextMenu(menu);
        return menu;
    }

    // job 36: a page video goes full screen in landscape, Back brings the page back
    @Test
    public void playsAVideoFullScreen() throws Exception {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        // Calling onX5ButtonClicked here shows no toast.
        callJs(screen, "Android", "onX5ButtonClicked");
        assertNull(ShadowToast.getTextOfLatestToast());

        boolean[] hidden = {false};
        View video = new View(screen);
        // The callback flips hidden[0], recording whether the screen tells the page the custom
        // view was dismissed.
        page(screen).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // The video is added to the window inside a container. Back must detach that container,
        // call the callback, return to portrait and keep the activity open.
        View container = (View) video.getParent();
        assertNotNull(container.getParent());
        screen.onBackPressed();
        assertTrue(hidden[0]);
        assertNull(container.getParent());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
    }

    // job 37: the share menu; "other" shares title, page description and address as text
    @Test
    public void sharesThePage() throws Exception {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        // Finishing the page makes the screen load a javascript: URL that calls
        // window.local_obj.showSource. The test then answers with markup whose meta description is
        // what the share text takes.
        page(screen).getWebViewClient().onPageFinished(web(screen), ARTICLE);
        assertTrue(page(screen).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource"));
        callJs(screen, "local_obj", "showSource", "<head><meta name=\"description\" content=\"About fires\"></head>");
        page(screen).pushEntryToHistory(ARTICLE);

        titleBar(screen).getRightView().performClick();
        com.talretix.control.ui.AccountTests.textInDialog("其他").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser, and the text is read from the intent it wraps. The
        // description, a newline and the page address must appear in that order.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("About fires\n" + ARTICLE));
    }

    // job 59: the first title of a page is kept as a footprint with the address it was opened at
    @Test
    public void keepsAFootprint() {
        CommonWebX5Activity screen = open(ARTICLE, true).get();
        page(screen).getWebChromeClient().onReceivedTitle(web(screen), "First");
        page(screen).getWebChromeClient().onReceivedTitle(web(screen), "Second");
        // Two titles leave one footprint: only the first title is kept, together with the address
        // the screen was opened at.
        assertEquals(1, FootprintStore.getFootprints().size());
        assertEquals("First", FootprintStore.getFootprints().get(0).getTitle());
        assertEquals(ARTICLE, FootprintStore.getFootprints().get(0).getUrl());
    }

    // job 60: the login and reading style go into the cookies; the page's cookies come back to the app
    @Test
    public void keepsLoginsAndStyleInStep() {
        CacheStore.getInstance().putStringNoExpire("curStyle", "night");
        CacheStore.getInstance().putStringNoExpire("curSize", "2");
        logIn();
        ActivityController<CommonWebX5Activity> controller = open(ARTICLE, true);
        CommonWebX5Activity screen = controller.get();
        // The style is written to the cookie for the site's domain before the page loads.
        assertTrue(CookieManager.getInstance().getCookie(".main-site.example").contains("cur_style=night"));
        page(screen).getWebViewClient().onPageFinished(web(screen), ARTICLE);
        // The finished page is sent app_setStyle with the size first and the style second, each as
        // a quoted string.
        assertEquals("javascript:app_setStyle(\"2\",\"night\")", page(screen).getLastEvaluatedJavascript());

        tap(screen, "https://www.main-site.example/news/3.html");
        // A tap asks the page for its settings through evaluateJavascript. The reply is a JSON
        // string, here size=3&style=day, and it is parsed into the cache.
        page(screen).getLastEvaluatedJavascriptCallback().onReceiveValue("\"size=3&style=day\"");
        assertEquals("3", CacheStore.getInstance().getExpirableString("curSize"));
        assertEquals("day", CacheStore.getInstance().getExpirableString("curStyle"));
        // The session survives pause and resume because the screen's cookies still carry the user.
        controller.pause().resume();
        assertNotNull("the screen's own cookies keep its user signed in", UserSession.getInstance().getUserInfo());
        // a style name with a quote in it goes into the script as one string
        tap(screen, "https://www.main-site.example/news/5.html");
        page(screen).getLastEvaluatedJavascriptCallback().onReceiveValue("\"size=3&style=children's\"");
        page(screen).getWebViewClient().onPageFinished(web(screen), ARTICLE);
        assertEquals("javascript:app_setStyle(\"3\",\"children's\")", page(screen).getLastEvaluatedJavascript());

        UserSession.getInstance().setUserInfo(null);
        EventUserLogin[] posted = {null};
        Observer<EventUserLogin> observer = e -> posted[0] = e;
        LiveEventBus.get("user_silent_login", EventUserLogin.class).observeForever(observer);
        String next = "https://www.main-site.example/news/4.html";
        tap(screen, next);
        CookieManager.getInstance().setCookie(next, "userid=7");
        CookieManager.getInstance().setCookie(next, "pwd=pw7");
        // On pause, the page's userid and pwd cookies are turned into a silent-login event
        // carrying 7 and pw7. The looper is idled so LiveEventBus delivers it before the observer
        // is removed.
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The observer is removed because LiveEventBus outlives the test and observeForever would
        // otherwise stay registered.
        LiveEventBus.get("user_silent_login", EventUserLogin.class).removeObserver(observer);
        assertEquals(7, posted[0].getUserid());
        assertEquals("pw7", posted[0].getPwd());

        logIn();
        CookieManager.getInstance().removeAllCookies(null);
        controller.resume().pause();
        // With the session set but no cookies at all, resume then pause signs the user out, so the
        // cookies decide the login state.
        assertNull(UserSession.getInstance().getUserInfo());

        // a page of another site whose link merely names this one leaves the login alone
        logIn();
        tap(screen, "https://share.example/?from=www.main-site.example");
        controller.resume().pause();
        assertNotNull(UserSession.getInstance().getUserInfo());
    }
}
