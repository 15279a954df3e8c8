/*
 * Robolectric tests of FcLoginActivity against the test server. Each test starts with a reset
 * server and no session user, opens the login screen and waits until its captcha token has loaded.
 * Tests switch modes through the title bar's right view (SMS login) or tv_register (registration)
 * and fill fields with the shared helpers. They then either commit until the screen finishes with
 * RESULT_OK and a session user, or expect a given toast. Local checks answer at once, so lastToast
 * is read directly, while server answers need waitForToast.
 */
package com.talretix.control.ui;

import static com.talretix.control.ui.AccountTests.click;
import static com.talretix.control.ui.AccountTests.clickInDialog;
import static com.talretix.control.ui.AccountTests.textInDialog;
import static com.talretix.control.ui.AccountTests.freshStart;
import static com.talretix.control.ui.AccountTests.lastToast;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.type;
import static com.talretix.control.ui.AccountTests.userByPhone;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.UserSession;

import com.google.gson.JsonObject;
import com.hjq.demo.R;
import com.talretix.control.ui.mine.FcPersonalDataActivity;
import com.talretix.control.x5tbs.CommonWebX5Activity;
import com.talretix.control.http.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Jobs 38-42: the login screen's password, SMS and registration modes, its links and third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private FcLoginActivity activity;

    @Before
    public void setUp() {
        server = freshStart();
        // setup takes the screen through create, start, resume and visible, so its first requests
        // have already been sent when the test body begins.
        activity = Robolectric.buildActivity(FcLoginActivity.class).setup().get();
        // the captcha image (token, then picture) is loaded as the screen opens
        waitFor(() -> activity.mToken != null);
    }

    private String text(int id) {
        // Resolving the string resource lets assertions match the app's own text rather than a
        // copy of it.
        return activity.getString(id);
    }

    /** Sends the login SMS code (or the registration one) for the phone, through the image captcha. */
    private String sendSms(String phone) {
        type(activity, R.id.et_login_phone, phone);
        // The answer the server holds for the latest captcha is read straight from it, so no image
        // has to be read.
        type(activity, R.id.et_img_code, server.captcha());
        click(activity, R.id.cv_register_countdown);
        // Sending is asynchronous. A code recorded by the server for this phone shows the request
        // was accepted, and that code is returned for typing.
        waitFor(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    private void commitAndWaitForUser() {
        click(activity, R.id.btn_login_commit);
        // isFinishing turns true once the screen calls finish. The result code then tells a
        // successful login from a cancel.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void passwordLoginStoresTheUser() {
        type(activity, R.id.et_login_phone, "13800000001");
        type(activity, R.id.et_password_login, "secret1");
        // tv_select_checkbox ticks the agreement. Without it, a commit only shows a toast, as
        // passwordLoginChecks shows.
        click(activity, R.id.tv_select_checkbox);

        commitAndWaitForUser();
        UserInfo user = UserSession.getInstance().getUserInfo();
        // getPhone returns a long, so the number is compared as 13800000001L and not as the typed
        // string.
        assertEquals(13800000001L, user.getPhone());
        assertEquals("张工", user.getNickname());
    }

    @Test
    public void passwordLoginChecks() {
        View commit = activity.findViewById(R.id.btn_login_commit);
        type(activity, R.id.et_password_login, "secret1");
        // The commit button's enabled state follows the phone and password fields and is checked
        // after each edit without clicking.
        assertFalse("no phone, no login", commit.isEnabled());
        type(activity, R.id.et_login_phone, "13800000001");
        type(activity, R.id.et_password_login, "");
        assertFalse("no password, no login", commit.isEnabled());

        type(activity, R.id.et_password_login, "secret1");
        assertTrue(commit.isEnabled());
        click(activity, R.id.btn_login_commit);
        // Both fields are set but the agreement is unticked, so the commit is refused on the
        // screen and the toast is already there without a wait.
        assertEquals("请先同意协议", lastToast());

        click(activity, R.id.tv_select_checkbox);
        // Ten digits instead of eleven fails the phone format check before any request is sent.
        type(activity, R.id.et_login_phone, "1380000000");
        click(activity, R.id.btn_login_commit);
        assertEquals(text(R.string.common_phone_input_error), lastToast());

        type(activity, R.id.et_login_phone, "13800000001");
        type(activity, R.id.et_password_login, "wrong1");
        click(activity, R.id.btn_login_commit);
        // The server rejects the wrong password, so its toast arrives later and has to be waited
        // for.
        waitForToast("密码错误");

        type(activity, R.id.et_login_phone, "13900000000");
        // An unregistered number gets the server's toast and must leave the session user null.
        commitAndExpectAnotherTry("手机号未注册！请先注册！");
        assertNull(UserSession.getInstance().getUserInfo());
    }

    /** Commits once the button is ready, waits for the reply's toast, then finds the button ready for another try. */
    private void commitAndExpectAnotherTry(String toast) {
        // The 1100 ms step lets the button become ready again after the calling test's previous
        // commit. The 1200 ms step after the toast does the same for this one, and isClickable
        // then checks it.
        later(1_100);
        click(activity, R.id.btn_login_commit);
        waitForToast(toast);
        later(1_200);
        assertTrue("the button takes another try", activity.findViewById(R.id.btn_login_commit).isClickable());
    }

    @Test
    public void smsLoginAfterTheImageCaptcha() {
        // The title bar's right view switches the screen into SMS mode, which the visibility of
        // the captcha and password rows then confirms.
        activity.getTitleBar().getRightView().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_captcha).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_password).getVisibility());
        // each tap on the picture shows a new one; the SMS goes with the newest code
        for (int tap = 0; tap < 2; tap++) {
            // The token on screen is captured before each tap. Waiting until mToken differs shows
            // that a new captcha came back, so the SMS is sent after two replacements of the first
            // picture.
            String shown = activity.mToken;
            click(activity, R.id.iv_captcha_code);
            waitFor(() -> !shown.equals(activity.mToken));
        }

        // sendSms reads server.captcha() after the taps, so it types the answer for the newest
        // picture.
        type(activity, R.id.et_register_code, sendSms("13800000002"));
        click(activity, R.id.tv_select_checkbox);

        commitAndWaitForUser();
        assertEquals("李工", UserSession.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void smsChecks() {
        activity.getTitleBar().getRightView().performClick();
        click(activity, R.id.tv_select_checkbox);
        type(activity, R.id.et_login_phone, "13800000002");
        // A two-character image code is rejected on the screen before any request, so its toast is
        // read at once.
        type(activity, R.id.et_img_code, "12");
        click(activity, R.id.cv_register_countdown);
        assertEquals("请输入正确的图片验证码", lastToast());

        String captcha = server.captcha();
        // This picks a code that cannot equal the real answer: 1111 if the answer happens to be
        // 0000, otherwise 0000. The server, not the length check, then rejects it.
        type(activity, R.id.et_img_code, captcha.equals("0000") ? "1111" : "0000");
        click(activity, R.id.cv_register_countdown);
        waitForToast("图形验证码错误");

        String code = sendSms("13800000002");
        // Five digits fail the screen's SMS code check, so the toast is read at once.
        type(activity, R.id.et_register_code, "12345");
        click(activity, R.id.btn_login_commit);
        assertEquals(text(R.string.common_code_error_hint), lastToast());

        // The same trick as for the captcha gives six digits certain to differ from the real code,
        // so the rejection comes from the server.
        type(activity, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_login_commit);
        waitForToast("短信验证码错误");
        // With the codes left as typed, an unregistered number gets the server's answer and no
        // user is stored.
        type(activity, R.id.et_login_phone, "13900000000");
        commitAndExpectAnotherTry("手机号未注册！请先注册！");
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void registerANewAccount() {
        // tv_register switches to registration mode, so sendSms then asks for a registration code
        // for this new number.
        click(activity, R.id.tv_register);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_register).getVisibility());

        type(activity, R.id.et_register_code, sendSms("13900000009"));
        type(activity, R.id.et_name, "王五");
        type(activity, R.id.et_nick_name, "王工");
        type(activity, R.id.et_work_unit, "南区消防站");
        // tv_job opens a picker dialog. The item is picked by its text and confirmed, and the
        // chosen text is then written back into tv_job.
        click(activity, R.id.tv_job);
        textInDialog("消防设计").performClick();
        clickInDialog(R.id.tv_ui_confirm);
        assertEquals("消防设计", ((TextView) activity.findViewById(R.id.tv_job)).getText().toString());
        type(activity, R.id.et_password, "pass99");
        type(activity, R.id.et_password_confirm, "pass99");
        click(activity, R.id.tv_select_checkbox);

        commitAndWaitForUser();
        assertEquals("王工", UserSession.getInstance().getUserInfo().getNickname());
        // The server's stored row is checked as well as the session, so the registration fields
        // are known to have reached it.
        JsonObject stored = userByPhone(server, "13900000009");
        assertEquals("王工", stored.get("nickname").getAsString());
        assertEquals("消防设计", stored.get("job").getAsString());

        // the new user edits the profile (Mine -> 编辑)
        Activity profile = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        type(profile, R.id.et_nick_name, "王总");
        click(profile, R.id.btn_save);
        // The profile screen finishes after its save reply, and the server row for the new phone
        // then carries the edited nickname.
        waitFor(profile::isFinishing);
        assertEquals("王总", userByPhone(server, "13900000009").get("nickname").getAsString());
    }

    @Test
    public void registrationChecks() {
        click(activity, R.id.tv_register);
        // This phone is already in the seed, so asking for a registration code is refused by the
        // server.
        type(activity, R.id.et_login_phone, "13800000001");
        type(activity, R.id.et_img_code, server.captcha());
        click(activity, R.id.cv_register_countdown);
        waitForToast("该手机号码已经注册!请登录");

        type(activity, R.id.et_register_code, "123456");
        click(activity, R.id.tv_select_checkbox);
        // The screen checks passwords in this order: at least 4 characters, then a confirmation
        // present, then both equal. Each toast is read at once.
        type(activity, R.id.et_password, "abc");
        click(activity, R.id.btn_login_commit);
        assertEquals("请输入不少于4位密码", lastToast());
        type(activity, R.id.et_password, "abcd");
        click(activity, R.id.btn_login_commit);
        assertEquals("请输入确认密码", lastToast());
        type(activity, R.id.et_password_confirm, "abce");
        click(activity, R.id.btn_login_commit);
        assertEquals("两次密码输入不一致", lastToast());

        type(activity, R.id.et_password_confirm, "abcd");
        // All screen checks pass now, so the commit reaches the server, which refuses the
        // registered number.
        commitAndExpectAnotherTry("手机号码已注册!请登录");
    }

    @Test
    public void anUnregisteredNumberAskingForALoginCodeIsMovedToRegistration() {
        activity.getTitleBar().getRightView().performClick();
        // In SMS mode an unregistered number asking for a login code is moved to registration,
        // which the visible ll_register shows.
        sendSms("13900000008");
        waitForToast("检测到您未注册，请输入手机验证码后完善信息注册后登录！");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_register).getVisibility());
    }

    @Test
    public void linksOpenTheirPages() {
        // assertOpened consumes the next started intent, so each check must follow its own click
        // in this order.
        click(activity, R.id.tv_forget_pwd);
        assertOpened("https://service.example/m/app_reset_password/");
        click(activity, R.id.tv_user_agreement);
        assertOpened("file:///android_asset/network.html");
        click(activity, R.id.tv_privacy_policy);
        assertOpened("file:///android_asset/privacy.html");
    }

    private void assertOpened(String url) {
        // CommonWebActivity.start hands the page on to the X5 web screen
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The URL is looked for in the extras' string form, so the check does not depend on the
        // extra's key.
        assertEquals(CommonWebX5Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().toString(), intent.getExtras().toString().contains(url));
    }

    @Test
    public void thirdPartyLoginGetsNoProfile() {
        // Each button ends in the third-party error toast, of which only the prefix is matched.
        // The screen then stays open without a session user.
        click(activity, R.id.iv_login_wechat);
        assertTrue(lastToast(), lastToast().startsWith("第三方登录出错"));
        click(activity, R.id.iv_login_qq);
        assertTrue(lastToast(), lastToast().startsWith("第三方登录出错"));
        assertNull(UserSession.getInstance().getUserInfo());
        assertFalse(activity.isFinishing());
    }
}
