/*
 * Checks the Mine tab in both account states. Logged out, the login button shows, a protected row
 * posts a login_to_intercept event instead of opening a screen, and About opens showing the app's
 * version. Logged in, the server's counts appear and the collect and share rows start their
 * intents.
 */
package app.mine.home;

import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.mine.MineUi.login;
import static com.talretix.control.ui.mine.MineUi.opened;
import static com.talretix.control.ui.mine.MineUi.press;
import static com.talretix.control.ui.mine.MineUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import app.util.UserSession;

import com.hjq.demo.R;
import com.hjq.demo.other.AppConfig;
import com.hjq.demo.ui.activity.AboutActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 43, 55, 57, 62: the Mine tab's account summary, its login gate, member pages, sharing and About. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Each call hosts a fresh fragment and returns its activity's decor view, so any view of the
     * tab can be looked up by id.
     */
    private static View mine() {
        return ContentKit.host(MineFragment.newInstance()).getWindow().getDecorView();
    }

    @Test
    public void loggedOutOffersLoginAndProtectedRowsAskForIt() {
        login(0);
        List<Object> asked = new ArrayList<>();
        // observeForever needs no lifecycle owner and is registered before the tab is built, so
        // every event from then on is counted.
        LiveEventBus.get("login_to_intercept").observeForever(asked::add);
        View mine = mine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        assertEquals("0", text(mine, R.id.tv_my_attention));

        mine.findViewById(R.id.ll_my_follow).performClick();
        assertEquals(1, asked.size());
        // The application shadow sees activities started from anywhere, so null here means the tap
        // opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        mine.findViewById(R.id.sb_setting_about).performClick();
        Intent about = opened();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the very intent the row started, and then its version
        // text is read.
        View screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get().getWindow().getDecorView();
        assertEquals("V" + AppConfig.getVersionName(), text(screen, R.id.tv_about_version));
    }

    @Test
    public void loggedInShowsTheServersCountsAndOpensMemberPagesAndSharing() {
        login(1);
        View mine = mine();
        // The counts are read only after tv_letter_num has turned visible.
        waitFor(() -> mine.findViewById(R.id.tv_letter_num).getVisibility() == View.VISIBLE);
        assertEquals("张工", text(mine, R.id.tv_user_name));
        assertEquals("1", text(mine, R.id.tv_my_attention));
        assertEquals("1", text(mine, R.id.tv_my_collect));
        assertEquals("1", text(mine, R.id.tv_letter_num));

        mine.findViewById(R.id.ll_my_collect).performClick();
        Intent page = opened();
        assertTrue(page.getStringExtra("url").endsWith("member/app/collect/?userid=1"));
        // The password travels as post data, not in the address.
        assertEquals("pwd=" + UserSession.getInstance().getUserInfo().getPwd(), page.getStringExtra("postData"));

        mine.findViewById(R.id.sb_share).performClick();
        press("其他");
        Intent chooser = opened();
        // The chooser wraps the shared intent, whose text is read from EXTRA_TEXT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("注册消防工程师"));
    }
}
