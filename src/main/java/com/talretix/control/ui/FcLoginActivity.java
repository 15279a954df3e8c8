/*
 * Runs the phone sign-in screen, which switches between three forms: password login, SMS-code
 * login and registration. The flags mIsLoginMode and mRegisterMode, plus the visibility of the
 * registration block, decide which request the commit button sends. On start it fetches a captcha
 * token and then a captcha image. The image URL yields the token that every SMS request must
 * carry, so the SMS button works only after that chain has finished. Each successful login or
 * registration stores the user in UserSession, posts a change_user_info event and closes with
 * RESULT_OK, which start() turns into the caller's callback.
 */
package com.talretix.control.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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
import com.hjq.demo.other.KeyboardHelper;
import com.hjq.http.EasyHttp;
import com.hjq.umeng.UmengLogin;

import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.CaptchaImageApi;
import com.talretix.control.http.api.CaptchaTokenApi;
import com.talretix.control.http.api.PhoneLoginApi;
import com.talretix.control.http.api.RegisterApi;
import com.talretix.control.http.api.SmsApi;
import com.talretix.control.http.api.SmsLoginApi;
import com.talretix.control.http.model.UserInfo;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.aop.Log;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.manager.InputBinder;
import com.hjq.demo.ui.dialog.SelectDialog;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.listener.HttpCallback;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.dorvenia.net.wxapi.WXEntryActivity;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Serves as its own listener for third-party login results, soft-keyboard open and close events,
 * and the IME action of the SMS code field.
 */
