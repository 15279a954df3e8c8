/*
 * Robolectric tests of FcSettingActivity, each run on a server that setUp resets, so no sign-in or
 * server data carries over between tests. A test presses a row with click and, where a confirm
 * dialog follows, answers it with clickInDialog. It then reads the outcome from UserSession, the
 * activity's finishing state and result code, the last toast, the clipboard or a row's right-hand
 * text. Tests that need a user call logIn before open builds the screen.
 */
package com.talretix.control.ui.mine;

import static com.talretix.control.ui.AccountTests.backAndTouchOutsideLeaveTheDialogUp;
import static com.talretix.control.ui.AccountTests.click;
import static com.talretix.control.ui.AccountTests.clickInDialog;
import static com.talretix.control.ui.AccountTests.freshStart;
import static com.talretix.control.ui.AccountTests.lastToast;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.logIn;
import static com.talretix.control.ui.AccountTests.textInDialog;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import app.util.UserSession;

import com.google.gson.JsonParser;
import com.hjq.demo.R;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.widget.layout.SettingBar;
import com.talretix.control.ui.FcLogoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

/** Jobs 8, 47, 48 (entry), 63 and 64 on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The returned server is kept because some tests add records to it, e.g. manualUpdateCheck
        // adds update entries before pressing the update row.
        server = freshStart();
    }

    private FcSettingActivity open() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable when it returns.
        return Robolectric.buildActivity(FcSettingActivity.class).setup().get();
    }

    @Test
    public void logOutClearsTheUser() {
        logIn(server, 1);
        FcSettingActivity activity = open();
        click(activity, R.id.sb_setting_exit);
        clickInDialog(R.id.tv_ui_confirm);

        assertNull(UserSession.getInstance().getUserInfo());
        assertTrue(activity.isFinishing());
        // The result code shows the caller is told about the logout, not only that the screen
        // closed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletingTheAccountLogsOutWhenDeletionSucceeds() {
        logIn(server, 1);
        FcSettingActivity activity = open();
        click(activity, R.id.sb_setting_logout);
        clickInDialog(R.id.tv_ui_confirm);
        // The deletion row starts FcLogoutActivity for a result and does nothing further until
        // that result arrives.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FcLogoutActivity.class.getName(), intent.getComponent().getClassName());

        // The test delivers RESULT_OK itself through receiveResult; that result is what leads to
        // the sign-out and finish checked next.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertNull(UserSession.getInstance().getUserInfo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsThatNeedAUser() {
        // Without a logIn call, each user-only row answers with a toast instead of acting; the
        // password row uses a different message from the other two.
        FcSettingActivity activity = open();
        click(activity, R.id.sb_setting_exit);
        assertEquals("您还未登录！", lastToast());
        click(activity, R.id.sb_setting_logout);
        assertEquals("您还未登录！", lastToast());
        click(activity, R.id.sb_setting_password);
        assertEquals("请先登录！", lastToast());
    }

    @Test
    public void clearCacheAndRecommendationSwitch() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A 2048-byte file is what the cache row reports as 2.0KB (2048 / 1024). It is written
        // before open so the row already shows it when the screen is built.
        Files.write(new File(context.getCacheDir(), "page.bin").toPath(), new byte[2048]);
        FcSettingActivity activity = open();
        SettingBar cache = activity.findViewById(R.id.sb_setting_cache);
        assertEquals("2.0KB", cache.getRightText().toString());

        click(activity, R.id.sb_setting_cache);
        // Clearing finishes asynchronously, so the test polls until the row reads 0B instead of
        // asserting at once.
        waitFor(() -> "0B".contentEquals(cache.getRightText()));

        // The first press turns personalised recommendation on and the second turns it off, so
        // after freshStart the setting starts off.
        click(activity, R.id.sb_setting_auto);
        assertEquals("个性化推荐已打开", lastToast());
        click(activity, R.id.sb_setting_auto);
        assertEquals("个性化推荐已关闭", lastToast());
    }

    @Test
    public void customerServiceCopiesTheWeChatId() {
        FcSettingActivity activity = open();
        click(activity, R.id.sb_setting_service);
        clickInDialog(R.id.tv_wechat_num);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_service_demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clickInDialog(R.id.tv_ui_confirm);
        // The confirm's toast is read only after later(400), so it has to appear within that wait.
        later(400);
        assertEquals("正在打开微信...", lastToast());
    }

    @Test
    public void manualUpdateCheck() {
        FcSettingActivity activity = open();
        // A template update record with %s for the version. Filled with the app's own version
        // name, it offers nothing newer, so the first check ends in the no-update toast.
        String update = "{\"version\":\"%s\",\"content\":\"修复问题\",\"url\":\"http://127.0.0.1/app.apk\",\"status\":1,\"appStore\":0}";
        server.db().add("update", JsonParser.parseString(String.format(update, ChannelProvider.getVersionName())));
        click(activity, R.id.sb_setting_update);
        waitForToast(activity.getString(R.string.update_no_update));

        // A record with version 2.0 makes the next check offer an update, shown as a dialog
        // holding the record's content text. This relies on the app's version name being lower
        // than 2.0.
        server.db().add("update", JsonParser.parseString(String.format(update, "2.0")));
        click(activity, R.id.sb_setting_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !activity.isShowDialog());
        textInDialog("修复问题");
        backAndTouchOutsideLeaveTheDialogUp();
    }
}
