/*
 * Runs the Mine section's list screens and forms against the test server, with the sign-in, table
 * filling, row reading and paging done through the MineUi helpers. Each list test fills a server
 * table so that the screen has several full pages, reads a row and pages through. It then checks a
 * tap, an unfollow or a delete against what the server holds afterwards. One test sends every list
 * through a load-more that fails followed by a retry. The form tests check each refusal toast in
 * turn before a valid submit closes the screen and stores a row.
 */
package com.talretix.control.ui.mine;

import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.mine.MineUi.copies;
import static com.talretix.control.ui.mine.MineUi.failedPageComesAgain;
import static com.talretix.control.ui.mine.MineUi.list;
import static com.talretix.control.ui.mine.MineUi.login;
import static com.talretix.control.ui.mine.MineUi.opened;
import static com.talretix.control.ui.mine.MineUi.pageThrough;
import static com.talretix.control.ui.mine.MineUi.press;
import static com.talretix.control.ui.mine.MineUi.row;
import static com.talretix.control.ui.mine.MineUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.FootprintStore;
import app.util.UserSession;

import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentAdapter;
import com.hjq.demo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Jobs 49-53, 58, 61, 66, 67: the Mine lists and forms against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Builds the given screen with no intent extras and runs it through setup.
     */
    private static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void lettersFansAndHelpShowTheServersItems() {
        StubServer server = login(1);
        // Each list here is filled so that the paging calls below find four pages of 12.
        copies(server, "letters", 0, 47);
        copies(server, "help", 0, 46);
        Activity letters = start(MyPersonalLetterActivity.class);
        // The first letter row shows the sender and the text joined by a colon.
        assertEquals("李工: 你好，想请教防火门的问题。", row(list(letters), 12, 0));
        pageThrough(letters.getWindow().getDecorView(), 12, 4);
        Activity helpScreen = start(HelpCategoryActivity.class);
        RecyclerView help = list(helpScreen);
        assertEquals("忘记密码", row(help, 12, 1));
        // Tapping the first help row opens its page, with that row's title passed as the title
        // extra.
        help.getChildAt(0).performClick();
        assertEquals("如何注册", opened().getStringExtra("title"));
        pageThrough(helpScreen.getWindow().getDecorView(), 12, 4);

        // The fans list is read for user 2, so user 2 signs in before the follows are copied.
        copies(login(2), "follows", 0, 47);
        Activity fans = start(MyFansActivity.class);
        assertEquals("张工", row(list(fans), 12, 0));
        // The count label shows the server's total of 48, not just the 12 rows loaded so far.
        assertEquals("48", text(fans.getWindow().getDecorView(), R.id.tv_count));
        pageThrough(fans.getWindow().getDecorView(), 12, 4);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        StubServer server = login(1);
        // Each source gets enough rows to need a second page of the size passed below: 12 for most
        // lists and 20 for favorites.
        copies(server, "letters", 0, 12);
        copies(server, "help", 0, 12);
        copies(server, "help", 2, 12);
        copies(server, "follows", 0, 12);
        copies(server, "favorites", 0, 20);
        ContentKit.addArticles(server, "b", 20, "问", 12);
        failedPageComesAgain(server, start(MyPersonalLetterActivity.class).getWindow().getDecorView(), 12);
        failedPageComesAgain(server, start(HelpCategoryActivity.class).getWindow().getDecorView(), 12);
        // The help list for one category needs its typeId extra, so it is built with an intent.
        failedPageComesAgain(server, Robolectric.buildActivity(HelpActivity.class, new Intent().putExtra("typeId", 1)).setup().get().getWindow().getDecorView(), 12);
        failedPageComesAgain(server, start(MyCollectActivity.class).getWindow().getDecorView(), 20);
        failedPageComesAgain(server, start(MyFollowActivity.class).getWindow().getDecorView(), 12);
        // The question list is a fragment, so it is built for the signed-in user and hosted on its
        // own to reach its view.
        MyAskLiskFragment questions = MyAskLiskFragment.newInstance(0, UserSession.getInstance().getUserInfo());
        ContentKit.host(questions);
        failedPageComesAgain(server, questions.getView(), 12);

        // Fans belong to user 2, so that list is checked again after user 2 signs in.
        server = login(2);
        copies(server, "follows", 0, 12);
        failedPageComesAgain(server, start(MyFansActivity.class).getWindow().getDecorView(), 12);
    }

    @Test
    public void unfollowRemovesTheFollowOnTheServer() {
        StubServer server = login(1);
        copies(server, "follows", 0, 47);
        Activity follows = start(MyFollowActivity.class);
        RecyclerView rows = list(follows);
        assertEquals("李工", row(rows, 12, 0));
        pageThrough(follows.getWindow().getDecorView(), 12, 4);

        rows.getChildAt(0).findViewById(R.id.tv_cancel_attention).performClick();
        // The server drops from 48 follows to 47, and the loaded page from 12 rows to 11.
        waitFor(() -> server.table("follows").size() == 47 && rows.getAdapter().getItemCount() == 11);
        // The count label follows the server's new total.
        assertEquals("47", text(follows.getWindow().getDecorView(), R.id.tv_count));
    }

    @Test
    public void deletingAQuestionRemovesItOnTheServer() {
        StubServer server = login(1);
        // Questions come from the articles table and answers from the replies table; both are
        // filled so that their tabs page through four pages of 12.
        ContentKit.addArticles(server, "b", 20, "问", 46);
        copies(server, "replies", 1, 47);
        Activity ask = start(MyAskActivity.class);
        RecyclerView questions = list(ask);
        // The first question's title is kept so the server can be searched for it after the
        // delete.
        String title = row(questions, 12, 0, R.id.tv_q);
        pageThrough(ask.getWindow().getDecorView(), 12, 4);
        ViewPager pager = ask.findViewById(R.id.vp_pager);
        pager.setCurrentItem(1, false);
        // The answers tab is the pager's second fragment and pages through in the same way.
        pageThrough(((FragmentAdapter<?>) pager.getAdapter()).getItem(1).getView(), 12, 4);

        // A long press opens the row's menu, and delete followed by the confirm removes the
        // question.
        questions.getChildAt(0).performLongClick();
        press("删除");
        press("确定");
        waitFor(() -> questions.getAdapter().getItemCount() == 11);
        // After the loaded page drops to 11 rows, no article on the server still has the deleted
        // title.
        server.table("articles").forEach(a -> assertFalse(title.equals(a.getAsJsonObject().get("title").getAsString())));
    }

    /** A page of the user's answers that fails to load is asked again by the next load-more. */
    @Test
    public void aFailedPageOfAnswersIsAskedAgain() {
        StubServer server = login(1);
        // These replies make more than two pages of 12, so the retry can bring in a full second
        // page.
        copies(server, "replies", 1, 29);
        ViewPager pager = start(MyAskActivity.class).findViewById(R.id.vp_pager);
        pager.setCurrentItem(1);
        View answers = ((FragmentAdapter<?>) pager.getAdapter()).getItem(1).getView();
        RecyclerView rows = answers.findViewById(R.id.rv_content_list);
        SmartRefreshLayout layout = answers.findViewById(R.id.rl_content_refresh);
        // A load-more is started only after the first page is in and the layout is idle.
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && layout.getState() == RefreshState.None);
        server.down = true;
        layout.autoLoadMore();
        waitFor(() -> layout.getState() == RefreshState.None);
        server.down = false;
        layout.autoLoadMore();
        // Twenty-four rows show that the retry asked for page two again rather than skipping to
        // page three.
        waitFor(() -> rows.getAdapter().getItemCount() == 24);
    }

    @Test
    public void clearingFootprintsEmptiesTheList() {
        login(0);
        // The store is emptied first, so only the two footprints added here are listed.
        FootprintStore.clearFootprints();
        FootprintStore.addFootprint("规范一", "https://a.example/1");
        FootprintStore.addFootprint("规范二", "https://a.example/2");
        MyFootMarkActivity screen = start(MyFootMarkActivity.class);
        RecyclerView rows = list(screen);
        // The footprint added last is listed first.
        assertEquals("规范二", row(rows, 2, 0));

        ((TitleBar) screen.findViewById(R.id.tb_title)).getRightView().performClick();
        press("确定");
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, FootprintStore.getFootprintCount());
    }

    @Test
    public void feedbackNeedsATypeAndTextThenReachesTheServer() {
        StubServer server = login(1);
        FeedbackActivity screen = start(FeedbackActivity.class);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择反馈的问题类型！", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_select_question).performClick();
        // Confirming the type dialog sets the type that later appears in brackets in front of the
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的建议！", ShadowToast.getTextOfLatestToast());
        // Refused submits send nothing to the server.
        assertEquals(0, server.table("feedback").size());

        ((EditText) screen.findViewById(R.id.et_reason)).setText("加载太慢");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        // The stored description is the chosen type in brackets, followed by the typed text.
        assertEquals("[界面问题]加载太慢", server.table("feedback").get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void expertApplicationNeedsAReasonThenReachesTheServer() {
        StubServer server = login(1);
        ApplyExpertActivity screen = start(ApplyExpertActivity.class);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的理由！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_reason)).setText("十年检测经验");
        // The counter shows the six typed characters out of 400.
        assertEquals("6/400", text(screen.getWindow().getDecorView(), R.id.tv_text_length));
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("感谢您的提交，请等待审核！", ShadowToast.getTextOfLatestToast());
        assertEquals("十年检测经验", server.table("experts").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void questionBankListsPlaceholderRows() {
        // This list needs no sign-in, shows placeholder rows 20 to a page and pages through four
        // pages.
        MyQuestionBankActivity screen = start(MyQuestionBankActivity.class);
        RecyclerView rows = list(screen);
        // The row at index 1 is labelled with 1, so the numbering starts at 0 for the first row.
        assertEquals("我是第1条目", row(rows, 20, 1, R.id.tv_q));
        pageThrough(screen.getWindow().getDecorView(), 20, 4);
        rows.getChildAt(1).performClick();
        // Tapping a row shows its label as a toast.
        assertTrue(ShadowToast.showedToast("我是第1条目"));
    }
}
