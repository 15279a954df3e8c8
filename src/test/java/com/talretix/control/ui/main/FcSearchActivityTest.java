/*
 * Opens the search screen with a section, a search mode and a keyword already in its intent, then
 * checks the results it loads from the test server. Mode 1 matches titles, and mode 2 also finds a
 * keyword that is only in the description. Searching with an empty box clears both the rows and
 * the header's count. A load-more that fails empties the list, and the next load-more asks for the
 * same page again.
 */
package com.talretix.control.ui.main;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StubServer;
import testsupport.TestServer;

/** Job 16: articles of a section searched by title or by full text; an empty box clears the results. */
@RunWith(RobolectricTestRunner.class)
public class FcSearchActivityTest {

    /**
     * Builds the screen with all three extras in its intent before setup runs; the first search
     * then starts without any tap, which the tests rely on.
     */
    private static FcSearchActivity open(String fcType, String searchType, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcSearchActivity.class)
                .putExtra("fcType", fcType).putExtra("searchType", searchType).putExtra("searchKey", key);
        return Robolectric.buildActivity(FcSearchActivity.class, intent).setup().get();
    }

    @Test
    public void titleSearchFindsTheSubjectsAndAnEmptyBoxClearsThem() {
        TestServer.reset();
        FcSearchActivity activity = open("57", "1", "专题");
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        // The header above the list is its first header view and shows the keyword and the total,
        // which must agree with the rows.
        TextView header = list.getHeaderViews().get(0).findViewById(R.id.tv_head_content);

        waitFor(() -> count(list) == 2);
        assertEquals(Arrays.asList("高层建筑疏散专题", "地下车库防火专题"), titles(list));
        assertEquals("搜索“专题”的结果，总共2条", header.getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        activity.findViewById(R.id.tv_search).performClick();
        // An empty keyword does not keep the old results: the rows go to zero and the header shows
        // an empty keyword with a count of 0.
        waitFor(() -> count(list) == 0);
        assertEquals("搜索“”的结果，总共0条", header.getText().toString());
    }

    @Test
    public void fullTextSearchLooksInTheDescription() {
        TestServer.reset();
        // The one match has no such keyword in its title, so mode 2 must be searching the
        // description.
        FcSearchActivity activity = open("57", "2", "避难层");
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("高层建筑疏散专题"), titles(list));
    }

    /** A failed load-more clears the results; the next one asks for the same second page. */
    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        StubServer server = TestServer.reset();
        // The counts below fit 31 matches at 20 a page: page one gives 20 rows, page two the other
        // 11.
        ContentKit.addArticles(server, "b", 58, "疏散", 30);
        FcSearchActivity activity = open("57", "1", "疏散");
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_content_refresh);
        waitFor(() -> count(list) == 20 && refresh.getState() == RefreshState.None);
        server.down = true;
        refresh.autoLoadMore();
        // A failed load-more empties the list rather than keeping the first page, and the layout
        // still returns to idle.
        waitFor(() -> count(list) == 0 && refresh.getState() == RefreshState.None);
        server.down = false;
        refresh.autoLoadMore();
        // Eleven rows, not twenty, show that the retry asked for page two again rather than
        // starting over at page one.
        waitFor(() -> count(list) == 11);
    }
}
