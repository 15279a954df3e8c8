/*
 * Walks the feedback form for one video, named by its type and aid extras, through its checks in
 * order. Empty text is refused first, then a user who has not signed in, and then a send succeeds
 * and closes the screen. Last, it reads the stored feedback row back from the test server to check
 * every field.
 */
package com.talretix.control.ui.mine;

import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.freshStart;
import static com.talretix.control.ui.AccountTests.logIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.hjq.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Job 21: feedback about one video reaches the server; empty text and a signed-out user are refused. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFeedbackActivityTest {

    @Test
    public void feedbackNeedsTextAndAUserAndThenReachesTheServer() {
        // After freshStart no one is signed in, so the sign-in check can be reached.
        StubServer server = freshStart();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleFeedbackActivity.class)
                .putExtra("type", "v").putExtra("aid", "501");
        ArticleFeedbackActivity activity = Robolectric.buildActivity(ArticleFeedbackActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的建议！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_reason)).setText("画面有点暗");
        // The counter shows the typed length out of 400; the five typed characters give 5/400.
        assertEquals("5/400", activity.lengthText.getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

        // Signing in after the screen is open is enough, because the next tap on the same screen
        // passes the sign-in check.
        logIn(server, 1);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢您的建议！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("501", sent.get("aid").getAsString());
        assertEquals("v", sent.get("type").getAsString());
        assertEquals("画面有点暗", sent.get("description").getAsString());
        // The user id sent is that of the user signed in above.
        assertEquals(1, sent.get("userid").getAsInt());
    }
}
