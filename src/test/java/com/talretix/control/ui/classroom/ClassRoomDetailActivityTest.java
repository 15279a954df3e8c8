/*
 * Robolectric tests for ClassRoomDetailActivity, each started with an ArticleId extra against the
 * reset stub server. They check that the favourite button follows the server's favourites table
 * through a remove-and-add cycle and that feedback starts ArticleFeedbackActivity with the article
 * id. They also check that the buttons do nothing for an article that does not load, and that a
 * signed-out user only gets a sign-in toast.
 */
package com.talretix.control.ui.classroom;

import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.freshStart;
import static com.talretix.control.ui.AccountTests.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hjq.demo.R;
import com.talretix.control.ui.mine.ArticleFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.TestServer;

/** Jobs 19 and 20: a video's page, its favourite state and toggle, and the way to feedback about it. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomDetailActivityTest {

    /**
     * Builds the detail screen for article 501, passed as an int extra, and runs it to resumed;
     * the article loads asynchronously after this returns.
     */
    private static ClassRoomDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomDetailActivity.class)
                .putExtra("ArticleId", 501);
        return Robolectric.buildActivity(ClassRoomDetailActivity.class, intent).setup().get();
    }

    @Test
    public void favouriteIsShownAndToggledOnTheServer() {
        StubServer server = TestServer.reset();
        logIn(server, 1);
        ClassRoomDetailActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_title);
        TextView collect = activity.findViewById(R.id.btn_collect);
        // User 1's seed already holds this video as a favourite, so the button settles on the
        // favourited text once the reply arrives.
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals("消火栓的使用", title.getText().toString());

        collect.performClick();
        waitFor(() -> "收藏".contentEquals(collect.getText()));
        // Each click toggles the favourite on the server: the table drops to 0 rows, then goes
        // back to 1.
        assertEquals(0, server.table("favorites").size());
        collect.performClick();
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        assertEquals(1, server.table("favorites").size());

        activity.findViewById(R.id.btn_feedback).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleFeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The feedback screen receives the id as the string "501", although the detail screen got
        // it as an int.
        assertEquals("501", next.getStringExtra("aid"));
    }

    @Test
    public void buttonsWaitForTheArticle() {
        logIn(TestServer.reset(), 1);
        // Article 999 is opened, and the test waits until the loading dialog is gone before it
        // clicks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomDetailActivity.class).putExtra("ArticleId", 999);
        ClassRoomDetailActivity activity = Robolectric.buildActivity(ClassRoomDetailActivity.class, intent).setup().get();
        waitFor(() -> !activity.isShowDialog());
        activity.findViewById(R.id.btn_product_design).performClick();
        activity.findViewById(R.id.btn_feedback).performClick();
        activity.findViewById(R.id.btn_collect).performClick();
        // None of the three buttons starts a screen or shows a dialog while no article has been
        // loaded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isShowDialog());
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() {
        // freshStart leaves no user signed in, while the video itself still loads.
        freshStart();
        ClassRoomDetailActivity activity = open();
        waitFor(() -> "消火栓的使用".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        activity.findViewById(R.id.btn_collect).performClick();
        // The click is refused with the sign-in toast, and the button keeps its unfavourited text.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.btn_collect)).getText().toString());
    }
}
