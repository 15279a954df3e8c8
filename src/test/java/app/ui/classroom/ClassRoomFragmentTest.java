/*
 * Runs the subjects-tab checks on the classroom tab: newest videos, the category list and a
 * category's videos, the switch to a second category, and the search box empty and with a keyword.
 * The second test adds 20 videos to category 70 and leaves the failed-page check to
 * failedPageComesAgain.
 */
package app.ui.classroom;

import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.mine.MineUi.failedPageComesAgain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;
import com.talretix.control.ContentKit;
import com.talretix.control.ui.classroom.ClassSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import testsupport.TestServer;

/** Job 17: the classroom tab: newest videos, categories and their videos; its search box (job 18) needs a keyword. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomFragmentTest {

    @Test
    public void categoriesListTheirVideosAndTheSearchBoxNeedsAKeyword() {
        TestServer.reset();
        ContentKit.Host host = ContentKit.host(new ClassRoomFragment());
        WrapRecyclerView left = host.findViewById(R.id.rv_left_list);
        WrapRecyclerView content = host.findViewById(R.id.rv_content_list);
        // As in the other content lists, the titles come from rows laid out afresh on each check.
        waitFor(() -> titles(content).equals(Arrays.asList("消火栓的使用")));
        assertEquals(Arrays.asList("设施操作", "安全管理"), titles(left));
        assertEquals(Arrays.asList("消火栓的使用", "消防控制室值班"), titles(host.findViewById(R.id.rv_new_list)));

        // Tapping the second category row swaps the video list for that category's videos.
        left.getChildAt(1).performClick();
        waitFor(() -> titles(content).equals(Arrays.asList("消防控制室值班")));

        // This tab's search box uses the _content ids, and leaving it empty gives the same toast.
        host.findViewById(R.id.tv_search_content).performClick();
        assertEquals("请输入检索关键字！", ShadowToast.getTextOfLatestToast());
        later(1000);
        ((EditText) host.findViewById(R.id.et_search_content)).setText("值班");
        host.findViewById(R.id.tv_search_content).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("searchType"));
        assertEquals("值班", next.getStringExtra("searchKey"));
    }

    @Test
    public void aPageOfVideosThatFailedToLoadIsAskedForAgain() {
        StubServer server = TestServer.reset();
        // Videos go into the same articles table with type "v", so addArticles serves here too.
        ContentKit.addArticles(server, "v", 70, "视频", 20);
        failedPageComesAgain(server, ContentKit.host(new ClassRoomFragment()).getWindow().getDecorView(), 12);
    }
}
