/*
 * Drives the account screens of the Mine section against the test server, which freshStart resets
 * before each test. The tests also query the server directly for stored users, uploads, captchas
 * and SMS codes. The password and profile tests check each refusal in the order the screen tests
 * its fields, then check the stored user. The avatar tests hand the picker and crop results back
 * by hand through Robolectric's activity shadows. The deletion test walks through the picture
 * captcha, the SMS code and the countdown before the user disappears from the server.
 */
package com.talretix.control.ui.mine;

import static com.talretix.control.ui.AccountTests.click;
import static com.talretix.control.ui.AccountTests.clickInDialog;
import static com.talretix.control.ui.AccountTests.textInDialog;
import static com.talretix.control.ui.AccountTests.freshStart;
import static com.talretix.control.ui.AccountTests.grantAsTheDeviceWould;
import static com.talretix.control.ui.AccountTests.lastToast;
import static com.talretix.control.ui.AccountTests.later;
import static com.talretix.control.ui.AccountTests.logIn;
import static com.talretix.control.ui.AccountTests.type;
import static com.talretix.control.ui.AccountTests.userByPhone;
import static com.talretix.control.ui.AccountTests.waitFor;
import static com.talretix.control.ui.AccountTests.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.util.UserSession;

import com.hjq.demo.R;
import com.hjq.demo.ui.activity.ImageCropActivity;
import com.hjq.demo.ui.activity.ImageSelectActivity;
import com.hjq.widget.layout.SettingBar;
import com.talretix.control.ui.FcLoginActivity;
import com.talretix.control.ui.FcLogoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import server.StubServer;

