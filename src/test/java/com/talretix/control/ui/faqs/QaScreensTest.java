/*
 * Robolectric tests for the Q&A screens: FAQsActivity's pager tabs and leaderboard, its ask and
 * search actions, QaSearchActivity, QaPersonalDetailActivity and AskQuestionActivity. Each test
 * starts from the server that AccountTests.freshStart returns, signs in with logIn where needed,
 * builds the activity and polls with waitFor for asynchronous replies. The helpers page, click and
 * texts move through ViewPager pages and list rows, and flatten a view tree into the strings that
 * most assertions compare. Failure cases set server.down around a load-more or a screen start.
 */
package com.talretix.control.ui.faqs;

import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.UserSession;

import com.google.gson.JsonObject;
import com.hjq.base.FragmentAdapter;
import com.hjq.demo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;
import com.talretix.control.ui.AccountTests;
import com.talretix.control.http.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Jobs 22-30: the Q&A lists, leaderboard, search and ask page, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QaScreensTest {

    /**
     * Replaced before every test, so table sizes and the down flag never carry over from one test
     * to the next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AccountTests.freshStart();
    }

    /** Jobs 22 and 23: the question tabs and the leaderboard show the server's data; a rank row opens that profile. */
    @Test
    public void questionTabsAndLeaderboard() {
        FAQsActivity activity = Robolectric.buildActivity(FAQsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        // The first tab lists both seeded questions once loaded.
        waitFor(() -> texts(page(pager, 0)).contains("烟感报警器误报怎么办？"));
        assertTrue(texts(page(pager, 0)).contains("防火门的耐火等级怎么选？"));

        // click picks a child index among the rows laid out, not an adapter position; the third
        // tab keeps the smoke-alarm question and drops the fire-door one.
        click(activity.findViewById(R.id.rv_tab), 2);
        waitFor(() -> texts(page(pager, 2)).contains("烟感报警器误报怎么办？"));
        assertFalse(texts(page(pager, 2)).contains("防火门的耐火等级怎么选？"));

        click(activity.findViewById(R.id.rv_tab), 3);
        View rank = page(pager, 3);
        // The leaderboard page's fixed header holds a list, and its third row is chosen before the
        // ranks are read.
        click(((ViewGroup) rank.findViewById(R.id.fl_fixed)).getChildAt(0), 2);
        waitFor(() -> texts(rank).contains("李工") && texts(rank).contains("张工"));
        // None of these loads may show a toast.
        assertEquals("the lists load without a toast", 0, ShadowToast.shownToastCount());
        RecyclerView rows = rank.findViewById(R.id.rv_content_list);
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString();
        click(rows, 0);
        // The started screen's serialized UserInfo must name the user shown in the first rank row.
        UserInfo opened = (UserInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("UserInfo");
        assertEquals(name, opened.getNickname());
    }

    /** Jobs 24 and 25: the ask page needs a login; an empty search is refused, a keyword lists the matches. */
    @Test
    public void askPageAndSearch() {
        FAQsActivity activity = Robolectric.buildActivity(FAQsActivity.class).setup().get();
        activity.findViewById(R.id.tv_ask).performClick();
        // Signed out, the ask action starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AccountTests.logIn(server, 1);
        activity.findViewById(R.id.tv_ask).performClick();
        String pwd = UserSession.getInstance().getUserInfo().getPwd();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // Signed in, the ask page's url ends with the user id, and the password travels separately
        // as post data equal to the session's pwd.
        assertTrue(ask.getStringExtra("url").endsWith("member/app/ask/?userid=1"));
        assertEquals("pwd=" + pwd, ask.getStringExtra("postData"));

        activity.findViewById(R.id.tv_search).performClick();
        // An empty search box is refused with a toast and starts nothing.
        assertEquals("请输入检索关键字！", ShadowToast.getTextOfLatestToast());
        later(1000);
        ((EditText) activity.findViewById(R.id.et_search)).setText("烟感");
        activity.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent that the search action started is reused to build the result screen, whose
        // header must report one result for the keyword.
        QaSearchActivity search = Robolectric.buildActivity(QaSearchActivity.class, intent).setup().get();
        View list = search.findViewById(R.id.rv_content_list);
        waitFor(() -> texts(list).contains("搜索“烟感”的结果，总共1条"));
        assertTrue(String.join("", texts(list)).contains("烟感报警器误报怎么办？"));
    }

    /** Jobs 27-29: the profile shows the user's data; follow toggles on the server; an empty letter is refused. */
    @Test
    public void profileFollowAndLetter() {
        AccountTests.logIn(server, 1);
        QaPersonalDetailActivity activity = profile();
        TextView follow = activity.findViewById(R.id.tv_follow_state);
        // User 1 already follows user 2 in the seed.
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        // A follow mark whose bounds were never set would draw nothing, so its width must be above
        // zero.
        assertTrue("the follow mark has a size", follow.getCompoundDrawables()[0].getBounds().width() > 0);
        assertEquals("城西检测中心", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());
        // texts flattens the header rows in child order, so these lists fix both the values and
        // the order they appear in.
        assertEquals(List.of("李工", "LV2", "积分", "60"), texts((View) activity.findViewById(R.id.tv_level).getParent()));
        assertEquals(List.of("提问", "1", "回答", "1", "文章", "2", "关注", "0", "粉丝", "1"),
                texts((View) activity.findViewById(R.id.tv_ask).getParent()));
        View answers = page(activity.findViewById(R.id.vp_home_pager), 0);
        waitFor(() -> texts(answers).contains("看部位：防火墙上用甲级。"));

        follow.performClick();
        // Each click toggles the follow on the server: the follows table goes to 0 rows, then back
        // to 1.
        waitFor(() -> "关注".contentEquals(follow.getText()));
        assertEquals(0, server.table("follows").size());
        follow.performClick();
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals(1, server.table("follows").size());

        // The letters count is taken first, so the new row is found at that index.
        int letters = server.table("letters").size();
        activity.findViewById(R.id.tv_letter).performClick();
        // Confirming the dialog with nothing typed shows a toast and sends no letter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("请输入私信内容哦~", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_letter).performClick();
        // The dialog's container holds the input box as its first child.
        ViewGroup box = ShadowDialog.getLatestDialog().findViewById(R.id.ll_ui_container);
        ((EditText) box.getChildAt(0)).setText("请问喷淋头怎么检测？");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> server.table("letters").size() == letters + 1);
        JsonObject letter = server.table("letters").get(letters).getAsJsonObject();
        // The letter is addressed to user 2, the profile's owner, and carries the typed text.
        assertEquals(2, letter.get("toid").getAsInt());
        assertEquals("请问喷淋头怎么检测？", letter.get("msg").getAsString());
        waitFor(() -> "发送成功，等待回复~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 27: a user who wrote no introduction gets the header all the same. */
    @Test
    public void aProfileWithoutAnIntroduction() {
        // With user 2's intro field removed, the header must still bind, which the score showing
        // proves, and the intro stays empty.
        server.user(2).remove("intro");
        QaPersonalDetailActivity activity = profile();
        waitFor(() -> "60".contentEquals(((TextView) activity.findViewById(R.id.tv_integral)).getText()));
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_intro)).getText().toString());
    }

    /** Job 25: a page of results that failed to come is asked for again by the next load-more. */
    @Test
    public void aFailedPageOfResultsComesOnTheNextTry() {
        ContentKit.addArticles(server, "b", 20, "烟感探测器", 25);
        Intent intent = new Intent().putExtra("searchType", "1").putExtra("searchKey", "烟感");
        // Gives the intent a component that names the search screen before the screen is built.
        intent.setClassName("com.dorvenia.net", QaSearchActivity.class.getName());
        QaSearchActivity search = Robolectric.buildActivity(QaSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = search.findViewById(R.id.rl_content_refresh);
        // The first page shows 20 rows; after a failed load-more and a retried one there are 26.
        waitFor(() -> ContentKit.count(list) == 20 && refresh.getState() == RefreshState.None);
        server.down = true;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> ContentKit.count(list) == 26);
    }

    /** Job 22: a page of the newest questions that failed to come is asked for again by the next load-more. */
    @Test
    public void aFailedPageOfQuestionsComesOnTheNextTry() {
        // The newest tab first shows 12 rows; the retried load-more brings the total to 15.
        ContentKit.addArticles(server, "b", 20, "疑问", 12);
        View newest = page(Robolectric.buildActivity(FAQsActivity.class).setup().get().findViewById(R.id.vp_pager), 0);
        RecyclerView list = newest.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = newest.findViewById(R.id.srl_content_refresh);
        waitFor(() -> ContentKit.count(list) == 12 && refresh.getState() == RefreshState.None);
        server.down = true;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> ContentKit.count(list) == 15);
    }

    /** Job 30: a tap on the category before the categories have come opens no picker (and does not crash). */
    @Test
    public void theCategoryPickerWaitsForTheCategories() {
        AccountTests.logIn(server, 1);
        // The server is down before the screen starts, so its category request fails and the
        // categories never arrive.
        server.down = true;
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        // This may be null if no dialog was shown; assertSame then still requires that the tap
        // shows none.
        Dialog shown = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_select).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** Job 30: asking the user a question checks title, length and category, then reaches the server. */
    @Test
    public void askTheUserAQuestion() {
        AccountTests.logIn(server, 1);
        QaPersonalDetailActivity profile = profile();
        profile.findViewById(R.id.tv_ask_question).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        // A tap on the category before the categories arrive opens no picker, so the test waits
        // for the field to be set first.
        waitFor(() -> activity.categories != null);
        View publish = activity.findViewById(R.id.btn_publish);
        // The checks run in the order title, length, category, and each click is refused by the
        // first rule still broken; for example, the two-character text fails the length rule once
        // a title is set.
        publish.performClick();
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_title)).setText("消防通道被占怎么办");
        ((EditText) activity.findViewById(R.id.et_question)).setText("小区");
        publish.performClick();
        assertEquals("内容长度必须大于5个字！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_question)).setText("小区消防通道常被车辆占用");
        publish.performClick();
        assertEquals("请选择分类！", ShadowToast.getTextOfLatestToast());

        int articles = server.table("articles").size();
        activity.findViewById(R.id.tv_select).performClick();
        // the wheel shows the categories by name
        Canvas wheel = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        // Drawing the wheel onto the bitmap records its text, and the first text drawn must be the
        // first category's name.
        ShadowDialog.getLatestDialog().findViewById(R.id.wp_content).draw(wheel);
        assertEquals("建筑防火", shadowOf(wheel).getDrawnTextEvent(0).text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming without moving the wheel picks that first category and shows it in the select
        // row.
        assertEquals("建筑防火", ((TextView) activity.findViewById(R.id.tv_select)).getText().toString());
        publish.performClick();
        // The new article row carries the title, user 2 from the profile as toid, and typeid 20
        // for the chosen category.
        waitFor(() -> server.table("articles").size() == articles + 1);
        JsonObject asked = server.table("articles").get(articles).getAsJsonObject();
        assertEquals("消防通道被占怎么办", asked.get("title").getAsString());
        assertEquals("2", asked.get("toid").getAsString());
        assertEquals("20", asked.get("typeid").getAsString());
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The profile of user 2 (李工), as a leaderboard row opens it. */
    private static QaPersonalDetailActivity profile() {
        // The cast picks the Serializable overload of putExtra, which matches the
        // getSerializableExtra that reads the leaderboard row's intent.
        Intent intent = new Intent().putExtra("UserInfo", (java.io.Serializable) new UserInfo(2, "李工", null));
        intent.setClassName("com.dorvenia.net", QaPersonalDetailActivity.class.getName());
        return Robolectric.buildActivity(QaPersonalDetailActivity.class, intent).setup().get();
    }

    /**
     * Switching the page and idling lets the pager create the page's fragment; its view is then
     * taken from the adapter.
     */
    private static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        AccountTests.idle();
        return ((FragmentAdapter<?>) pager.getAdapter()).getItem(index).getView();
    }

    /** Clicks the row at the position of a list, once the list has laid it out. */
    private static void click(View list, int position) {
        // Advancing 2 seconds gives the list time to lay out its rows; position counts laid-out
        // children, and idling afterwards lets the click's effects run.
        later(2000);
        ((RecyclerView) list).getChildAt(position).performClick();
        AccountTests.idle();
    }

    /**
     * Collects texts depth-first in child order. EditTexts count as TextViews, and views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
