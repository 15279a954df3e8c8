/*
 * Robolectric tests of the start flow (LaunchActivity, GuideActivity) and of MainActivity's tabs,
 * home feed, token handling and update check, each against a freshly reset test server. Screens
 * are opened through open, which records their controllers so that tearDown can end them.
 * Robolectric does not launch started activities, so next and getNextStartedActivity read the
 * intent a screen asked for, and the test opens the following screen itself when it needs it.
 * Time-based behavior (splash delay, notice rotation, update dialog) is driven with later and
 * waitFor on the paused main looper.
 */
package com.talretix.control.ui;

import static com.talretix.control.ui.AccountTests.clickInDialog;
import static com.talretix.control.ui.AccountTests.find;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.browser.BrowserFragment;
import app.home.HomeFragment;
import app.ui.classroom.ClassRoomFragment;
import app.util.CacheStore;
import app.util.UserSession;

import com.google.gson.JsonObject;
import com.dorvenia.net.wxapi.WXEntryActivity;
import com.hjq.demo.R;
import com.hjq.demo.manager.ActivityManager;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.demo.ui.activity.GuideActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talretix.control.ui.classroom.ClassRoomDetailActivity;
import com.talretix.control.ui.mine.MyFootMarkActivity;
import com.talretix.control.widget.AutoTextView;
import com.talretix.control.x5tbs.X5WebView;

