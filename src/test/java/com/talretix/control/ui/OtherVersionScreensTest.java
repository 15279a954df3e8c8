/*
 * Robolectric tests that start screens of the older code directly, either as fragments placed in a
 * ContentKit.Host activity or as activities built by Robolectric, against a StubServer that
 * MineUi.login seeds and signs a user into. Every activity goes through open, which records its
 * controller so tearDown can end it after the test. Replies arrive asynchronously, so each step
 * polls with waitFor or advances time with later before it asserts. Failures are staged by setting
 * server.down around a load-more. Assertions read list rows, view text, cookies and the intents
 * the screens start.
 */
package com.talretix.control.ui;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.mine.MineUi.opened;
import static com.talretix.control.ui.mine.MineUi.row;
import static com.talretix.control.ui.mine.MineUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ArticleDialog;
import app.fire.control.ui.personal.QaFragment;
import app.ui.question.QuestionBankFragment;
import app.util.UserSession;

import com.aigestudio.wheelpicker.WheelPicker;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.hjq.demo.R;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;
import com.talretix.control.bean.ArticleBean;
import com.talretix.control.common.MyWebFragment;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.classroom.ClassRoomFragment;
import com.talretix.control.ui.classroom.ClassSearchActivity;
import com.talretix.control.ui.faqs.FAQsFragment;
import com.talretix.control.ui.faqs.QaDetailActivity;
import com.talretix.control.ui.faqs.QaPersonalDetailFragment;
import com.talretix.control.ui.main.FcRuleActivity;
import com.talretix.control.ui.main.MainFragment;
import com.talretix.control.ui.main.MainSearchActivity;
import com.talretix.control.ui.main.SubjectFragment;
import com.talretix.control.ui.main.adapter.MainSearchAdapter;
import com.talretix.control.ui.mine.MineUi;
import com.talretix.control.ui.mine.MyCollectActivity;
import com.talretix.control.ui.mine.MyFragment;
import com.talretix.control.widget.FcRulePopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/** Screens of other versions that nothing in the app reaches, started directly as their code says. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /**
     * JUnit builds a new instance for each test, so this list only ever holds the controllers of
     * the running test's screens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens a test opened end with it, so that a late reply to one of them doesn't reach a later test. */
    @After
    public void tearDown() {
        // Runs the rest of the lifecycle for every screen, oldest first; setup left each one
        // resumed, so pause has to come before stop and destroy.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Setup creates, starts and resumes the activity. The controller is recorded before the
     * activity is handed back, so tearDown ends it even when the test fails right after.
     */
    private <A extends Activity> A open(ActivityController<A> screen) {
        screens.add(screen.setup());
        return screen.get();
    }

    /**
     * Each call opens a fresh Host activity, so a test that hosts several fragments keeps several
     * activities alive until tearDown. commitNow attaches the fragment synchronously, which is why
     * the host's findViewById finds the fragment's views as soon as this returns.
     */
    private ContentKit.Host host(Fragment fragment) {
        ContentKit.Host host = open(Robolectric.buildActivity(ContentKit.Host.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The old tabs read the user the live login stored; the old home tab's profile refresh stores it for the live code. */
    @Test
    public void oldTabsShareTheLiveLoginsUser() {
        // User 1's stored nickname is changed before any screen loads, so the session only shows
        // the new one if the home tab's profile refresh wrote what it fetched back into
        // UserSession.
        StubServer server = MineUi.login(1);
        server.user(1).addProperty("nickname", "新昵称");
        ContentKit.Host home = host(new MainFragment());
        waitFor(() -> "新昵称".equals(UserSession.getInstance().getUserInfo().getNickname()));
        ViewSwitcher news = home.findViewById(R.id.tv_news);
        // The notice switcher fills asynchronously; once its current view has text, that text must
        // be the first title in the server's notices table.
        waitFor(() -> ((TextView) news.getCurrentView()).getText().length() > 0);
        assertEquals(server.table("notices").get(0).getAsJsonObject().get("title").getAsString(),
                ((TextView) news.getCurrentView()).getText().toString());

        // The profile tab is hosted only after the session was updated, so its user name must show
        // the nickname the home tab stored.
        assertEquals("新昵称", text(host(new MyFragment()).getWindow().getDecorView(), R.id.tv_user_name));

        ContentKit.Host qa = host(new FAQsFragment());
        qa.findViewById(R.id.tv_ask).performClick();
        // The ask action must start a screen whose url extra is the live ask page.
        assertEquals("https://app.example/member/app_ask.aspx", opened().getStringExtra("url"));

        host(MyWebFragment.newInstance("https://firecontrol.example/m/"));
        // The web tab's cookies for its own address carry the user id and never the password.
        assertTrue(CookieManager.getInstance().getCookie("https://firecontrol.example/m/").contains("userid=1"));
        assertFalse(CookieManager.getInstance().getCookie("https://firecontrol.example/m/").contains("pwd="));
        // The last controller is the host just opened for the web tab; pausing and resuming it
        // runs the tab's resume path again, after which the live session must still be signed in.
        screens.get(screens.size() - 1).pause().resume();
        assertTrue("the tab's own cookies keep its user signed in", UserSession.getInstance().isLoggedIn());

        // The second browser fragment is checked the same way for its own address.
        host(app.config.BrowserFragment.newInstance("https://m.portal-cn.example/"));
        assertTrue(CookieManager.getInstance().getCookie("https://m.portal-cn.example/").contains("userid=1"));
        assertFalse(CookieManager.getInstance().getCookie("https://m.portal-cn.example/").contains("pwd="));
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void oldSubjectAndClassroomTabsShowTheirSearchRows() {
        MineUi.login(0);
        ContentKit.Host subjects = host(new SubjectFragment());
        // The title-or-content switch is shown, and choosing the content option changes the box's
        // hint to the content-search text.
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.rg_title_or_content).getVisibility());
        subjects.findViewById(R.id.rb_content).performClick();
        assertEquals("专题内容检索", ((TextView) subjects.findViewById(R.id.et_search)).getHint().toString());

        ContentKit.Host classroom = host(new ClassRoomFragment());
        assertEquals(View.VISIBLE, classroom.findViewById(R.id.tv_cr_search).getVisibility());
        classroom.findViewById(R.id.tv_cr_search).performClick();
        // The classroom search row is visible, and its click starts ClassSearchActivity.
        assertEquals(ClassSearchActivity.class.getName(), opened().getComponent().getClassName());
    }

    /** The old Q&A tab: the newest panel keeps the newest order when the list below is set to 待解决. */
    @Test
    public void oldQaTabsNewestPanelKeepsItsOrder() {
        MineUi.login(0);
        QaFragment fragment = new QaFragment();
        ContentKit.Host qa = host(fragment);
        RecyclerView newest = qa.findViewById(R.id.rv_new_list);
        waitFor(() -> ContentKit.count(newest) > 0);
        // The newest panel's titles are captured before the filter changes, as the baseline for
        // the final check.
        List<String> titles = titles(newest);
        // Tapping the title bar's item opens a wheel dialog; the third entry is selected and
        // confirmed, which sets the lower list's filter.
        AccountTests.find(fragment.getTitleBar(), "最新").performClick();
        ((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wp_content)).setSelectedItemPosition(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SmartRefreshLayout panel = qa.findViewById(R.id.rl_new_refresh);
        // Refreshing the newest panel after the filter change must bring back the same titles in
        // the same order.
        panel.autoRefresh();
        waitFor(() -> panel.getState() == RefreshState.None);
        assertEquals(titles, titles(newest));
    }

    /** The old question bank tab: a page that fails to load is asked again by the next load-more. */
    @Test
    public void oldQuestionBankTabAsksAFailedPageAgain() {
        StubServer server = MineUi.login(0);
        // The first page shows 12 rows; the load-more sent while the server is down fails, and the
        // layout returns to idle.
        MineUi.copies(server, "questions", 0, 29);
        ContentKit.Host bank = host(new QuestionBankFragment());
        RecyclerView rows = bank.findViewById(R.id.rv_content_list);
        SmartRefreshLayout layout = bank.findViewById(R.id.rl_content_refresh);
        waitFor(() -> ContentKit.count(rows) == 12 && layout.getState() == RefreshState.None);
        server.down = true;
        layout.autoLoadMore();
        waitFor(() -> layout.getState() == RefreshState.None);
        server.down = false;
        // With the server back, the next load-more must reach 24 rows, that is the second page of
        // 12, which shows the failed page was asked for again and not skipped.
        layout.autoLoadMore();
        waitFor(() -> ContentKit.count(rows) == 24);
    }

    @Test
    public void popupsListTheirRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The one bean parsed here carries only a typename, so both list builders must take their
        // row text from that field.
        List<ArticleBean> rows = Collections.singletonList(
                GsonFactory.getSingletonGson().fromJson("{\"typename\":\"建筑设计防火规范\"}", ArticleBean.class));
        // The content view of each built popup is its list, and both lists must show the one
        // typename.
        RecyclerView rules = (RecyclerView) new FcRulePopup.Builder(context).setList(rows).create().getContentView();
        RecyclerView articles = (RecyclerView) new ArticleDialog.Builder(context).setArticles(rows).create().getContentView();
        assertEquals(Arrays.asList("建筑设计防火规范"), titles(rules));
        assertEquals(Arrays.asList("建筑设计防火规范"), titles(articles));
    }

    @Test
    public void closeEndsTheQuestionDetail() {
        MineUi.login(0);
        // Here the article id travels as a string extra.
        QaDetailActivity detail = open(Robolectric.buildActivity(QaDetailActivity.class, new Intent().putExtra("ArticleId", "301")));
        detail.findViewById(R.id.iv_close).performClick();
        // The close icon must finish the detail screen.
        assertTrue(detail.isFinishing());
    }

    /** The old home tab's notices: the rotation ends with its view and starts again with the next; a refresh that brings none ends it. */
    @Test
    public void theOldHomeTabsNoticeRotation() {
        StubServer server = MineUi.login(0);
        MainFragment fragment = new MainFragment();
        ContentKit.Host home = host(fragment);
        ViewSwitcher news = home.findViewById(R.id.tv_news);
        waitFor(() -> ((TextView) news.getCurrentView()).getText().length() > 0);
        // Detaching the fragment destroys its view, while the old switcher object stays readable
        // in this test.
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // This is the index shown at detach time; three advances of 2 seconds must leave it
        // unchanged, so the rotation's ticks stop with the view.
        int shown = news.getDisplayedChild();
        for (int n = 0; n < 3; n++) {
            later(2000);
            assertEquals("no tick once the view is gone", shown, news.getDisplayedChild());
        }
        // Reattaching builds a new view with a new switcher, which must fill with a notice again,
        // showing that the rotation starts over.
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ViewSwitcher again = home.findViewById(R.id.tv_news);
        waitFor(() -> ((TextView) again.getCurrentView()).getText().length() > 0);

        // An empty notices array is stored in the stub's data, so the next refresh brings no
        // notices.
        server.db().add("notices", new JsonArray());
        SmartRefreshLayout refresh = home.findViewById(R.id.rl_content_refresh);
        refresh.autoRefresh();
        // The refresh has to finish first; the time advance below then passes only if no tick
        // still pending throws.
        waitFor(() -> refresh.getState() == RefreshState.None);
        // the tick still pending from the earlier list must not divide by the empty one's size
        later(8000);
    }

    /** The old subject tab: a page that failed to come comes on the next try; suggestions start at their first page; Enter hides them. */
    @Test
    public void theOldSubjectTabsPagesAndSuggestions() {
        StubServer server = MineUi.login(0);
        // The first page shows 20 rows; after one load-more that fails and one that succeeds, the
        // list holds 26.
        ContentKit.addArticles(server, "b", 58, "疏散演练", 25);
        ContentKit.Host subjects = host(new SubjectFragment());
        RecyclerView list = subjects.findViewById(R.id.rv_content_list);
        waitFor(() -> count(list) == 20);
        loadMoreAfterAFailure(server, subjects.findViewById(R.id.rl_content_refresh));
        waitFor(() -> count(list) == 26);

        later(1000);
        EditText box = subjects.findViewById(R.id.et_search);
        box.setText("专题");
        View panel = subjects.findViewById(R.id.ll_search_result);
        // Typing shows the suggestion panel with two rows from the first page of matches.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && count(subjects.findViewById(R.id.rv_search_result)) == 2);
        later(1000);
        // Only the key-down of Enter is sent; the panel must end INVISIBLE rather than GONE.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** The old rules screen: a tab lists its own articles; suggestions start at their first page; Enter hides them. */
    @Test
    public void theOldRulesScreensTabsAndSuggestions() {
        StubServer server = MineUi.login(0);
        ContentKit.addArticles(server, "gf", 86, "条文解释", 25);
        // Built directly as an activity, unlike the fragment tests, but still recorded through
        // open so tearDown ends it.
        FcRuleActivity rules = open(Robolectric.buildActivity(FcRuleActivity.class));
        RecyclerView list = rules.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = rules.findViewById(R.id.rl_content_refresh);
        // The first tab lists 3 rows once its load has finished.
        waitFor(() -> count(list) == 3 && refresh.getState() == RefreshState.None);
        // The tab strip's first child holds the tab views in order, so its child 1 is the second
        // tab; the click must replace the list with that tab's 20 rows.
        SlidingTabLayout tabs = rules.findViewById(R.id.stl_title_bar);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> count(list) == 20 && refresh.getState() == RefreshState.None);
        // The assertion checks that the load-more actually started from the idle state waited for
        // above; the next page brings the list to 26.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 26);

        later(1000);
        EditText box = rules.findViewById(R.id.et_search);
        box.setText("防火规范");
        View panel = rules.findViewById(R.id.ll_search_result);
        // This keyword matches a single suggestion.
        waitFor(() -> panel.getVisibility() == View.VISIBLE && count(rules.findViewById(R.id.rv_search_result)) == 1);
        later(1000);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** The old rules search: a refresh of an empty box ends. */
    @Test
    public void theOldRulesSearchEndsTheRefreshOfAnEmptyBox() {
        MineUi.login(0);
        // Nothing is typed, so the refresh runs with an empty box; after 3 seconds the layout must
        // be idle again and not still refreshing.
        SmartRefreshLayout refresh = open(Robolectric.buildActivity(MainSearchActivity.class)).findViewById(R.id.rl_content_refresh);
        refresh.autoRefresh();
        later(3000);
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void theOldRulesSearchRowsKeepTheKeywordsMark() {
        MainSearchAdapter adapter = new MainSearchAdapter(RuntimeEnvironment.getApplication());
        // The keywords are set before the data, so the row bound from the data can mark them.
        adapter.setKeywords("防火");
        adapter.setData(Collections.singletonList(GsonFactory.getSingletonGson().fromJson(
                "{\"title\":\"建筑设计防火规范\",\"description\":\"\"}", ArticleBean.class)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // The expected value is the whole text that titles reads from the one bound row.
        assertEquals(Arrays.asList("[建筑设计防火规范 GB50016-2014（2018年版）]->\n建筑设计防火规范"), titles(list));
        CharSequence title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText();
        // Exactly one background-colour span on the title marks the keyword.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), BackgroundColorSpan.class).length);
    }

    /** The old classroom tab: a page of a category's videos that failed to come comes on the next try. */
    @Test
    public void theOldClassroomTabAsksAgainForAFailedPage() {
        StubServer server = MineUi.login(0);
        ContentKit.addArticles(server, "v", 70, "视频", 20);
        // The shared MineUi helper stages the failure and the retry on the tab's window; 12 is the
        // row count it is given for this tab.
        MineUi.failedPageComesAgain(server, host(new ClassRoomFragment()).getWindow().getDecorView(), 12);
    }

    /** The old profile lists: a page that failed to come comes on the next try. */
    @Test
    public void theOldProfileListAsksAgainForAFailedPage() {
        StubServer server = MineUi.login(0);
        ContentKit.addArticles(server, "b", 38, "备考笔记", 25);
        // The fragment gets 2 and a UserInfo for user 1. Its list shows 12 rows and must reach 24
        // after a failed load-more and a retried one.
        ContentKit.Host profile = host(QaPersonalDetailFragment.newInstance(2, new UserInfo(1, "张工", null)));
        RecyclerView list = profile.findViewById(R.id.rv_content_list);
        waitFor(() -> count(list) == 12);
        loadMoreAfterAFailure(server, profile.findViewById(R.id.rl_content_refresh));
        waitFor(() -> count(list) == 24);
    }

    /** Loads more while the server is down, then once more with it back up. */
    private static void loadMoreAfterAFailure(StubServer server, SmartRefreshLayout refresh) {
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = true;
        assertTrue(refresh.autoLoadMore());
        // The failed load must end the load-more state before the server comes back, or the retry
        // could not start.
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        assertTrue(refresh.autoLoadMore());
    }

    /** The seed holds the video favourite as the app's favourite button stores it (type "v"). */
    @Test
    public void aFavouritedVideoOpensFromTheOldFavouritesList() {
        MineUi.login(1);
        MyCollectActivity favourites = open(Robolectric.buildActivity(MyCollectActivity.class));
        // Row 0 of the favourites list must show the video that user 1's seed holds, and its click
        // must start a screen whose url extra is that video's mobile page.
        RecyclerView list = MineUi.list(favourites);
        assertEquals("消火栓的使用", row(list, 1, 0));
        list.getChildAt(0).performClick();
        assertEquals("https://v.lecture.example/m/article-501.htm", opened().getStringExtra("url"));
    }
}