/** Jobs 44, 45, 46 and 48: personal data, the avatar, a new password, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {

    /**
     * Set afresh by setUp for every test, so each test starts from the same seeded users and with
     * no one signed in.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = freshStart();
    }

    /**
     * Reads a field's current text by id; used for fields the screen fills from the signed-in
     * user.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newPasswordIsStoredOnTheServer() {
        logIn(server, 1);
        // The stored password is only compared before and after, so the test does not depend on
        // the form the server keeps it in.
        String old = server.user(1).get("pwd").getAsString();
        Activity activity = Robolectric.buildActivity(FcPasswordResetActivity.class).setup().get();
        type(activity, R.id.et_password_old, "secret1");
        type(activity, R.id.et_password_reset_password1, "better22");
        type(activity, R.id.et_password_reset_password2, "better22");
        click(activity, R.id.btn_password_reset_commit);
        waitForToast("修改用户信息成功！");
        waitFor(activity::isFinishing);
        assertNotEquals(old, server.user(1).get("pwd").getAsString());
    }

    @Test
    public void passwordChecks() {
        logIn(server, 1);
        Activity activity = Robolectric.buildActivity(FcPasswordResetActivity.class).setup().get();
        type(activity, R.id.et_password_reset_password1, "abc");
        // With only the first new-password field filled, the commit button stays disabled.
        assertFalse(activity.findViewById(R.id.btn_password_reset_commit).isEnabled());
        type(activity, R.id.et_password_reset_password2, "abd");
        // Both new fields now hold text, so the tap reaches the screen's checks, and a missing old
        // password is reported before the mismatch.
        click(activity, R.id.btn_password_reset_commit);
        assertEquals("请输入旧密码", lastToast());

        type(activity, R.id.et_password_old, "secret1");
        click(activity, R.id.btn_password_reset_commit);
        // Once the old password is entered, the mismatch between abc and abd is the next refusal.
        assertEquals(activity.getString(R.string.common_password_input_unlike), lastToast());

        type(activity, R.id.et_password_reset_password2, "abc");
        click(activity, R.id.btn_password_reset_commit);
        // Matching three-character passwords are refused for their length; this toast is awaited
        // rather than read at once.
        waitForToast("新密码至少 6 位");

        String old = server.user(1).get("pwd").getAsString();
        // A wrong old password with a valid new pair is refused, and the stored password stays as
        // it was.
        type(activity, R.id.et_password_old, "wrong1");
        type(activity, R.id.et_password_reset_password1, "better22");
        type(activity, R.id.et_password_reset_password2, "better22");
        click(activity, R.id.btn_password_reset_commit);
        waitForToast("旧密码错误");
        assertEquals(old, server.user(1).get("pwd").getAsString());
    }

    @Test
    public void editedProfileIsSaved() {
        logIn(server, 1);
        Activity activity = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        // The form opens filled from user 1's stored name and phone.
        assertEquals("张明", text(activity, R.id.et_name));
        assertEquals("13800000001", ((SettingBar) activity.findViewById(R.id.sb_phone)).getRightText().toString());

        type(activity, R.id.et_nick_name, "张总");
        click(activity, R.id.sb_profession);
        // The profession is chosen in a list dialog and then confirmed there before saving.
        textInDialog("消防检测").performClick();
        clickInDialog(R.id.tv_ui_confirm);
        click(activity, R.id.btn_save);
        waitFor(activity::isFinishing);

        assertEquals("张总", server.user(1).get("nickname").getAsString());
        assertEquals("消防检测", server.user(1).get("job").getAsString());
        // The session's copy of the user is updated as well as the server's.
        assertEquals("张总", UserSession.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void profileChecks() {
        // Blanking the stored job lets the last check, the profession, be reached once the three
        // text fields pass.
        server.user(1).addProperty("job", "");
        logIn(server, 1);
        Activity activity = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        String[][] fields = {{"张明", "请输入您的真实姓名!"}, {"张工", "请输入您的昵称!"}, {"城东消防站", "请输入您的工作单位!"}};
        int[] ids = {R.id.et_name, R.id.et_nick_name, R.id.et_unit};
        // Each text field in turn is set to a single space, which counts as empty, and is refused
        // with its own message. It is then restored so that the next field's check can be reached.
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], " ");
            click(activity, R.id.btn_save);
            assertEquals(fields[i][1], lastToast());
            type(activity, ids[i], fields[i][0]);
        }
        click(activity, R.id.btn_save);
        assertEquals("请选择您的职业!", lastToast());
        // A refused save leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    /** Picks the photo on the profile screen, lets the crop screen crop it and waits for the upload; the cropped file. */
    private File pickAvatar(FcPersonalDataActivity activity, File photo) {
        click(activity, R.id.iv_person_data_avatar);
        clickInDialog(R.id.tv_ui_confirm);
        // The avatar tap and the dialog's confirm start the image picker for a result.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectActivity.class.getName(), select.getComponent().getClassName());
        // The picker's answer is supplied by hand: a list under imageList holding the one photo
        // path.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(List.of(photo.getPath()))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop intent is run in a real crop screen, and its result code and intent are handed
        // back to the profile screen.
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Receiving the crop result starts the upload at once, with the progress dialog up; the
        // helper returns only after that dialog closes.
        assertTrue("uploading", activity.isShowDialog());
        waitFor(() -> !activity.isShowDialog());
        // The cropped file is the one the crop screen named under filePath in its result.
        return new File(shadowOf(cropper).getResultIntent().getStringExtra("filePath"));
    }

    /** Saves the profile; the bytes the server keeps for its new face. */
    private byte[] saveAndReadFace(FcPersonalDataActivity activity) throws Exception {
        click(activity, R.id.btn_save);
        waitFor(activity::isFinishing);
        String face = server.user(1).get("face").getAsString();
        // The stored face is a URL on the test server under /upload/ whose name starts with u1-,
        // so the file name is whatever follows its last slash.
        assertTrue(face, face.startsWith(server.address() + "/upload/u1-"));
        // The server keeps uploads under target/stub-data, and the bytes are read back from there
        // by that name.
        return Files.readAllBytes(Paths.get("target/stub-data", face.substring(face.lastIndexOf('/') + 1)));
    }

    /** A photo of noise (its JPEG grows with its size), side pixels wide and three quarters as tall. */
    private static File photo(File dir, String name, int side) throws Exception {
        // The height is three quarters of the width in integer arithmetic: a side of 40 gives
        // 40×30, and 1800 gives 1800×1350.
        Bitmap bitmap = Bitmap.createBitmap(side, side * 3 / 4, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // A fixed seed gives the same noise on every run, and noise barely compresses, so the
        // JPEG's size follows its pixel count.
        Random random = new Random(1);
        // The top byte is forced to full alpha, so every pixel is opaque whatever the random
        // value.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt();
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        File photo = new File(dir, name);
        try (OutputStream out = new FileOutputStream(photo)) {
            // Quality 100 keeps the large photo's file as big as it can be for the size comparison
            // later.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return photo;
    }

    /**
     * NATIVE graphics mode gives real bitmap pixels and real JPEG encoding, which both the photo
     * helper and the crop screen rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndSaved() throws Exception {
        logIn(server, 1);
        // The storage permissions are granted as the device would grant them, so the picker can be
        // reached.
        grantAsTheDeviceWould(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FcPersonalDataActivity activity = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        // The first tap, on the avatar frame, is answered with cancel in the dialog, which only
        // shows the cancelled message.
        click(activity, R.id.fl_person_data_avatar);
        clickInDialog(R.id.tv_ui_cancel);
        assertEquals("您已取消权限申请。", lastToast());

        // a small photo is uploaded as the crop screen wrote it
        File small = pickAvatar(activity, photo(activity.getCacheDir(), "small.jpg", 40));
        // The small photo reaches the server byte for byte as the crop screen wrote it, so it is
        // not re-encoded.
        assertArrayEquals(Files.readAllBytes(small.toPath()), saveAndReadFace(activity));

        // a large one as a smaller JPEG
        activity = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        File large = pickAvatar(activity, photo(activity.getCacheDir(), "large.jpg", 1800));
        byte[] uploaded = saveAndReadFace(activity);
        // The large photo is uploaded as fewer bytes than the cropped file, and still begins with
        // 0xFFD8, the JPEG start-of-image marker.
        assertTrue(uploaded.length < large.length());
        assertEquals(0xFFD8, (uploaded[0] & 0xFF) << 8 | (uploaded[1] & 0xFF));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedMediaPathTheDeviceCannotFindIsNotUploaded() throws Exception {
        logIn(server, 1);
        String face = server.user(1).get("face").getAsString();
        grantAsTheDeviceWould(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        FcPersonalDataActivity activity = Robolectric.buildActivity(FcPersonalDataActivity.class).setup().get();
        click(activity, R.id.iv_person_data_avatar);
        clickInDialog(R.id.tv_ui_confirm);
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(List.of("/external/images/media/5"))));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> !activity.isShowDialog());
        // The stored face is unchanged, which shows nothing was uploaded.
        assertEquals(face, server.user(1).get("face").getAsString());
    }

    @Test
    public void deletedAccountIsGone() {
        logIn(server, 2);
        FcLogoutActivity activity = Robolectric.buildActivity(FcLogoutActivity.class).setup().get();
        // The screen fetches a picture captcha when it opens; a non-null smsToken marks that the
        // picture has arrived.
        waitFor(() -> activity.smsToken != null);
        // The phone field is filled from user 2 and is the number the SMS goes to.
        assertEquals("13800000002", text(activity, R.id.et_login_phone));
        // each tap on the picture shows a new one; the SMS below goes with the newest code
        for (int tap = 0; tap < 2; tap++) {
            String shown = activity.smsToken;
            click(activity, R.id.iv_captcha_code);
            waitFor(() -> !shown.equals(activity.smsToken));
        }

        // Committing before any SMS has been sent is refused first.
        click(activity, R.id.btn_login_commit);
        assertEquals("请先点击发送验证码！", lastToast());
        type(activity, R.id.et_register_code, "12");
        // A wrong picture code stops the SMS request before anything is sent.
        click(activity, R.id.cv_register_countdown);
        assertEquals("请输入正确的图片验证码", lastToast());

        // The server's current captcha answer is typed into the same code field, and the countdown
        // button then sends the SMS.
        type(activity, R.id.et_register_code, server.captcha());
        click(activity, R.id.cv_register_countdown);
        waitFor(() -> server.smsCode("13800000002") != null);
        // Once the SMS is sent, the server holds a code for the number and the captcha picture is
        // hidden.
        waitFor(() -> activity.findViewById(R.id.iv_captcha_code).getVisibility() == View.GONE);
        // once the countdown is over, a resend asks for a new picture's code first
        later(61_000);
        String used = activity.smsToken;
        // This tap after the countdown fetches a new picture and shows it again instead of sending
        // at once.
        click(activity, R.id.cv_register_countdown);
        waitFor(() -> !used.equals(activity.smsToken));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_captcha_code).getVisibility());
        type(activity, R.id.et_register_code, server.captcha());
        // The new picture's code sends the SMS again, which hides the picture.
        click(activity, R.id.cv_register_countdown);
        waitFor(() -> activity.findViewById(R.id.iv_captcha_code).getVisibility() == View.GONE);
        // The same field now takes the SMS code, and a wrong one is refused with the screen's
        // code-error message.
        type(activity, R.id.et_register_code, "12345");
        click(activity, R.id.btn_login_commit);
        assertEquals(activity.getString(R.string.common_code_error_hint), lastToast());

        // The server's SMS code for the number passes. The screen closes with RESULT_OK and user 2
        // can no longer be found by phone.
        type(activity, R.id.et_register_code, server.smsCode("13800000002"));
        click(activity, R.id.btn_login_commit);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(userByPhone(server, "13800000002"));
    }
}
