/*
 * Robolectric tests for ClassSearchActivity, which is started with searchType and searchKey extras
 * and lists the classroom videos that match. Type "1" searches by title and type "2" by the video
 * text, and each finds one seeded video. A third test seeds 30 more videos and hands the screen's
 * root view to the shared failed-page helper.
 */
package com.talretix.control.ui.classroom;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.mine.MineUi.failedPageComesAgain;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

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

/** Job 18: classroom videos searched by title and by their text. */
@RunWith(RobolectricTestRunner.class)
public class ClassSearchActivityTest {

    /**
     * Starts a search screen and returns its result list; results arrive asynchronously, so
     * callers must wait on the count.
     */
    private static WrapRecyclerView search(String type, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSearchActivity.class)
                .putExtra("searchType", type).putExtra("searchKey", key);
        return Robolectric.buildActivity(ClassSearchActivity.class, intent).setup().get().findViewById(R.id.rv_content_list);
    }

    @Test
    public void titleAndFullTextSearchFindTheVideos() {
        TestServer.reset();
        WrapRecyclerView byTitle = search("1", "消火栓");
        waitFor(() -> count(byTitle) == 1);
        assertEquals(Arrays.asList("消火栓的使用"), titles(byTitle));

        // A type "2" keyword finds the one video whose text holds it, a different video from the
        // title search.
        WrapRecyclerView byText = search("2", "双人");
        waitFor(() -> count(byText) == 1);
        assertEquals(Arrays.asList("消防控制室值班"), titles(byText));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        StubServer server = TestServer.reset();
        ContentKit.addArticles(server, "v", 70, "视频", 30);
        // 20 is the row count the helper is given for this screen.
        failedPageComesAgain(server, search("1", "视频").getRootView(), 20);
    }
}
