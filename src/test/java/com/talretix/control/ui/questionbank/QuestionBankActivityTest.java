/*
 * Robolectric tests of the question bank list against a server reset by TestServer.reset(), with
 * rows read through ContentKit's count and texts. The tab test waits for the first tab's single
 * row before switching, so the second assertion sees rows loaded for tab 2. The retry test
 * enlarges the questions table first, then runs the same failed-page check on the activity and on
 * a separately hosted QuestionBankFragment.
 */
package com.talretix.control.ui.questionbank;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.texts;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.mine.MineUi.copies;
import static com.talretix.control.ui.mine.MineUi.failedPageComesAgain;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StubServer;
import testsupport.TestServer;

/** Job 31: the question bank, one list per tab. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankActivityTest {

    private static View tab(CommonTabLayout tabs, int index) {
        // The clickable tab is two levels above its title view, so the click goes to that
        // ancestor, as a touch on the tab would.
        return (View) tabs.getTitleView(index).getParent().getParent();
    }

    @Test
    public void eachTabListsItsQuestions() {
        TestServer.reset();
        QuestionBankActivity activity = Robolectric.buildActivity(QuestionBankActivity.class).setup().get();
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        CommonTabLayout tabs = activity.findViewById(R.id.ctl_qb_title_bar);
        waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("灭火器的配置计算"), texts(list, R.id.tv_q));

        tab(tabs, 2).performClick();
        waitFor(() -> texts(list, R.id.tv_q).equals(Arrays.asList("商场火灾案例分析")));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        StubServer server = TestServer.reset();
        // Twelve copies of row 0 take the table past 12 rows, so the first page of 12 is full and
        // a second page exists.
        copies(server, "questions", 0, 12);
        failedPageComesAgain(server, Robolectric.buildActivity(QuestionBankActivity.class).setup().get().getWindow().getDecorView(), 12);
        QuestionBankFragment fragment = new QuestionBankFragment();
        // failedPageComesAgain leaves server.down false, so the fragment hosted next loads against
        // a working server.
        ContentKit.host(fragment);
        failedPageComesAgain(server, fragment.getView(), 12);
    }
}
