/*
 * Drives the subjects tab against the seeded test server. The first test reads the category list,
 * the first category's articles and the newest list, switches category, then tries the search box
 * empty and with a keyword. The second test makes one load-more fail and checks that the next one
 * still fetches that page.
 */
package app.home;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.later;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;
import com.talretix.control.ui.main.FcSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import testsupport.TestServer;

/** Job 15: the subjects tab by category; its search box (job 16) needs a keyword. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSubjectFragmentTest {

    @Test
    public void categoriesListTheirArticlesAndTheSearchBoxNeedsAKeyword() {
        TestServer.reset();
        ContentKit.Host host = ContentKit.host(new ArticleSubjectFragment());
        WrapRecyclerView left = host.findViewById(R.id.rv_left_list);
        WrapRecyclerView content = host.findViewById(R.id.rv_content_list);
        WrapRecyclerView newest = host.findViewById(R.id.rv_new_list);
        // titles lays the list out again on every call, so repeated checks see rows added since
        // the previous one.
        waitFor(() -> titles(content).equals(Arrays.asList("高层建筑疏散专题")));
        assertEquals(Arrays.asList("高层建筑", "地下空间"), titles(left));
        assertEquals(Arrays.asList("高层建筑疏散专题", "地下车库防火专题"), titles(newest));

        // Tapping the second row of the category list replaces the content list with that
        // category's articles.
        left.getChildAt(1).performClick();
        waitFor(() -> titles(content).equals(Arrays.asList("地下车库防火专题")));

        host.findViewById(R.id.tv_search).performClick();
        // With the box empty, the tap shows this toast.
        assertEquals("请输入检索关键字！", ShadowToast.getTextOfLatestToast());
        later(1000);
        ((EditText) host.findViewById(R.id.et_search)).setText("疏散");
        host.findViewById(R.id.tv_search).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FcSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("57", next.getStringExtra("fcType"));
        assertEquals("疏散", next.getStringExtra("searchKey"));
    }

    /** A page of the category that fails to load is asked again by the next load-more. */
    @Test
    public void aFailedPageIsAskedAgain() {
        StubServer server = TestServer.reset();
        // Adds 29 articles to category 58, enough that the category takes more than one page.
        ContentKit.addArticles(server, "b", 58, "高层专题", 29);
        ContentKit.Host host = ContentKit.host(new ArticleSubjectFragment());
        WrapRecyclerView content = host.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = host.findViewById(R.id.rl_content_refresh);
        // The first page holds 20 rows, and the layout must be back in RefreshState.None, the
        // state autoLoadMore starts from.
        waitFor(() -> count(content) == 20 && refresh.getState() == RefreshState.None);
        server.down = true;
        refresh.autoLoadMore();
        // With server.down set, the load fails and the layout settles back to None.
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        refresh.autoLoadMore();
        // Reaching 30 rows shows that the page which failed was asked for again rather than
        // skipped.
        waitFor(() -> count(content) == 30);
    }
}
