/*
 * Drives the column screen against the test server and waits for each asynchronous load before
 * asserting. The first test checks the order of the newest and hottest tabs. It also checks that
 * the search box refuses an empty keyword, and otherwise starts the search screen with the section
 * and keyword as extras. The second test checks that a load-more page that failed is requested
 * again. Each test resets the server first, so both start from the same two seeded articles.
 */
package com.talretix.control.ui.main;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.later;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.demo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import testsupport.TestServer;

/** Job 26: the columns, newest and hottest; their search box hands a keyword to the search screen. */
@RunWith(RobolectricTestRunner.class)
public class FcBlogsActivityTest {

    @Test
    public void tabsListTheColumnsAndTheSearchBoxNeedsAKeyword() {
        TestServer.reset();
        FcBlogsActivity activity = Robolectric.buildActivity(FcBlogsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        RecyclerView newest = pager.getChildAt(0).findViewById(R.id.rv_content_list);
        // The list fills asynchronously, so the test polls until the adapter exists and holds both
        // seeded articles before it reads any titles.
        waitFor(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("消防工程师备考心得", "检测报告常见问题"), titles(newest));

        // The hottest tab holds the same two articles in the opposite order, so the two tabs
        // differ only in how they sort.
        pager.setCurrentItem(1);
        RecyclerView hottest = pager.getChildAt(1).findViewById(R.id.rv_content_list);
        waitFor(() -> hottest.getAdapter() != null && hottest.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("检测报告常见问题", "消防工程师备考心得"), titles(hottest));

        activity.findViewById(R.id.tv_search).performClick();
        // A tap with an empty box only shows the keyword prompt and starts no screen.
        assertEquals("请输入检索关键字！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_search)).setText("备考");
        later(1000);
        activity.findViewById(R.id.tv_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FcSearchActivity.class.getName(), next.getComponent().getClassName());
        // The column screen must pass its own section value on, the same section the second test
        // fills with articles.
        assertEquals("38", next.getStringExtra("fcType"));
        assertEquals("备考", next.getStringExtra("searchKey"));
    }

    @Test
    public void aPageOfTheNewestThatFailedToLoadIsAskedForAgain() {
        StubServer server = TestServer.reset();
        // Ten more articles on top of the two seeded ones make twelve, so the first page shows ten
        // and the second holds the other two.
        ContentKit.addArticles(server, "b", 38, "专栏", 10);
        ViewPager pager = Robolectric.buildActivity(FcBlogsActivity.class).setup().get().findViewById(R.id.vp_pager);
        RecyclerView newest = pager.getChildAt(0).findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = pager.getChildAt(0).findViewById(R.id.srl_content_refresh);
        waitFor(() -> count(newest) == 10 && refresh.getState() == RefreshState.None);
        // While the server is down the load-more fails, and the layout goes back to idle without
        // adding rows.
        server.down = true;
        refresh.autoLoadMore();
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        refresh.autoLoadMore();
        // Twelve rows after the retry show that page two was asked for again; had the failed
        // request moved the page on, the retry would get nothing and the list would stay at ten.
        waitFor(() -> count(newest) == 12);
    }
}
