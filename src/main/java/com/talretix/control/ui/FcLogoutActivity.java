/*
 * Runs a two-stage, SMS-verified account cancellation screen. Opening fetches a captcha token and
 * then a captcha image. The image URL also carries the token that is later sent with the SMS
 * request, and the phone field is prefilled from the user session. The countdown view sends the
 * phone number and image captcha to request an SMS; on success the same input switches to hold the
 * SMS code, and codeSent marks that stage. The submit button then posts the SMS code, and on
 * success the activity finishes with RESULT_OK, which start() turns into the caller's confirm or
 * cancel callback.
 */
package com.talretix.control.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.Callback;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.UserSession;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.umeng.UmengClient;
import com.hjq.demo.R;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.manager.InputBinder;
import com.hjq.demo.other.KeyboardHelper;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.http.api.CaptchaImageApi;
import com.talretix.control.http.api.CaptchaTokenApi;
import com.talretix.control.http.api.SmsApi;
import com.talretix.control.http.api.SmsLogoutApi;
import com.talretix.control.http.model.UserInfo;
import com.hjq.base.BaseActivity;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;

import java.nio.charset.StandardCharsets;

import okhttp3.Call;

public final class FcLogoutActivity extends AppActivity
        implements KeyboardHelper.KeyboardListener, TextView.OnEditorActionListener {


    private LinearLayout mLogoLayout;
    private ViewGroup mBodyLayout;
    private EditText mPhoneInput;
    private EditText mCodeInput;
    private CountdownView mCountdownView;
    private SubmitButton mSubmitButton;

    /**
     * Scale the logo shrinks to while the soft keyboard is open. The close animation grows it back
     * from this same value to 1.
     */
    private final float mMinScale = 0.8f;
    /**
     * Duration in milliseconds of every keyboard-driven animation.
     */
    private final int mAnimTime = 300;

    /**
     * Set only from a non-blank token response. While it is still null, loadCaptchaImage fetches a
     * token first.
     */
    public String captchaToken;//验证码token
    private ImageView captchaImage;//验证码图片
    /**
     * The part of the captcha image URL after "token=", passed to SmsApi together with the typed
     * image captcha.
     */
    public String smsToken;

    /**
     * False while mCodeInput expects the 4-character image captcha, and true once an SMS was
     * requested and it expects the SMS code. Submit is refused until it is true.
     */
    public boolean codeSent=false;


    /**
     * Registers the keyboard listener 500 ms later rather than at once, prefills the phone from
     * the session user, shows a bundled placeholder page in the captcha view and starts the
     * token-then-image captcha chain.
     */
    @Override
    public void initData() {
        // 延迟注册键盘监听
        postDelayed(()-> registerKeyboardListener(), 500);
        mPhoneInput.setText(String.valueOf(UserSession.getInstance().getUserInfo().getPhone()));
        ImageLoader.load(captchaImage, "file:///android_asset/empty.html");
        //获取验证码token
        loadCaptchaToken();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_activity_logout;
    }

    /**
     * 获取验证码token
     */
    private void loadCaptchaToken() {
        // A blank response leaves captchaToken unchanged and loads no image. A usable token
        // immediately triggers the image request.
        EasyHttp.get(FcLogoutActivity.this).api(new CaptchaTokenApi())
                .request(new HttpCallback<String>(this) {

                    @Override public void onSucceed(String data) {
                        if (StringUtils.isBlank(data)) {
                            return;
                        }
                        captchaToken = data;
                        loadCaptchaImage();
                    }

                });
    }

    /**
     * 获取验证码图片
     */
    private void loadCaptchaImage() {
        // The image cannot be requested without a token, so the token is fetched first and its
        // success callback comes back here.
        if (captchaToken == null) {
            loadCaptchaToken();
            return;
        }
        // 获取验证码图片
        EasyHttp.get(FcLogoutActivity.this).api(new CaptchaImageApi(captchaToken))
                .request(new HttpCallback<String>(this) {

                    @Override public void onSucceed(String data) {
                        if (StringUtils.isBlank(data)) {
                            return;
                        }
                        // For a URL such as ".../captcha?token=abc", element 1 of the split is
                        // "abc", which becomes smsToken. The whole URL is then loaded into the
                        // image view.
                        smsToken = data.split("token=")[1];
                        ImageLoader.load(captchaImage, data);
                    }

                });
    }

    @Override
    public void initView() {
        mLogoLayout = findViewById(R.id.iv_login_logo);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneInput = findViewById(R.id.et_login_phone);
        mCodeInput = findViewById(R.id.et_register_code);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mSubmitButton = findViewById(R.id.btn_login_commit);
        captchaImage = findViewById(R.id.iv_captcha_code);

        // The captcha image is clickable, so tapping it reloads a new picture with the current
        // token.
        setOnClickListener(mSubmitButton, mCountdownView, captchaImage);
        mCodeInput.setOnEditorActionListener(this);

        InputBinder.with(this)
                .addView(mPhoneInput)
                .addView(mCodeInput)
                .setMain(mSubmitButton)
                .build();
    }

    /**
     * 注册键盘大小改变监听
     */
    private void registerKeyboardListener() {
        KeyboardHelper.with(this).setListener(this);
    }

    /**
     * {@link KeyboardHelper.KeyboardListener}
     */

    @Override
    public void onSoftKeyboardClosed() {
        // 键盘关闭了

        // 执行中间内容位移动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        // The body animates from its current translationY to 0, so a partly finished open
        // animation still ends at the resting position.
        translationY.setDuration(mAnimTime);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translationY.start();

        // 如果当前没有 Logo 缩放过就不执行动画
        if (mLogoLayout.getTranslationY() == 0) {
            // A logo offset of exactly 0 means the open animation never moved it, so only the body
            // animates back.
            return;
        }

        // 设置基准点
        mLogoLayout.setPivotX(mLogoLayout.getWidth() / 2f);
        // With the pivot at the bottom centre, scaling shrinks the logo toward its bottom edge,
        // and the translation alone moves it up.
        mLogoLayout.setPivotY(mLogoLayout.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        // Scaling starts at mMinScale rather than the current scale, reversing the open
        // animation's 1 to 0.8.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLogoLayout, "scaleX", mMinScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLogoLayout, "scaleY", mMinScale, 1f);
        ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(mLogoLayout, "translationY", mLogoLayout.getTranslationY(), 0);
        animatorSet.play(logoTranslationY).with(scaleX).with(scaleY);
        animatorSet.setDuration(mAnimTime);
        animatorSet.start();
    }

    /**
     * The form body and the logo both move up by the submit button's height while the logo scales
     * from 1 to 0.8 over 300 ms. With a 120-pixel button, each ends at translationY -120.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 键盘打开了

        // 执行中间内容位移动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0, -mSubmitButton.getHeight());
        translationY.setDuration(mAnimTime);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translationY.start();

        // 设置基准点
        mLogoLayout.setPivotX(mLogoLayout.getWidth() / 2f);
        mLogoLayout.setPivotY(mLogoLayout.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLogoLayout, "scaleX", 1f, mMinScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLogoLayout, "scaleY", 1f, mMinScale);
        ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(mLogoLayout, "translationY", 0, -mSubmitButton.getHeight());
        animatorSet.play(logoTranslationY).with(scaleX).with(scaleY);
        animatorSet.setDuration(mAnimTime);
        animatorSet.start();
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // When the button is disabled, control falls through to default and returns false,
                // leaving the action to the keyboard's own handling.
                if (mSubmitButton.isEnabled()) {
                    onClick(mSubmitButton);
                    return true;
                }
            default:
        }
        return false;
    }

    /**
     * One handler serves the countdown view, the submit button and the captcha image. After the
     * countdown branch issues its request, control continues to the later checks, which do not
     * match that view.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {
            // A resend first brings the image captcha back with a new picture, as the last one went
            // with the SMS sent.
            if (codeSent) {
                // Goes back to the image-captcha stage: it clears the input, shows the captcha
                // image again and fetches a fresh token, which then loads a new image. No SMS is
                // requested on this click.
                codeSent = false;
                mCodeInput.setText("");
                mCodeInput.setHint("请输入图片验证码");
                captchaImage.setVisibility(View.VISIBLE);
                loadCaptchaToken();
                return;
            }
            // The phone check trims spaces and needs exactly 11 characters. The image captcha
            // check that follows needs exactly 4.
            if (mPhoneInput.getText().toString().trim().length() != 11) {
                mPhoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            if (mCodeInput.getText().toString().trim().length() != 4) {
                mCodeInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mSubmitButton.showError(3000);
                toast("请输入正确的图片验证码");
                return;
            }
            // 获取短信验证码
            EasyHttp.post(this).api(
                    new SmsApi()
                            .setCaptcha(mCodeInput.getText().toString())
                            .setPhone(mPhoneInput.getText().toString())
                            .setToken(smsToken))
                    .request(new HttpCallback<String>(this) {
                        @Override
                        public void onSucceed(String s) {

                            // The raw body is parsed into HttpData here. Code 1 means the SMS was
                            // sent, -3 gets its own message, and any other code shows the server
                            // message.
                            if (s == null) {
                                return;
                            }

                            HttpData httpData = GsonFactory.getSingletonGson().fromJson(s,HttpData.class);

                            if(httpData.getCode()==1){
                                toast(R.string.common_code_send_hint);
                                // Starts the resend countdown and turns the code input into the
                                // SMS-code field by clearing it, changing its hint and hiding the
                                // captcha image.
                                mCountdownView.start();
                                mCodeInput.setText("");
                                mCodeInput.setHint("请输入手机验证码");
                                // 隐藏图片验证码
                                captchaImage.setVisibility(View.GONE);
                                codeSent =true;
                            }else if(httpData.getCode()==-3){
                                toast("没有注册！");
                            }else {
                                toast(httpData.getMessage());
                            }


                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);

                            if(e!=null&&e.getMessage()!=null&&e.getMessage().contains("没有注册")){
                            }
                        }
                    });
        }

        if (view == mSubmitButton ) {
            // Unlike the countdown branch, this length check does not trim, so surrounding spaces
            // make an 11-digit number fail.
            if (mPhoneInput.getText().toString().length() != 11) {
                mPhoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mSubmitButton.showError(1000);
                toast(R.string.common_phone_input_error);
                return;
            }
            // Submitting before an SMS was requested shakes the countdown view, pointing at the
            // missing step.
            if (!codeSent) {
                mCountdownView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mSubmitButton.showError(1000);
                toast("请先点击发送验证码！");
                return;
            }
            // The required SMS code length comes from the sms_code_length integer resource, not a
            // literal.
            if (mCodeInput.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                mCodeInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mSubmitButton.showError(1000);
                toast(R.string.common_code_error_hint);
                return;
            }
            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());
            // 提交注销
            EasyHttp.post(this).api(new SmsLogoutApi()
                    .setCode(mCodeInput.getText().toString())
            ).request(new HttpCallback<UserInfo>(this) {

                @Override
                public void onStart(Call call) {
                    mSubmitButton.showProgress();//正在注销
                }

                @Override
                public void onSucceed(UserInfo data) {

                    // Code 1 shows success after 1 s and finishes about 1 s later with RESULT_OK,
                    // roughly 2 s in all. Code -3 only shows a toast. Any other code shows the
                    // server message and an error state 100 ms later.
                    if(data.getCode()==1){
                        postDelayed(() -> resetSubmitAndFinish(), 1000);
                    }else if(data.getCode()==-3){
                        toast("手机号未注册！请先注册！");
                    }else{
                        toast(data.getMessage());
                        postDelayed(() -> resetSubmitShort(), 100);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // On failure the error state shows for 3 s, starting 1 s later, and the
                    // activity stays open.
                    postDelayed(() -> resetSubmitLong(), 1000);
                }

                @Override
                public void onEnd(Call call) {

                }

                /**
                 * 重置 状态为 3 秒
                 */
                private void resetSubmitLong() {
                    mSubmitButton.showError(3000);
                }

                /**
                 * 重置 状态为 1 秒
                 */
                private void resetSubmitShort() {
                    mSubmitButton.showError(1000);
                }

                // setResult must come before finish so that start()'s result callback sees
                // RESULT_OK and calls onConfirm.
                private void resetSubmitAndFinish() {
                    mSubmitButton.showSucceed();
                    postDelayed(() -> {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }, 1000);
                }
            });
        }
        // Matched by view id rather than by reference. Tapping the picture requests a new image,
        // fetching a token first if none is held.
        if (view.getId() == R.id.iv_captcha_code) {
            loadCaptchaImage();
        }
    }

    /**
     * 启动当前界面
     */
    @ClickCheck
    public static void start(BaseActivity activity, Callback callback) {
        Intent intent = new Intent(activity, FcLogoutActivity.class);
        // NEW_TASK is added only when the caller is not an Activity, since starting an activity
        // from another kind of context needs a task.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // A null callback ignores the result. RESULT_OK calls onConfirm, and any other code,
            // including leaving with back, calls onCancel.
            if (callback == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        });
    }
    /**
     * Decodes a Base64 string (default alphabet) into a Bitmap. A decoding exception is printed
     * and null is returned, and BitmapFactory also yields null for bytes that are not an image.
     */
    public Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UmengClient after the normal handling.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * base64 解码为 UTF-8 字符串
     */
    private String decodeBase64Utf8(String str) {
        // Uses the URL-safe Base64 alphabet. Decoding happens before the try, so malformed input
        // throws to the caller; only building the String is guarded.
        byte[] bytes = Base64.decode(str, Base64.URL_SAFE);
        try {
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