public final class FcLoginActivity extends AppActivity implements UmengLogin.OnLoginListener, KeyboardHelper.KeyboardListener,
        TextView.OnEditorActionListener{

    /**
     * Intent extra keys written by start(); initData reads the phone one back to prefill the
     * number field.
     */
    private static final String PHONE_EXTRA = "phone";
    private static final String PASSWORD_EXTRA = "password";

    /**
     * 最小缩放比例
     */
    private final float MIN_SCALE = 0.8f;

    /**
     * 动画执行的时间
     */
    private final int ANIMATOR_DURATION = 300;

    /**
     * Scaled and lifted together with the body when the keyboard opens, then restored when it
     * closes.
     */
    private LinearLayout mLogoLayout;
    private ViewGroup mBodyLayout;
    private EditText mPhoneNumberView;
    /**
     * Image captcha text; the SMS button accepts only exactly 4 characters after trimming.
     */
    private EditText mCaptchaView;
    /**
     * SMS code; when not in password login, the commit path requires its length to equal
     * R.integer.sms_code_length.
     */
    private EditText mCodeView;
    /**
     * Password for password login; it is cleared whenever the form switches away from password
     * login.
     */
    private EditText mPasswordView;
    private CountdownView mCountdownView;
    private CheckBox mAgreeCheckBox;
    private SubmitButton mCommitView;
    private ImageView mCaptchaImageView;
    private TextView mTips1View;
    private TextView mTips2View;
    private TextView mRegisterView;
    private TextView mJobView;

    /**
     * Visible only in registration mode; commit uses its visibility to choose between SMS login
     * and registration.
     */
    private View mRegisterLayout;
    private View mCaptchaLayout;
    private View mPasswordLayout;
    private EditText mNameView;
    private EditText mNickNameView;
    private EditText mWorkUnitView;
    /**
     * Registration password and its confirmation; both are trimmed, must match and must be at
     * least 4 characters.
     */
    private EditText mCodePasswordView;
    private EditText mCodePasswordConfirmView;

    private View mOtherLoginLayout;  // 其他登录父布局
    private View mQQView;  // qq登录
    private View mWeixinView;  // 微信登录
    /**
     * Text after "token=" in the captcha image URL; sent with both login and registration SMS
     * requests.
     */
    public String mToken;
    /**
     * Returned by CaptchaTokenApi; stays null until the first success, and loadCaptchaImage
     * fetches it first when it is missing.
     */
    public String mCaptchaToken;
    /**
     * True only for password login; false for both SMS-code login and registration.
     */
    private boolean mIsLoginMode = true;  // 是否处于登录模式


    /**
     * Opens the screen for a result and converts the result code into a Callback call, so the
     * caller never handles the Intent itself.
     */
    @Log
    public static void start(BaseActivity activity, String phoneNo, String password, Callback listener) {
        Intent intent = new Intent(activity, FcLoginActivity.class);
        intent.putExtra(PHONE_EXTRA, phoneNo);
        intent.putExtra(PASSWORD_EXTRA, password);

        // 不是指定要在Activity当中启动的，强制加入新任务栈
        if (!(activity instanceof Activity)) {
            // Added only when the passed object is not an Activity, since starting from a
            // non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // startActivityForResult回调监听
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // A null listener means the caller ignores the outcome.
            if (listener == null) {
                return;
            }

            // 判断是否登录成功
            if (resultCode == RESULT_OK) {
                // RESULT_OK is set only by the three commit success paths; any other close, such
                // as a back press, arrives as the default cancelled result and goes to onCancel.
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_activity_login;
    }

    @Override
    public void initView() {
        mLogoLayout = findViewById(R.id.iv_login_logo);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneNumberView = findViewById(R.id.et_login_phone);
        mCaptchaView = findViewById(R.id.et_img_code);
        mCodeView = findViewById(R.id.et_register_code);
        mPasswordView = findViewById(R.id.et_password_login);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mAgreeCheckBox = findViewById(R.id.tv_select_checkbox);
        mCommitView = findViewById(R.id.btn_login_commit);
        mRegisterLayout = findViewById(R.id.ll_register);
        mCaptchaLayout = findViewById(R.id.ll_captcha);
        mPasswordLayout = findViewById(R.id.ll_password);
        mNameView = findViewById(R.id.et_name);
        mNickNameView = findViewById(R.id.et_nick_name);
        mWorkUnitView = findViewById(R.id.et_work_unit);
        mCodePasswordView = findViewById(R.id.et_password);
        mCodePasswordConfirmView = findViewById(R.id.et_password_confirm);
        mOtherLoginLayout = findViewById(R.id.ll_login_other);
        mCaptchaImageView = findViewById(R.id.iv_captcha_code);
        mJobView = findViewById(R.id.tv_job);
        mRegisterView = findViewById(R.id.tv_register);
        mTips1View = findViewById(R.id.tv_tips1);
        mTips2View = findViewById(R.id.tv_tips2);
        mQQView = findViewById(R.id.iv_login_qq);
        mWeixinView = findViewById(R.id.iv_login_wechat);

        // All of these clicks are routed to onClick below, which tells them apart by view identity
        // or id.
        setOnClickListener(mCommitView, mQQView, mCountdownView, mWeixinView, mJobView, mCaptchaImageView,
                mRegisterView);
        // The agreement, privacy and forgot-password links each open a page in CommonWebActivity.
        setOnClickListener(R.id.tv_user_agreement, R.id.tv_privacy_policy, R.id.tv_forget_pwd);

        // The Done key on the SMS code field is handled by onEditorAction and acts like a tap on
        // commit.
        mCodeView.setOnEditorActionListener(this);

        // 设置对手机号和密码输入框的非空校验
        InputBinder.with(this)
                .addView(mPhoneNumberView)
                .addView(mPasswordView)
                .setMain(mCommitView)
                .build();
    }

    @Override
    public void initData() {
        // 延迟500毫秒初始化键盘监听
        postDelayed(this::initKeyboardHelper, 500);

        // 自动填充手机号
        mPhoneNumberView.setText(getString(PHONE_EXTRA));
        // Shows a local placeholder in the captcha slot until the real image URL arrives.
        ImageLoader.load(mCaptchaImageView, "file:///android_asset/empty.html");
        // Starts the chain token, then image, then mToken; the SMS button needs that final value.
        loadCaptchaToken();
    }

    /**
     * 注册软键盘状态监听
     */
    private void initKeyboardHelper() {
        // Runs through the 500 ms delay set in initData.
        KeyboardHelper.with(this).setListener(this);
    }

    /**
     * {@link KeyboardHelper.KeyboardListener}
     *
     * 键盘显示弹出时的相关操作
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 登录按钮和输入区域整体上移
        ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0,
                -mCommitView.getHeight());
        // Lifts the body by exactly the commit button's height; for example, a 48 px button ends
        // with translationY at -48.
        bodyAnimator.setDuration(ANIMATOR_DURATION);
        bodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyAnimator.start();

        // 设置X方向上缩放的中心
        mLogoLayout.setPivotX(mLogoLayout.getWidth() / 2f);
        // 设置Y方向上缩放的重心位置，距离控件的底边
        mLogoLayout.setPivotY(mLogoLayout.getHeight());
        // 创建一个动画
        AnimatorSet logoAnimator = new AnimatorSet();

        // X轴上的缩放动画
        ObjectAnimator animatorSizeX = ObjectAnimator.ofFloat(mLogoLayout, "scaleX", 1.0f, MIN_SCALE);
        // Y轴上的缩放动画
        ObjectAnimator animatorSizeY = ObjectAnimator.ofFloat(mLogoLayout, "scaleY", 1.0f, MIN_SCALE);

        // 开启位移动画
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mLogoLayout, "translationY", 0,
                -mCommitView.getHeight());

        // 添加到属性动画集里面
        logoAnimator.play(moveAnimator).with(animatorSizeX).with(animatorSizeY);
        // The logo rises by the same distance and shrinks to MIN_SCALE around its bottom-centre
        // pivot, all three animations running together for ANIMATOR_DURATION.
        logoAnimator.setDuration(ANIMATOR_DURATION);
        logoAnimator.start();
    }

    /**
     * {@link KeyboardHelper.KeyboardListener}
     *
     * 键盘被收起来时的相关操作
     */
    @Override
    public void onSoftKeyboardClosed() {
        // 登录按钮和输入区域整体下移
        ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(),
                0);
        // Starts from the current translation, not from a fixed value, so a half-finished open
        // animation still returns smoothly to 0.
        bodyAnimator.setDuration(ANIMATOR_DURATION);
        bodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyAnimator.start();

        // Logo 没有发生位移，无需还原
        if (mLogoLayout.getTranslationY() == 0) {
            // A logo that never moved needs no restore; otherwise the scale animation below
            // assumes it currently sits at MIN_SCALE.
            return;
        }

        // 设置X方向上缩放的中心
        mLogoLayout.setPivotX(mLogoLayout.getWidth() / 2f);
        // 设置Y方向上缩放的重心位置，距离控件的底边
        mLogoLayout.setPivotY(mLogoLayout.getHeight());
        // 创建一个动画
        AnimatorSet logoAnimator = new AnimatorSet();

        // X轴上的缩放动画
        ObjectAnimator animatorSizeX = ObjectAnimator.ofFloat(mLogoLayout, "scaleX", MIN_SCALE, 1.0f);
        // Y轴上的缩放动画
        ObjectAnimator animatorSizeY = ObjectAnimator.ofFloat(mLogoLayout, "scaleY", MIN_SCALE, 1.0f);

        // 开启位移动画
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(mLogoLayout, "translationY", mLogoLayout.getTranslationY(),
                0);

        // 添加到属性动画集里面
        logoAnimator.play(moveAnimator).with(animatorSizeX).with(animatorSizeY);
        // Mirrors the opening animation: it moves back to 0 while scaling from MIN_SCALE up to 1.
        logoAnimator.setDuration(ANIMATOR_DURATION);
        logoAnimator.start();
    }

    /**
     * 键盘按下 模拟点击按钮 的操作
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 所有软键盘的Key事件，具体查看EditorInfo里的值说明
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 触发登录按钮的点击事件
            if (mCommitView.isEnabled()) {
                // Fires only while InputBinder has the button enabled, meaning its bound fields
                // are filled; returning true consumes the key.
                onClick(mCommitView);
                return true;
            }
        }
        // Any other action, or a disabled button, falls through to the default IME handling.
        return false;
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar configuration unchanged.
        return super.createStatusBarConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to the third-party login SDK so it can finish a login started by
        // UmengClient.login.
        super.onActivityResult(requestCode, resultCode, data);
        // 交给第三方登录处理回调结果
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // This chain handles only the text links; the chain below is separate, and none of its
        // branches match these views.
        if (view.getId() == R.id.tv_user_agreement) {
            // 服务协议
            CommonWebActivity.start(this, "file:///android_asset/network.html", false);
        } else if (view.getId() == R.id.tv_privacy_policy) {
            // 隐私
            CommonWebActivity.start(this, "file:///android_asset/privacy.html", false);
        } else if (view.getId() == R.id.tv_forget_pwd) {
            // 忘记密码
            CommonWebActivity.start(this, "https://service.example/m/app_reset_password/", false);
        }

        // 注册
        if (view == mRegisterView) {
            // Flips between the login form and the registration form.
            toggleMode();
        // 获取验证码
        } else if (view == mCountdownView) {
            // 获取验证码
            if (mPhoneNumberView.getText().toString().trim().length() != 11) {
                // 输入框抖动
                mPhoneNumberView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 提示对方
                toast(R.string.common_phone_input_error);
                // The phone number is trimmed here, so surrounding spaces do not count toward the
                // 11 digits.
                return;
            } else if (mCaptchaView.getText().toString().trim().length() != 4) {
                // 输入框抖动
                mCaptchaView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // Marks the commit button as failed for 3 s even though the SMS button was tapped.
                mCommitView.showError(3000);
                toast("请输入正确的图片验证码");
                return;
            }

            // Registration sends the registration SMS directly and skips the login SMS request.
            if (mRegisterMode) {
                sendRegisterSms();
                return;
            }


            // Requests a login SMS; the reply is raw JSON parsed into HttpData, not a typed model.
            EasyHttp.post(this)
                    .api(new SmsApi()
                            .setCaptcha(mCaptchaView.getText().toString())
                            .setPhone(mPhoneNumberView.getText().toString())
                            .setToken(mToken)).request(new HttpCallback<String>(this) {

                @Override
                public void onSucceed(String smsBean) {
                    // An empty body is ignored without any message.
                    if (smsBean == null) {
                        return;
                    }
                    HttpData httpData;
                    httpData = GsonFactory.getSingletonGson().fromJson(smsBean, HttpData.class);
                    // A code of 1 means the SMS was sent and starts the countdown; -3
                    // (unregistered number) retries as a registration SMS, which switches the form
                    // on success; any other code shows the server's message.
                    if (httpData.getCode() == 1) {
                        toast(R.string.common_code_send_hint);
                        // 倒计时控件开始倒计时
                        mCountdownView.start();
                    }
                    else if(httpData.getCode() == -3)
                    {
                        // 手机号未注册，改发注册短信
                        sendRegisterSms();
                    }
                    else{
                        toast(httpData.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    if (e != null && e.getMessage() != null) {
                        e.getMessage().contains("没有注册");
                    }
                }
            });

        } else if (view == mCommitView) {
            // 点击登录或注册在验证码输入框
            // 判断手机号是否合法
            if (mPhoneNumberView.getText().toString().length() != 11) {
                // 输入框抖动
                mPhoneNumberView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // This check does not trim, so spaces count toward the 11 characters.
                mCommitView.showError(2000);
                // 提示对方
                toast(R.string.common_phone_input_error);
                return;
            // 非密码登录时校验短信验证码
            } else if (!mIsLoginMode &&
                    mCodeView.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                // 输入框抖动
                mCodeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // Applies to SMS login and registration alike, since both have mIsLoginMode false.
                mCommitView.showError(2000);
                // 提示对方
                toast(R.string.common_code_error_hint);
                return;
            // 校验是否同意协议
            } else if (!mAgreeCheckBox.isChecked()) {
                // 输入框抖动
                findViewById(R.id.ll_agreement).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // Shakes the whole agreement row, not only the checkbox.
                mCommitView.showError(2000);
                toast("请先同意协议");
                return;
            }

            // 隐藏软盘
            hideKeyboard(getCurrentFocus());

            // Password login; the empty-password check runs only after the keyboard is hidden.
            if (mIsLoginMode) {
                // 账号密码登录
                if (mPasswordView.getText().toString().length() == 0) {
                    // 输入框抖动
                    mPasswordView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    mCommitView.showError(3000);
                    // 提示对方
                    toast(R.string.common_password_input_error);
                    return;
                }

                // Sends the phone and password exactly as typed, without trimming.
                PhoneLoginApi phoneLoginApi = new PhoneLoginApi()
                        .setPhone(mPhoneNumberView.getText().toString())
                        .setPassword(mPasswordView.getText().toString());

                EasyHttp.post(this)
                        .api(phoneLoginApi).request(new HttpCallback<UserInfo>(this) {

                    @Override
                    public void onSucceed(UserInfo userInfo) {
                        if (userInfo.getCode() == 1) {
                            // After the response, the success animation plays at 1 s and the
                            // screen closes at 2 s.
                            postDelayed(() -> {
                                // 显示成功动画
                                mCommitView.showSucceed();
                                // Only this path copies the typed number onto the user info as a
                                // long before saving the session.
                                userInfo.setPhone(Long.parseLong(mPhoneNumberView.getText().toString()));
                                // 保存登录的用户凭证
                                UserSession.getInstance().setUserInfo(userInfo);
                                // 发送用户切换的消息
                                LiveEventBus.get("change_user_info").post("login");
                                // 延迟一秒关闭页面
                                postDelayed(() -> {
                                    setResult(RESULT_OK);
                                    finish();
                                }, 1000);
                            }, 1000);
                        } else if (userInfo.getCode() == -3) {
                            // Unlike the SMS button path, an unregistered number here only shows a
                            // message and the failure state, and does not switch to registration.
                            toast("手机号未注册！请先注册！");
                            // The short delay lets the toast appear before the button switches to
                            // its error state.
                            postDelayed(() -> mCommitView.showError(1000), 100);
                        } else {
                            toast(userInfo.getMessage());
                            // 显示失败动画
                            postDelayed(() -> mCommitView.showError(1000), 100);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // 显示失败的动画
                        postDelayed(() -> mCommitView.showError(3000), 1000);
                    }

                    // Progress shows from the moment the request starts.
                    @Override
                    public void onStart(Call call) {
                        // 开始显示进度条
                        mCommitView.showProgress();
                    }

                    // Does nothing, so the button leaves its progress state only through the
                    // showSucceed or showError calls above.
                    @Override
                    public void onEnd(Call call) {}
                });
            } else {
                // 若注册表单隐藏，说明处于只需验证码登录的状态
                if (mRegisterLayout.getVisibility() == View.GONE) {
                    // SMS-code login, taken when the registration block is hidden.
                    EasyHttp.post(this)
                            .api(new SmsLoginApi()
                                    .setPhone(mPhoneNumberView.getText().toString())
                                    .setCode(mCodeView.getText().toString())).request(new HttpCallback<UserInfo>(this) {

                        @Override
                        public void onSucceed(UserInfo userInfo) {
                            if(userInfo.getCode() == 1) {
                                postDelayed(() -> {
                                    // 显示成功动画
                                    mCommitView.showSucceed();

                                    // 延迟一秒关闭页面
                                    postDelayed(() -> {
                                        // 保存登录的用户凭证
                                        UserSession.getInstance().setUserInfo(userInfo);
                                        // 发送用户切换的消息
                                        LiveEventBus.get("change_user_info").post("login");
                                        // Unlike password login, the session is saved here only at
                                        // the close step, 2 s after the response.
                                        setResult(RESULT_OK);
                                        finish();
                                    }, 1000);
                                }, 1000);
                            } else if (userInfo.getCode() == -3) {
                                // The -3 code means the number is unregistered; this path shows a
                                // message and the error state but does not switch to registration.
                                toast("手机号未注册！请先注册！");
                                postDelayed(() -> mCommitView.showError(1000), 100);
                            } else {
                                toast(userInfo.getMessage());
                                // 显示失败动画
                                postDelayed(() -> mCommitView.showError(1000), 100);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // 显示失败的动画
                            postDelayed(() -> mCommitView.showError(3000), 1000);
                        }

                        @Override
                        public void onStart(Call call) {
                            // 开始显示进度条
                            mCommitView.showProgress();
                        }

                        @Override
                        public void onEnd(Call call) {}
                    });
                } else {
                    // Registration reads every field trimmed; the job text is whatever the job
                    // dialog last wrote into mJobView.
                    String userName = mNameView.getText().toString().trim();
                    String nickName = mNickNameView.getText().toString().trim();
                    String workUnit = mWorkUnitView.getText().toString().trim();
                    String job = mJobView.getText().toString().trim();
                    String password = mCodePasswordView.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        mCommitView.showError(1000);
                        toast("请输入密码");
                        return;
                    } else if (password.length() < 4) {
                        mCommitView.showError(1000);
                        toast("请输入不少于4位密码");
                        return;
                    } else {
                        // The confirmation is checked only after the first password passes both
                        // checks.
                        String password2 = mCodePasswordConfirmView.getText().toString().trim();
                        if (TextUtils.isEmpty(password2)) {
                            mCommitView.showError(1000);
                            toast("请输入确认密码");
                            return;
                        }
                        // Comparison is on trimmed text, so "abcd " and "abcd" count as equal.
                        if (!password.equals(password2)) {
                            mCommitView.showError(1000);
                            toast("两次密码输入不一致");
                            return;
                        }
                    }

                    // Sends the phone and SMS code untrimmed together with the profile fields and
                    // the password.
                    RegisterApi registerApi = new RegisterApi()
                            .setPhone(mPhoneNumberView.getText().toString())
                            .setCode(mCodeView.getText().toString());
                    registerApi.setName(userName);
                    registerApi.setNickname(nickName);
                    registerApi.setUnit(workUnit);
                    registerApi.setJob(job);
                    registerApi.setPassword(password);


                    EasyHttp.post(this)
                            .api(registerApi).request(new HttpCallback<UserInfo>(this) {

                        @Override
                        public void onSucceed(UserInfo userInfo) {
                            // On success the session is saved and the screen closes the same way
                            // as in SMS login.
                            if (userInfo.getCode() == 1) {
                                postDelayed(() -> {
                                    // 显示成功动画
                                    mCommitView.showSucceed();

                                    // 延迟一秒关闭页面
                                    postDelayed(() -> {
                                        // 保存登录的用户凭证
                                        UserSession.getInstance().setUserInfo(userInfo);
                                        // 发送用户切换的消息
                                        LiveEventBus.get("change_user_info").post("login");
                                        setResult(RESULT_OK);
                                        finish();
                                    }, 1000);
                                }, 1000);
                            } else if (userInfo.getCode() == -4) {
                                // The -4 code means the number already has an account.
                                toast("手机号码已注册!请登录");
                                postDelayed(() -> mCommitView.showError(1000), 100);
                            } else {
                                toast(userInfo.getMessage());
                                // 显示失败动画
                                postDelayed(() -> mCommitView.showError(1000), 100);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // 显示失败的动画
                            postDelayed(() -> mCommitView.showError(2000), 1000);
                        }

                        @Override
                        public void onStart(Call call) {
                            // 开始显示进度条
                            mCommitView.showProgress();
                        }

                        @Override
                        public void onEnd(Call call) {}
                    });
                }
            }
        } else if (view.getId() == R.id.iv_captcha_code) {
            // Each tap loads a fresh captcha, fetching a token first if none is held yet.
            loadCaptchaImage();
        } else if (view.getId() == R.id.tv_job) {
            // A multi-select dialog with at most 3 choices; the result fills mJobView as text.
            new SelectDialog.Builder(this)
                    .setTitle("请选择职业")
                    .setList("消防施工", "消防厂商", "消防产品销售", "消防设计",
                            "消防检测", "其他行业")
                    .setMaxSelect(3)
                    .setListener(new SelectDialog.OnListener<String>() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                            // Joins the chosen labels with commas and strips the trailing one;
                            // picking "A" and "B" builds "A,B," and yields "A,B". Order follows
                            // HashMap iteration, not tap order.
                            Collection<String> codes = data.values();
                            final StringBuilder stringBuilder = new StringBuilder();
                            for (String code : codes) {
                                stringBuilder.append(code).append(",");
                            }
                            String result = stringBuilder.toString();
                            // An empty selection leaves the result as an empty string, which
                            // clears the field.
                            if(stringBuilder.length()>0) {
                                result = stringBuilder.substring(0, stringBuilder.length() - 1);
                            }
                            mJobView.setText(result);
                        }
                    }).show();
        } else if (view == mQQView || view == mWeixinView) {
            toast("记得改好第三方 AppID 和 Secret，否则会调不起来哦");
            // 第三方登录
            Platform platform;
            // Maps the tapped icon to the SDK platform.
            if (view == mQQView) {
                platform = Platform.QQ;
            } else if (view == mWeixinView) {
                platform = Platform.WECHAT;
                toast("也别忘了改微信 " + WXEntryActivity.class.getSimpleName()  + " 类所在的包名哦");
            } else {
                // Cannot be reached, because the enclosing condition admits only these two views.
                throw new IllegalStateException("are you ok?");
            }
            // Results come back through onSucceed, onError and onCancel below, using data routed
            // in by onActivityResult.
            UmengClient.login(this, platform, this);
        }
    }

    /*
     * 发送注册短信验证码
     * */
    private void sendRegisterSms() {
        // 获取验证码
        EasyHttp.post(this)
                .api(new SmsApi()
                        .setRegister(1)
                        .setCaptcha(mCaptchaView.getText().toString())
                        .setPhone(mPhoneNumberView.getText().toString())
                        .setToken(mToken)).request(new HttpCallback<String>(this) {

            // Handled like the login SMS reply, but the request carries a register flag of 1.
            @Override
            public void onSucceed(String smsBean) {
                if (smsBean == null) {
                    return;
                }
                HttpData httpData;
                httpData = GsonFactory.getSingletonGson().fromJson(smsBean, HttpData.class);
                // When the send succeeds, the countdown starts, and the form switches to
                // registration if it is not there yet; for example, a login SMS answered with -3
                // ends here and flips the form.
                if (httpData.getCode() == 1) {
                    toast(R.string.common_code_send_hint);
                    // 倒计时控件开始倒计时
                    mCountdownView.start();

                    // 尚未处于注册模式时，提示并切换到注册模式
                    if(!mRegisterMode)
                    {
                        toast("检测到您未注册，请输入手机验证码后完善信息注册后登录！");
                        toggleMode();
                    }
                }
                else if(httpData.getCode() == -4)
                {
                    // The -4 code means the number is already registered, so no code is sent.
                    toast("该手机号码已经注册!请登录");
                }
                else{
                    // This request overrides no onFail, so network errors get only the base
                    // callback handling.
                    toast(httpData.getMessage());
                }
            }
        });
    }


    /**
     * Changed only by toggleMode, whereas onRightClick flips mIsLoginMode alone.
     */
    private boolean mRegisterMode = false;
    /**
     * Switches visible blocks, texts and the InputBinder pairing, so commit enables on phone plus
     * code when registering and on phone plus password when logging in.
     */
    private void toggleMode() {
        mRegisterMode = !mRegisterMode;
        if (mRegisterMode) {
            // Registration uses the SMS-code commit checks, so it must leave password-login mode.
            mIsLoginMode = false;
            // 切换到注册模式
            mRegisterLayout.setVisibility(View.VISIBLE);
            mCaptchaLayout.setVisibility(View.VISIBLE);
            mPasswordLayout.setVisibility(View.GONE);
            mRegisterView.setText("已有账号？去登录");
            mTips1View.setText("手机号注册");
            mTips2View.setText("保障用户信息安全，请使用手机号注册");
            // Registration shows no right title, so the login-method switch is hidden.
            setRightTitle("");
            // Clears the password so a hidden value does not keep the button enabled under the old
            // binding.
            mPasswordView.setText("");
            InputBinder.with(this)
                    .addView(mPhoneNumberView)
                    .addView(mCodeView)
                    .setMain(mCommitView)
                    .build();
            mCommitView.setText("注册");
        } else {
            // Leaving registration always lands on password login, whichever login variant was
            // shown before.
            mIsLoginMode = true;
            // 切换到登录模式
            mRegisterLayout.setVisibility(View.GONE);
            mCaptchaLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.VISIBLE);
            mRegisterView.setText("没有账号？去注册");
            mTips1View.setText("手机号登录");
            mTips2View.setText("保障用户信息安全，请使用手机号登录");
            // Restores the right title that switches to SMS-code login.
            setRightTitle("验证码登录");
            mCodeView.setText("");
            InputBinder.with(this)
                    .addView(mPhoneNumberView)
                    .addView(mPasswordView)
                    .setMain(mCommitView)
                    .build();
            mCommitView.setText("登录");
        }
    }

    @Override
    @SingleClick
    public void onRightClick(View v) {
        // Switches only the login method: password and code blocks trade places, and the binding
        // and right title follow.
        if (mIsLoginMode) {
            // 切换到验证码登录
            mCaptchaLayout.setVisibility(View.VISIBLE);
            mPasswordLayout.setVisibility(View.GONE);
            setRightTitle("密码登录");
            mPasswordView.setText("");
            // Commit now enables on phone plus SMS code instead of phone plus password.
            InputBinder.with(this)
                    .addView(mPhoneNumberView)
                    .addView(mCodeView)
                    .setMain(mCommitView)
                    .build();
        } else {
            // 切换到密码登录
            mCaptchaLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.VISIBLE);
            setRightTitle("验证码登录");
            mCodeView.setText("");
            InputBinder.with(this)
                    .addView(mPhoneNumberView)
                    .addView(mPasswordView)
                    .setMain(mCommitView)
                    .build();
        }
        // 标记状态
        mIsLoginMode = !mIsLoginMode;
    }

    /*
     * 将 URL 安全的 Base64 字符串解码为 UTF-8 文本
     * */
    private String decodeBase64(String text) {
        // URL_SAFE reads '-' and '_' in place of '+' and '/'.
        byte[] bytes = Base64.decode(text, Base64.URL_SAFE);
        try {
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
     * 加载验证码图片
     * */
    private void loadCaptchaImage() {
        // Without a token, one is fetched first, and its success handler calls back into this
        // method, so a single tap still ends with a picture. If StringUtils.isBlank(suc) holds for that response,
        // the chain stops with nothing shown.
        if (mCaptchaToken == null) {
            loadCaptchaToken();
            return;
        }
        // With a token held, fetches the image URL; its query carries the token later sent with
        // SMS requests.
        EasyHttp.get(this).api(new CaptchaImageApi(mCaptchaToken)).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String suc) {
                if (StringUtils.isBlank(suc)) {
                    return;
                }
                // Keeps the text after the first "token="; for example, ".../img?token=ab12" gives
                // "ab12".
                mToken = suc.split("token=")[1];
                // The URL itself is loaded into the captcha image view.
                ImageLoader.load(mCaptchaImageView, suc);
            }
        });
    }

    /*
     * 加载验证码token
     * */
    private void loadCaptchaToken() {
        // Fetches a captcha token; on success it feeds straight into loadCaptchaImage.
        EasyHttp.get(this).api(new CaptchaTokenApi()).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String suc) {
                if (StringUtils.isBlank(suc)) {
                    return;
                }
                // Stored before the image call, so that call skips fetching a token again.
                mCaptchaToken = suc;
                loadCaptchaImage();
            }
        });
    }

    /*
     * 将 Base64 字符串解码为图片，失败时返回 null
     * */
    public Bitmap stringtoBitmap(String text) {
        Bitmap bitmap;
        try {
            // DEFAULT decoding; decodeByteArray returns null for bytes that are not an image, and
            // an exception also yields null.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    //region 第三方接口回调
    @Override
    public void onStart(Platform platform) {
        // Keeps the interface's default start handling.
        UmengLogin.OnLoginListener.super.onStart(platform);
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        // Ignores SDK results that arrive after the screen has begun closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        switch (platform) {
            case QQ:
                break;
            case WECHAT:
                break;
        }
        // Shows the platform's profile data but saves no session and sets no result, so the screen
        // stays open.
        toast("昵称：" + data.getName() + "\n" +
                "性别：" + data.getSex() + "\n" +
                "id：" + data.getId() + "\n" +
                "token：" + data.getToken());
    }

    @Override
    public void onError(Platform platform, Throwable t) {
        // Reports the SDK error message as a toast.
        toast("第三方登录出错：" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform) {
        // Keeps the interface's default cancel handling.
        UmengLogin.OnLoginListener.super.onCancel(platform);
    }
    //endregion
}
