/*
 * Acts as the splash screen: it shows a cached launch image, gates entry behind a user agreement
 * dialog, and after 1.5 s routes to the main screen or the guide. Acceptance is stored under
 * "Agreement", so later starts skip the dialogs, and the crash reporting and web kernel setup
 * calls run from the accept handler. During the delay, a request fetches new launch and guide
 * images, caches the launch URL for the next start and keeps launchBean for the guide screen.
 */
package com.talretix.control.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import app.util.CacheStore;
import app.util.ImageLoader;
import app.util.ThemeModeManager;
import app.util.X5Initializer;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.http.glide.GlideApp;
import com.hjq.demo.other.ChannelProvider;
import com.hjq.demo.ui.dialog.message.MessageDialogBuilder;
import com.hjq.demo.ui.dialog.message.MessageDialogListener;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.FcAppApplication;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.LaunchImageApi;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.ui.activity.GuideActivity;
import com.hjq.widget.view.SlantedTextView;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;

public final class LaunchActivity extends AppActivity {
    private SlantedTextView debugBadge;
    private ImageView loadLaunchImage;
    private ImageView loadGuideImage;
    private ImageView launcherImage;
    /**
     * Filled only by a successful fetchLaunchImage, so it is null if the 1.5 s timer fires first.
     */
    public LaunchImageApi.RootBean.LaunchBean launchBean;

    /**
     * Both dialogs are built on first use and reused, so declining and reopening does not create
     * new instances.
     */
    public BaseDialog privacyTipsDialog,userAgreementDialog;

    @Override
    public void initActivity() {
        // 如果当前 Activity 不是任务栈中的第一个
        if (!isTaskRoot()) {
            // When the task already exists and the launcher starts this activity again, it
            // finishes at once without running the base setup.
            Intent intent = getIntent();
            // 当前类是从 LAUNCHER 启动的
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }

        super.initActivity();
    }

