/*
 * Runs the settings screen: initView binds nine rows to onClick, which dispatches on the view id
 * to update checks, password reset, bundled agreement pages, a customer-service dialog, cache
 * clearing, logout and account deletion. Password, logout and deletion first check UserSession and
 * stop with a toast when no user is stored. Logging out ends in clearLoginAndFinish, which empties
 * the session, sets RESULT_OK and finishes; start turns that result into callback.onConfirm and
 * any other result into onCancel. Cache clearing splits work between the main thread and
 * ThreadPool, then posts back to refresh the size shown.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config.Callback;
import app.ui.dialog.UpdateDialogs;
import app.util.IntentUtils;
import app.util.MarketUtils;
import app.util.UserSession;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import demo.manager.CacheUtils;
import demo.manager.ThreadPool;
import com.hjq.demo.ui.dialog.MessageDialog;

import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.UpDateApi;
import com.talretix.control.ui.FcLogoutActivity;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;

import okhttp3.Call;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.demo.ui.dialog.UpdateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 设置界面
 */
public final class FcSettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener {

    /**
     * Shows the current cache size in its right text; it is set in initData and again by
     * refreshCacheSize after clearing.
     */
    private SettingBar mCacheBar;
    /**
     * Flipped by tapping the whole sb_setting_auto row in onClick, not only the switch itself.
     */
    private SwitchButton mAutoSwitch;


    /** 我的密码 */
    private SettingBar mPasswordBar;

    /**
     * Built lazily by showWeChatDialog on first use and then reused, so its listener and message
     * are created only once per activity.
     */
    public BaseDialog weChatDialog;

    /**
     * Built lazily by showQqDialog and then reused, like weChatDialog.
     */
    public BaseDialog qqDialog;

    /**
     * Static entry point used by the logout confirm dialog and by the callback handed to
     * FcLogoutActivity to reach the private clearLoginAndFinish.
     */
    public static void exitLogin(FcSettingActivity activity) {
        activity.clearLoginAndFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_setting_activity;
    }