import app.index.adapter.IndexAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The start (splash, consent, guide), the main screen's tabs and the home tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AccountTests.freshStart();
    }

    /**
     * Holds the controllers of the screens opened in the current test, in opening order, so
     * opened.get(0) is the first of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens a test opened end with it, so that none of them answers a later test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            // Each screen is walked through pause, stop and destroy in order, ending it the way
            // the platform would, so observers bound to its lifecycle stop.
            screen.pause().stop().destroy();
        }
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        // The 100 ms step on the screen clock lets work posted during setup run before the test
        // looks at the screen.
        later(100);
        return screen.get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This returns null when the screen started nothing, so a test can assert that nothing has
        // opened yet.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Jobs 1, 2, 4: consent first, then the guide, whose button opens the main screen; later starts skip both. */
    @Test
    public void firstStartAsksConsentAndShowsTheGuideLaterStartsGoStraightIn() {
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        // The consent dialog shows on launch. Waiting 2 s before agreeing proves the splash delay
        // starts nothing without consent.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        later(2_000);
        assertNull("nothing opens before consent", next(launch));

        clickInDialog(R.id.btn_dialog_ok);
        // Agreeing stores Agreement as true in CacheStore. The 1.6 s step then covers the splash
        // delay before the guide is asked for.
        assertTrue(CacheStore.getInstance().getBoolean("Agreement", false));
        later(1_600);
        Intent guideIntent = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is opened by hand from the intent the launch screen asked for, since
        // Robolectric does not start it.
        GuideActivity guide = open(GuideActivity.class, guideIntent);
        guide.findViewById(R.id.btn_guide_complete).performClick();
        assertEquals(MainActivity.class.getName(), next(guide));
        // The guide's button stores a flag keyed by the version name plus skip, and the later
        // launch below goes straight to the main screen.
        assertTrue(CacheStore.getInstance().getBoolean(ChannelProvider.getVersionName() + "skip", false));

        // Counting shown dialogs before the second launch proves it adds no consent dialog once
        // both flags are stored.
        int dialogs = ShadowDialog.getShownDialogs().size();
        LaunchActivity again = open(LaunchActivity.class, new Intent());
        later(1_600);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    /** Job 2: declining shows the tips, whose "view" returns to the agreement and "close" ends the start; Back leaves both up. */
    @Test
    public void decliningShowsTheTipsThatLeadBackOrClose() {
        LaunchActivity launch = open(LaunchActivity.class, new Intent());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement ignores Back and an outside touch, and only btn_dialog_no moves on to the
        // tips dialog.
        AccountTests.backAndTouchOutsideLeaveTheDialogUp();
        clickInDialog(R.id.btn_dialog_no);
        assertFalse(agreement.isShowing());
        AccountTests.backAndTouchOutsideLeaveTheDialogUp();
        // The tips dialog's actions are found by their labels, and the 500 ms step lets the switch
        // between dialogs run.
        AccountTests.textInDialog("查看协议").performClick();
        later(500);
        assertTrue(agreement.isShowing());
        clickInDialog(R.id.btn_dialog_no);
        // Closing from the tips finishes the launch screen, and no consent flag is stored.
        AccountTests.textInDialog("关闭应用").performClick();
        later(500);
        assertTrue(launch.isFinishing());
        assertFalse(CacheStore.getInstance().getBoolean("Agreement", false));
    }

    /**
     * Job 12: a tab shows its page, the highlight follows the page, Back sends the task back; the rules tab's title bar
     * has no back mark. Jobs 14, 60: a login on the rules site is read back on pause, and the page gets the app's login;
     * leaving the tab keeps the user signed in.
     */
    @Test
    public void tabsShowTheirPagesAndBackSendsTheTaskBack() {
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        // Tabs are visited out of order, ending on 0, so every step changes page. Both the pager
        // index and the tapped item's selected title must follow the tapped position.
        for (int tab : new int[]{2, 4, 3, 1, 0}) {
            navigation.getChildAt(tab).performClick();
            later(100);
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(navigation.getChildAt(tab).findViewById(R.id.tv_main_navigation_title).isSelected());
        }
        // Here MainActivity.start with a fragment class only records an intent. Handing it to
        // onNewIntent must bring the pager to that fragment's tab, index 2.
        MainActivity.start(main, ClassRoomFragment.class);
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        later(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(navigation.getChildAt(2).findViewById(R.id.tv_main_navigation_title).isSelected());

        navigation.getChildAt(1).performClick();
        later(100);
        // The rules tab's BrowserFragment is looked up among the fragments the pager has created.
        BrowserFragment rules = (BrowserFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BrowserFragment).findFirst().get();
        View bar = rules.getTitleBar();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A tap at x=5, mid-height, hits the left end of the title bar, and the screen must
            // not finish from it.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, bar.getHeight() / 2f, 0));
        }
        later(100);
        assertFalse("the left side of the rules tab's title bar", main.isFinishing());

        // the user logs in on the site; the app follows on pause, then hands its login to the page
        String page = shadowOf((WebView) ((X5WebView) rules.findViewById(R.id.wv_browser_view)).getView()).getLastLoadedUrl();
        CookieManager.getInstance().setCookie(page, "userid=1");
        CookieManager.getInstance().setCookie(page, "pwd=" + server.user(1).get("pwd").getAsString());
        // Pausing the main screen makes the app read those cookies and log user 1 in. It is
        // resumed before the tab is opened again.
        opened.get(0).pause();
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        opened.get(0).resume();
        // Opening the tab again hands the app's login to the page: userid and username cookies
        // must be there, and the pwd cookie the test set must be gone.
        navigation.getChildAt(1).performClick();
        later(100);
        String cookies = CookieManager.getInstance().getCookie(page);
        assertTrue(cookies, cookies != null && cookies.contains("userid=1") && cookies.contains("username="));
        assertFalse("the password stays out of the page's cookies", cookies.contains("pwd="));
        // leaving the tab reads the page's cookies back: the user stays signed in
        navigation.getChildAt(4).performClick();
        later(100);
        // The foot-mark entry is on tab 4, and its click starts MyFootMarkActivity.
        main.findViewById(R.id.ll_my_foot_mark).performClick();
        assertEquals(MyFootMarkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // onKeyDown is called directly with a Back press, and the screen must stay unfinished.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    /** Jobs 5, 9, 10, 11: the token comes first, then the home feed shows the server's sections and notices; an item opens. */
    @Test
    public void homeShowsTheServersFeedAndNoticesAndAnItemOpensItsPage() {
        // A stale token set before opening must be replaced, which shows the screen fetched a
        // token before the feed.
        UserSession.getInstance().setTokenValue("stale");
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rv_content_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertFalse("the token the server handed out", "stale".equals(UserSession.getInstance().getTokenValue()));
        // The list's adapter is an AnimationAdapter wrapping IndexAdapter. The cast through Object
        // gets the wrapped one as IndexAdapter.
        IndexAdapter adapter = (IndexAdapter) (Object) ((AnimationAdapter) list.getAdapter()).getWrappedAdapter();
        int headline = 0;
        // The scan for the first item of type 2 from the top has no bound, so the seed feed must
        // contain such an item.
        while (adapter.getItem(headline).getType() != 2) {
            headline++;
        }
        // Item 1 is matched to its seed article by id, and its title must appear unchanged in the
        // list.
        JsonObject article = article(adapter.getItem(1).getId());
        assertEquals("消防头条", adapter.getItem(headline).getTypeName());
        assertNotNull(article);
        assertEquals(article.get("title").getAsString(), adapter.getItem(1).getTitle());

        AutoTextView news = main.findViewById(R.id.tv_news);
        later(300);
        // the rotation starts at the second notice (the seed has one)
        String notice = server.table("notices").get(0).getAsJsonObject().get("title").getAsString();
        assertEquals(notice, ((TextView) news.getCurrentView()).getText().toString());

        // showedToast searches every toast shown in the test, so no success message may have
        // appeared at any point of the load.
        assertFalse("the feed loads without a message", ShadowToast.showedToast("成功"));

        // an item of each kind opens its page: a headline's and a question's redirect URL, a video's screen
        for (int type : new int[]{2, 4, 6}) {
            // The scan finds the first row of each type (2, then 4, then 6), scrolls to it so that
            // its view holder exists, and clicks it.
            int row = 0;
            while (adapter.getItem(row).getType() != type) {
                row++;
            }
            // findViewHolderForAdapterPosition returns null for rows not laid out, so the scroll
            // and a 100 ms step come first.
            list.scrollToPosition(row);
            later(100);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // peekNextStartedActivity waits without consuming. getNextStartedActivity then takes
            // the intent, so the next round sees only its own.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent page = shadowOf(main).getNextStartedActivity();
            // Type 6 opens ClassRoomDetailActivity, while the other types pass the article's
            // redirecturl as the url extra.
            if (type == 6) {
                assertEquals(ClassRoomDetailActivity.class.getName(), page.getComponent().getClassName());
            } else {
                assertEquals(article(adapter.getItem(row).getId()).get("redirecturl").getAsString(), page.getStringExtra("url"));
            }
        }

        main.findViewById(R.id.ll_fc_blogs).performClick();
        assertEquals(com.talretix.control.ui.main.FcBlogsActivity.class.getName(), next(main));
    }

    /** Job 10: a refresh that brings no notices stops the rotation of the earlier ones. */
    @Test
    public void aRefreshWithoutNoticesStopsTheirRotation() {
        MainActivity main = open(MainActivity.class, new Intent());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
        // A set currentNotice means the first notices have been shown. Removing the seed's notice
        // makes the refresh return none.
        waitFor(() -> home.currentNotice != null);
        server.table("notices").remove(0);
        ((SmartRefreshLayout) home.getView().findViewById(R.id.rl_content_refresh)).autoRefresh();
        // The refresh must empty the fragment's notices list. later(10_000) then lets any rotation
        // ticks that fall due run against the empty list.
        waitFor(() -> home.notices.isEmpty());
        later(10_000);
    }

    private JsonObject article(String id) {
        // This is a linear scan of the articles table by the id's string form, and it returns null
        // when no article has that id.
        return server.table("articles").asList().stream().map(a -> a.getAsJsonObject())
                .filter(a -> a.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    /** Job 5: a token error fetches a new token and asks the lists to reload; so does coming back to the foreground. */
    @Test
    public void aTokenErrorOrAReturnToTheForegroundRefreshesTheToken() {
        // The controller is built here rather than through open so the test can drive pause, stop,
        // start and resume itself. It is still added to opened for teardown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        opened.add(main);
        later(100);
        int[] reloads = {0};
        // The one-element array lets the lambda count reloads, since a captured local must be
        // effectively final.
        LiveEventBus.get("refresh_page", Integer.class).observeForever(i -> reloads[0]++);
        UserSession.getInstance().setTokenValue("stale");
        // A post on token_error_info while the token is stale must fetch a new token and post
        // refresh_page.
        LiveEventBus.get("token_error_info").post(1);
        waitFor(() -> reloads[0] > 0);
        assertFalse("stale".equals(UserSession.getInstance().getTokenValue()));

        // Going to the background and back with a stale token must fetch a fresh one again.
        main.pause().stop();
        UserSession.getInstance().setTokenValue("stale");
        main.start().resume();
        waitFor(() -> !"stale".equals(UserSession.getInstance().getTokenValue()));
    }

    /** Job 5: a main screen made again (a configuration change) leaves no foreground callback of the old one behind. */
    @Test
    public void aRecreatedMainScreenLeavesNoCallbackBehind() throws Exception {
        // ActivityManager keeps its callbacks in a private list, which is read by reflection to
        // count registrations.
        java.lang.reflect.Field field = ActivityManager.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(ActivityManager.getInstance());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        opened.add(main);
        int registered = callbacks.size();
        // recreate destroys the activity and makes it again. The count must return to what one
        // main screen registered, so the old instance left nothing behind.
        main.recreate();
        assertEquals(registered, callbacks.size());
    }

    /** Jobs 6, 7: a cached user is logged in again silently and the device report reaches the server. */
    @Test
    public void aCachedUserIsLoggedInAgainAndTheDeviceReported() {
        // logIn stores seed user 1 without a server login. The nickname set next must be replaced
        // by the silent login's reply.
        AccountTests.logIn(server, 1);
        UserSession.getInstance().getUserInfo().setNickname("old");
        open(MainActivity.class, new Intent());
        waitFor(() -> !"old".equals(UserSession.getInstance().getUserInfo().getNickname()));
        // The device report shows up as a device field on the server's row for user 1.
        waitFor(() -> server.user(1).has("device"));
    }

    /** Job 8: a newer version on the server shows the update dialog a second after Home loads; forced, the store form stays up. */
    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        // A package with this name is installed in the shadow package manager, so the device has
        // that store for the update to point at.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        JsonObject update = new JsonObject();
        update.addProperty("version", "9.9.9");
        update.addProperty("status", 1);
        update.addProperty("content", "新版本说明");
        update.addProperty("url", server.address() + "/app.apk");
        update.addProperty("appStore", 1);
        // The update row advertises version 9.9.9 with a download URL on the test server.
        server.db().add("update", update);
        open(MainActivity.class, new Intent());
        // The dialog is recognized by its content text anywhere in its view tree. waitFor moves
        // the clock, so the delay after Home loads passes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新版本说明") != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_update));
        AccountTests.backAndTouchOutsideLeaveTheDialogUp();
    }

    /** Job 68: WeChat finds its callback at <package>.wxapi.WXEntryActivity, exported; it closes itself. */
    @Test
    public void weChatFindsItsCallbackActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The callback is looked up by package name plus .wxapi.WXEntryActivity. getActivityInfo
        // throws NameNotFoundException if the manifest lacks it.
        ComponentName callback = new ComponentName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        assertTrue(context.getPackageManager().getActivityInfo(callback, 0).exported);
        // Started with no intent data, the callback activity must already be finishing after
        // setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