    @Override
    public void initData() {

        // Shows the URL cached by an earlier fetchLaunchImage, so the splash image can appear
        // before the network responds. An empty value skips loading.
        String launchImageUrl = CacheStore.getInstance().getExpirableString("launchImageUrl", "");
        if (!TextUtils.isEmpty(launchImageUrl)) {
            GlideApp.with(launcherImage.getContext()).load(launchImageUrl).placeholder(com.hjq.base.R.color.transparent).centerCrop()
                    .into(launcherImage);
        }
        // The badge shows the build type in upper case and is visible only in debug builds.
        // INVISIBLE keeps its space in the layout.
        debugBadge.setText(ChannelProvider.getBuildType().toUpperCase());
        if(ChannelProvider.isDebug()){
            debugBadge.setVisibility(View.VISIBLE);
        }else{
            debugBadge.setVisibility(View.INVISIBLE);
        }
        // False on first start, which shows the agreement dialog instead of continuing.
        boolean agreementChecked = CacheStore.getInstance().getBoolean("Agreement", false);

        // 判断用户是否同意协议
        if (agreementChecked) {
            startNextPage();
        } else {
            showUserAgreementDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_launch_activity;
    }

    @Override
    public void initView() {
        debugBadge = findViewById(R.id.iv_splash_debug);
        loadLaunchImage = findViewById(R.id.iv_load_launch);
        loadGuideImage = findViewById(R.id.iv_load_guide);
        launcherImage = findViewById(R.id.iv_launcher);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Light mode is set before super.onCreate so the splash inflates with the day theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在Activity的onCreate方法中设置启动页浅色模式
        ThemeModeManager.getInstance().setMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Deprecated
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The empty body swallows the back key, so the splash and its non-cancelable dialogs cannot be
     * left that way.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 用户隐私dialog
     */
    private void showPrivacyTipsDialog() {
        // Confirm returns to the agreement dialog and cancel finishes the activity, so declining
        // twice leaves the app.
        if (privacyTipsDialog == null) {
            privacyTipsDialog = new MessageDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您需要同意用户协议和隐私政策后才能使用消防资源网。我们非常重视对您个人信息的保护，我们承诺严格按照隐私保护政策的要求，处理和保护您的信息安全。如您不同意该政策，很遗憾我们将无法为您提供服务。")
                    .setConfirm("查看协议")
                    .setCancel("关闭应用")
                    .setCancelable(false).setListener(new MessageDialogListener() {
                @Override
                public void onPositive(BaseDialog dialog) {
                    dialog.dismiss();
                    showUserAgreementDialog();
                }

                @Override
                public void onNegative(BaseDialog dialog) {
                    dialog.dismiss();
                    finish();

                }
            })
                    .create();

        }
        privacyTipsDialog.show();
    }

    /**
     * 显示用户协议dialog
     */
    private void showUserAgreementDialog() {
        // The two links open bundled asset pages in CommonWebActivity. The two buttons go to the
        // decline and accept handlers.
        if (userAgreementDialog == null) {
            userAgreementDialog = new BaseDialog.Builder<>(this)
                    // 设置 Dialog 布局
                    .setContentView(R.layout.fc_dialog_user_agreement_tips)
                    // 设置 Dialog 动画
                    .setAnimStyle(BaseDialog.ANIM_IOS)
                    // 设置是否可取消
                    .setCancelable(false) // 设置点击事件
                    .setOnClickListener(R.id.tv_user_agreement,this::openNetworkStatement)
                    .setOnClickListener(R.id.tv_privacy_policy,this::openPrivacyPolicy)
                    .setOnClickListener(R.id.btn_dialog_no,this::onAgreementDeclined)
                    .setOnClickListener(R.id.btn_dialog_ok,this::onAgreementAccepted)
                    .create();
        }
        userAgreementDialog.show();
    }
    /**
     * The asset page opens over the dialog, which stays showing underneath.
     */
    private void openNetworkStatement(BaseDialog dialog, TextView textView) {
        CommonWebActivity.startWebView(LaunchActivity.this,"file:///android_asset/"+"network.html",false);
    }
    private void openPrivacyPolicy(BaseDialog dialog, TextView textView) {
        CommonWebActivity.startWebView(LaunchActivity.this,"file:///android_asset/"+"privacy.html",false);
    }
    /**
     * Declining swaps this dialog for the privacy tips dialog rather than closing the app.
     */
    private void onAgreementDeclined(BaseDialog dialog, TextView textView) {
        // 隐藏当前对话框
        dialog.dismiss();
        // 显示下一个dialog
        showPrivacyTipsDialog();
    }
    /**
     * Navigation is scheduled first, then the flag is stored and the setup calls run, all on this
     * click and well before the 1.5 s delay ends.
     */
    private void onAgreementAccepted(BaseDialog dialog, Button button) {
        // 隐藏当前对话框
        dialog.dismiss();
        // 下一步执行跳转
        startNextPage();

        // Persisting the flag makes later starts go straight from initData to startNextPage.
        CacheStore.getInstance().putBoolean("Agreement", true);


        // Within this class, these setup calls run only on acceptance; later starts with the
        // stored flag do not reach them.
        CrashReport.initCrashReport(FcAppApplication.sInstance, ChannelProvider.getBuglyId(), ChannelProvider.isDebug());
        X5Initializer.initSdk();//内核预加载
        X5Initializer.initTbsX5();//内核预加载
        FcAppApplication.registerWeiXin(FcAppApplication.sInstance);
    }

    /**
     * The image request and the 1.5 s timer run side by side, and the timer does not wait for the
     * response.
     */
    private void startNextPage() {

        // 获取启动页图片
        fetchLaunchImage();
        // 延迟1.5s跳转
        postDelayed(new Runnable() {
            // The guide-skip key is the version name plus "skip", for example "2.1.0skip", so each
            // new version shows the guide until that key is set.
            @Override
            public void run() {
                // 判断是否已跳过引导页
                if (CacheStore.getInstance().getBoolean(ChannelProvider.getVersionName() + "skip", false)) {
                    // 跳转到首页
                    MainActivity.start(getContext());
                    finish();
                } else {
                    // 跳转到新手引导页
                    GuideActivity.start(LaunchActivity.this, launchBean);
                    finish(); // 跳转到新手引导页面后将启动页出栈
                }
            }
        }, 1_500);
    }
    private void fetchLaunchImage() {

        EasyHttp.get(this).api(new LaunchImageApi())
                .request(new HttpCallback<LaunchImageApi.RootBean>(this) {
                    // The empty onStart and onFail override the base callback without calling
                    // super, so its start and failure handling does not run and a failure is
                    // silent.
                    @Override
                    public void onStart(Call call) {
                    }
                    @Override
                    public void onSucceed(LaunchImageApi.RootBean data) {
                        super.onSucceed(data);
                        if (data == null) {
                            return;
                        }
                        // Code 0 stores an empty URL with no expiry, so the next start loads no
                        // stale launch image.
                        if(data.getCode() == 0){
                            CacheStore.getInstance().putStringNoExpire("launchImageUrl","");
                            return;
                        }
                        if (data.getLaunch() == null) {
                            return;
                        }
                        launchBean = data.getLaunch();

                        // Only a non-empty launch URL is loaded and cached. The guide image is
                        // loaded whatever its value.
                        String launchImageUrl = launchBean.getImg1();
                        if (!TextUtils.isEmpty(launchImageUrl)) {
                            ImageLoader.load(loadLaunchImage, launchImageUrl);

                            CacheStore.getInstance().putStringNoExpire("launchImageUrl",launchImageUrl);
                        }
                        ImageLoader.load(loadGuideImage,launchBean.getImg2());
                    }
                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }
}