    /**
     * Must run before initData, which reads mCacheBar assigned here.
     */
    @Override
    public void initView() {
        mPasswordBar = findViewById(R.id.sb_setting_password);
        mCacheBar = findViewById(R.id.sb_setting_cache);
        mAutoSwitch = findViewById(R.id.sb_setting_switch);

        // This anonymous listener is the one attached to the switch and shows a toast naming the
        // new state.
        mAutoSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton b, boolean checked) {
                toast(checked ? "个性化推荐已打开" : "个性化推荐已关闭");
            }
        });


        // Every id here is routed to onClick, so a row added to this list needs a matching branch
        // there.
        setOnClickListener(R.id.sb_setting_update, R.id.sb_setting_password, R.id.sb_setting_agreement, R.id.sb_setting_privacy_policy, R.id.sb_setting_service, R.id.sb_setting_cache, R.id.sb_setting_auto, R.id.sb_setting_exit, R.id.sb_setting_logout);
    }

    /**
     * Reads the cache size once when the screen opens; it is not refreshed again until a clear
     * finishes.
     */
    @Override
    public void initData() {
        // 获取应用缓存大小
        mCacheBar.setRightText(CacheUtils.getCacheSize(FcSettingActivity.this));
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        toast(checked);
    }

    @ClickCheck
    @Override
    public void onClick(View v) {

        // Tapping the row inverts the switch's current state.
        if (v.getId() == R.id.sb_setting_auto) {
            mAutoSwitch.setChecked(!mAutoSwitch.isChecked());
        } else if (v.getId() == R.id.sb_setting_update) {
            // 检查应用更新
            checkUpdate();
        }  else if (v.getId() == R.id.sb_setting_password) {
            //我的密码
            if(UserSession.getInstance().getUserInfo()==null){
                // Password reset needs a logged-in user; with no user info the click ends here.
                toast("请先登录！");
                return;
            }
            FcPasswordResetActivity.start(getActivity(),"","");
        } else if (v.getId() == R.id.sb_setting_agreement) {
            // 查看用户协议
            CommonWebActivity.start(this, "file:///android_asset/network.html", false);
        } else if (v.getId() == R.id.sb_setting_privacy_policy) {
            // Both legal pages are files bundled in the app's assets and are shown through
            // CommonWebActivity.
            CommonWebActivity.start(this, "file:///android_asset/privacy.html", false);
        } else if (v.getId() == R.id.sb_setting_service) {
            //客服中心
            new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.fc_dialog_service)
                    .setAnimStyle(AnimAction.ANIM_IOS)
                    .setCanceledOnTouchOutside(false)
                    .setOnClickListener(R.id.iv_close,  (dialog, view) -> dialog.dismiss())
                    .setOnClickListener(R.id.tv_wechat_num, (dialog, view) -> onWeChatNumClick(dialog, view))
                    .setOnClickListener(R.id.tv_qq_num, (dialog, view) -> onQqNumClick(dialog, view))
                    .setOnKeyListener((dialog, event) -> {
                        // Any key event, including back, closes the service dialog; returning
                        // false reports the event as not handled.
                        dialog.dismiss();
                        return false;
                    })
                    .show();

        } else if (v.getId() == R.id.sb_setting_cache) {
            // 清除缓存
            Glide.get(getActivity()).clearMemory();
            // Glide's memory cache is cleared here on the main thread, while disk clearing is sent
            // to ThreadPool because Glide requires it off the main thread.
            ThreadPool.getInstance().execute(()->clearCacheAsync());
        }  else if (v.getId() == R.id.sb_setting_exit) {
            // Logging out is only offered when a user is stored in the session.
            if(UserSession.getInstance().getUserInfo()==null){
                toast("您还未登录！");
                return;
            }
            // 退出登录
            new MessageDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("是否确定退出？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener(){

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Confirming clears the session and closes this screen with RESULT_OK.
                            FcSettingActivity.exitLogin(FcSettingActivity.this);
                        }
                    }).show();
        } else if (v.getId() == R.id.sb_setting_logout) {
            //注销登录
            if(UserSession.getInstance().getUserInfo()==null){
                // Account deletion is likewise only offered to a logged-in user.
                toast("您还未登录！");
                return;
            }
            // 注销登录
            new MessageDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("您确定注销该账号吗？注销后您账号下的所有数据都将被清除，无法恢复，请谨慎操作！！！")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener(){

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The lambda given to FcLogoutActivity is what clears the local
                            // session on this path; this screen does not clear it when the dialog
                            // is confirmed.
                            FcLogoutActivity.start(((BaseActivity)getActivity()), () -> FcSettingActivity.exitLogin(FcSettingActivity.this));
                        }
                    }).show();
        }

    }



    /**
     * 检查应用更新
     */
    private void checkUpdate(){
        // Shows a loading dialog that onEnd hides once the request ends.
        showDialog();
        EasyHttp.get(FcSettingActivity.this).api(new UpDateApi()).request(new HttpCallback<UpDateApi.RootBean>(this){
            @Override
            public void onSucceed(UpDateApi.RootBean result) {
                super.onSucceed(result);
                // Only code 1 counts as an update; a null result or any other code falls through
                // to the no-update toast.
                if(result!=null&&result.getCode()==1){
                    UpDateApi.UpDateBean bean=result.getResult();
                    // Chooses between two dialogs: with appStore 1 and a MarketUtils vendor check
                    // true or the named package installed, the store-style dialog is used;
                    // otherwise, e.g. appStore 0, the built-in dialog with the download URL is
                    // used.
                    if(bean.getAppStore()==1&&(
                            (MarketUtils.isHuawei()||MarketUtils.isXiaomi()
                            ||MarketUtils.isOppo()||MarketUtils.isVivo()
                            ||MarketUtils.isXiaomi()||MarketUtils.isPackageInstalled(FcSettingActivity.this.getContext(),"com.tencent.android.qqdownloader"))
                    )){
                        // This dialog gets no download URL; status 1 makes its cancel button
                        // visible.
                        new UpdateDialogs.UpdateDialog(FcSettingActivity.this.getContext())
                                .setTitle(bean.getVersion()+"")
                                .setCancelVisible(bean.getStatus()==1?true:false)
                                .setContent(bean.getContent())
                                .show();
                        // Returning keeps the built-in dialog and the no-update toast from also
                        // appearing.
                        return;
                    }
                    // Here status 1 is passed as setForceUpdate(true), and the download URL from
                    // the response is handed over.
                    new UpdateDialog.Builder(FcSettingActivity.this.getContext())
                            .setVersionName(bean.getVersion()+"")
                            .setForceUpdate(bean.getStatus()==1?true:false)
                            .setUpdateLog(bean.getContent())
                            .setDownloadUrl(bean.getUrl())
                            .show();
                    return ;
                }
                // Reached when the result is null or its code is not 1.
                FcSettingActivity.this.toast(R.string.update_no_update);

            }



            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Runs after the request finishes, so the loading dialog from checkUpdate is
                // closed on success and on failure.
                FcSettingActivity.this.hideDialog();
            }
        });

    }

    /** 清除成功刷新缓存 */
    private void refreshCacheSize() {
        // Recomputes the size from CacheUtils; clearCacheAsync posts this call back to the main
        // thread because it updates a view.
        mCacheBar.setRightText(CacheUtils.getCacheSize(getActivity()));
    }

    //复制微信号
    private void onWeChatNumClick(BaseDialog dialog,View view) {
        // Copies the fixed ID to the clipboard first, then asks before leaving the app.
        IntentUtils.copyToClipboard(getContext(),"wx_service_demo");
        showWeChatDialog();
    }

    //复制QQ群号
    private void onQqNumClick(BaseDialog dialog,View view) {
        // Copies the fixed group number, then shows the confirm dialog.
        IntentUtils.copyToClipboard(getContext(),"100200300");
        showQqDialog();
    }

    /** 异步清除缓存 */
    private void clearCacheAsync() {
        // 清除应用缓存
        CacheUtils.clearWebData(this);
        // 清除图片缓存
        Glide.get(getActivity()).clearDiskCache();
        // This method runs on a ThreadPool worker, so the view update is posted to the main thread
        // after both caches are cleared.
        post(()->refreshCacheSize());
    }

    //展示QQ群对话框
    private void showQqDialog() {
        // create builds the dialog without showing it; the show call below runs on every tap, the
        // first included.
        if (qqDialog == null) {
            qqDialog= new MessageDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("正在离开示例平台，打开qq...")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setCanceledOnTouchOutside(false)
                    .setListener(new MessageDialog.OnListener(){

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Both delays count from confirm: the toast appears at 350 ms and the
                            // app opens at 800 ms, about 450 ms after the toast.
                            dialog.dismiss();
                            postDelayed(()->
                            showOpeningQq(),350);
                            //跳转qq
                            postDelayed(()->
                                openQqGroupCard(),800);

                        }
                        /** 显示正在打开QQ的提示 */
                        private void showOpeningQq(){
                            toast("正在打开QQ...");
                        }

                        /** 打开QQ群 */
                        private void openQqGroupCard(){
                            // Uses the same group number that onQqNumClick copied.
                            IntentUtils.openQqGroupCard(getContext(),"100200300");
                        }

                    }).create();
        }
        qqDialog.show();
    }
    //展示微信号对话框
    private void showWeChatDialog() {
        // Built once with create and shown on every tap, as in showQqDialog.
        if (weChatDialog == null) {
            weChatDialog = new MessageDialog.Builder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("正在离开示例平台，打开微信...")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setCanceledOnTouchOutside(false)
                    .setListener(new MessageDialog.OnListener(){

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Same timing as the QQ dialog: toast at 350 ms, launch at 800 ms
                            // after confirm.
                            dialog.dismiss();
                            postDelayed(()->
                            showOpeningWeChat(),350);
                            //跳转微信
                            postDelayed(()->
                            openWeChat(),800);

                        }
                        /** 显示正在打开微信的提示 */
                        private void showOpeningWeChat(){
                            toast("正在打开微信...");
                        }

                        /** 打开微信 */
                        private void openWeChat(){
                            IntentUtils.openWeChat(getContext());
                        }

                    }).create();
        }
        weChatDialog.show();
    }


    /**
     * 清除登录信息并且销毁当前界面
     */
    private void clearLoginAndFinish(){// 清空用户的数据
        // A null user info is what the UserSession checks in onClick treat as logged out.
        UserSession.getInstance().setUserInfo(null);
        // RESULT_OK is the value that start's result callback maps to callback.onConfirm.
        setResult(RESULT_OK);
        finish();
    }


    public interface ConfirmHandler { void onConfirmed(); }

    /**
     * Launches for a result; a null callback ignores the outcome, RESULT_OK calls onConfirm, and
     * any other code, such as leaving with back, calls onCancel.
     */
    @SingleClick
    public static void start(BaseActivity activity, Callback callback) {

        Intent intent = new Intent(activity, FcSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the starting context is not an Activity.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, (resultCode, data) -> {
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
}
