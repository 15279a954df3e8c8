/*
 * Pages the headline list from the test server to its end, then narrows it with a keyword sent by
 * the keyboard's Enter key. Each test adds 25 headlines to the seeded ones and waits for the first
 * page of 20 before going on. The second test makes the second page fail while the server is down,
 * then checks that the next load-more fetches that same page.
 */
package com.talretix.control.ui.main;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import testsupport.TestServer;

/** Job 13: the headlines, page by page, and searched by a keyword typed in the box. */
@RunWith(RobolectricTestRunner.class)
public class HeadLineActivityTest {

    @Test
    public void listPagesToTheEndAndTheKeywordNarrowsIt() {
        StubServer server = TestServer.reset();
        // The 25 added headlines plus the seeded ones come to 27: 20 on the first page and 7 on
        // the second, and a seeded headline stays first.
        ContentKit.addArticles(server, "tt", 80, "演练通报", 25);
        HeadLineActivity activity = Robolectric.buildActivity(HeadLineActivity.class).setup().get();
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_content_refresh);

        waitFor(() -> count(list) == 20);
        assertEquals("新版防火规范下月施行", titles(list).get(0));
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 27);
        // Once the clock has moved on a second, the layout refuses a further load because the last
        // page has already arrived.
        later(1000);
        assertFalse("no page after the last", refresh.autoLoadMore());

        EditText box = activity.findViewById(R.id.et_search);
        // The keyword is padded with spaces and sent with Enter rather than a button, yet it still
        // finds the single headline that contains it.
        box.setText(" 规范 ");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 1);
        assertEquals("新版防火规范下月施行", titles(list).get(0));
    }

    @Test
    public void aPageThatFailedToComeIsAskedForAgain() {
        StubServer server = TestServer.reset();
        ContentKit.addArticles(server, "tt", 80, "演练通报", 25);
        HeadLineActivity activity = Robolectric.buildActivity(HeadLineActivity.class).setup().get();
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.rl_content_refresh);
        waitFor(() -> count(list) == 20 && refresh.getState() == RefreshState.None);

        // With the server down the second page fails and the layout returns to idle; only a retry
        // of that same page brings the total to 27.
        server.down = true;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.down = false;
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> count(list) == 27);
    }
}
