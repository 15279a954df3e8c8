/*
 * Builds the profile tab. The layout holds a CustomViewStub whose content is inflated when
 * initData makes it visible; only then does initViewLazy bind the views, hide unused entries,
 * register clicks and subscribe to LiveEventBus events. showUserInfo fills the header and counters
 * from the user info cached in UserDataUtils, or resets them to a logged-out state. For a shown
 * user it then calls getUserState, which overwrites the counters with server values. onClick opens
 * a few entries without login; the rest need isLogin and open either native activities or member
 * web pages built with the user id.
 */
package com.talretix.control.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.talretix.control.bean.UserStateBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.UserStateApi;
import com.talretix.control.ui.FcLoginActivity;
import com.talretix.control.ui.MainActivity;
import app.mine.home.SettingClickListener;
import app.util.ImageLoader;
import com.talretix.control.utils.MyFootprintUtils;
import com.talretix.control.utils.UserDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.other.AppConfig;
import com.hjq.demo.ui.activity.AboutActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.SettingBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 *  1 创建 ViewStub 项目操作
 *  2 ViewStub 监听和显示隐藏页面操作
 *  3 事件点击操作
 */
public final class MyFragment extends TitleBarFragment<MainActivity> {

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Transparent status bar with light text over the header, and a white navigation bar with
        // dark icons; fitsSystemWindows(false) lets the content draw under the status bar, and the
        // toolbar is padded later through ImmersionBar.setTitleBar.
        return ImmersionBar.with(this)
                // 状态栏字体是否为深色
                .statusBarDarkFont(false)
                //状态栏
                .statusBarColor(com.hjq.base.R.color.transparent)
                .transparentStatusBar()
                .navigationBarColor(com.hjq.base.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false);
    }

    /**
     * Returns the opposite of the TitleBarFragment value instead of a constant, so it flips
     * whenever that default changes.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_my_fragment_md_view_stub;
    }

    /**
     * Left empty because the views sit inside the view stub and do not exist until it inflates;
     * binding happens in initViewLazy.
     */
    @Override
    protected void initView() {

    }

    /**
     * Header and counter views stay null until initViewLazy runs on stub inflation; showUserInfo,
     * getUserState and the event observers all expect them to be bound.
     */
    ImageView iv_avatar;
    TextView tv_user_name,tv_edit,tv_welcome,tv_login
            ,tv_my_attention,tv_my_qa,tv_my_footmark,tv_my_collect,tv_my_integral
            ,tv_letter_num;
    SettingBar sb_setting_about;
    /**
     * Runs from the stub's onInflate callback; every lookup here targets views inside the inflated
     * content.
     */
    protected void initViewLazy(){
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_edit = findViewById(R.id.tv_edit);
        tv_welcome = findViewById(R.id.tv_welcome);
        tv_login = findViewById(R.id.tv_login);
        tv_my_attention = findViewById(R.id.tv_my_attention);
        tv_my_qa = findViewById(R.id.tv_my_qa);
        tv_my_footmark = findViewById(R.id.tv_my_footmark);
        tv_my_collect = findViewById(R.id.tv_my_collect);
        tv_my_integral = findViewById(R.id.tv_my_integral);
        tv_letter_num = findViewById(R.id.tv_letter_num);

        sb_setting_about = findViewById(R.id.sb_setting_about);


        /********隐藏项********/
        findViewById(R.id.sb_my_question_bank).setVisibility(View.GONE);
        findViewById(R.id.sb_push_manage).setVisibility(View.GONE);
        findViewById(R.id.sb_to_do).setVisibility(View.GONE);
        findViewById(R.id.sb_skin_set).setVisibility(View.GONE);
        findViewById(R.id.sb_apply_expert).setVisibility(View.GONE);


        // These three are passed as view objects and the rest by id; all of them end up in
        // onClick.
        setOnClickListener(tv_login,tv_edit,sb_setting_about);

        setOnClickListener(
                R.id.sb_my_drafts, R.id.sb_my_topic
                , R.id.sb_publish_article
                , R.id.sb_my_article
                , R.id.sb_post_questions
                , R.id.sb_answer
                , R.id.sb_recycle_bin
                , R.id.sb_skin_set

                , R.id.ll_my_follow
                , R.id.ll_my_integral
                , R.id.ll_my_ask
                , R.id.ll_my_foot_mark
                , R.id.ll_my_collect

                , R.id.fl_letter
                , R.id.iv_letter

                , R.id.sb_feedback
                , R.id.sb_setting_help
                , R.id.sb_apply_expert
                , R.id.sb_my_question_bank
                , R.id.sb_my_fans
                , R.id.iv_setting
        );

        // 设置toolbar沉浸
        Toolbar mToolBar = findViewById(R.id.tb_home_title);
        // Pads the toolbar by the status bar height, which is needed because createStatusBarConfig
        // turns off fitsSystemWindows.
        ImmersionBar.setTitleBar(getActivity(), mToolBar);

        // The observer is bound to this fragment's lifecycle. A "logout" payload hides the user
        // header; any other value re-reads the cached user info and shows it.
        LiveEventBus.get("change_user_info", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String info) {
                showUserInfo(!"logout".equals(info));
            }
        });

        LiveEventBus.get("show_my_footprint_num", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String info) {
                // Ignores the event when no user is cached; otherwise it reloads the local
                // footprint count and fetches the server counters again.
                if (UserDataUtils.getInstance().getUserInfo() == null) return;
                tv_my_footmark.setText(String.valueOf(MyFootprintUtils.getFootprintNum()));
                getUserState();
            }
        });

    }

    @Override
    protected void initData() {
        // Making the stub visible is what inflates its content and fires onInflate, so the
        // listener must be set first or initViewLazy would never run.
        CustomViewStub cvs_content = findViewById(R.id.cvs_content);
        cvs_content.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                initViewLazy();
                // The version label is set here because sb_setting_about exists only after
                // inflation.
                sb_setting_about.setRightText(" V" + AppConfig.getVersionName());
            }

            @Override
            public void onVisibility(CustomViewStub stub, int visibility) {

            }
        });
        //设置数据显示后再加载显示
        cvs_content.setVisibility(View.VISIBLE);

        // Runs after the visibility change, so the views are already bound; with no cached user it
        // returns early and leaves the views as inflated.
        showUserInfo(true);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends no request without a cached user. The response is applied only when code is 1. The
     * counters then take server values: the Q&A figure is questions plus answers, and the
     * unread-message badge is hidden when its count is 0.
     */
    private void getUserState() {
        if (UserDataUtils.getInstance().getUserInfo() == null) return;
        EasyHttp.post(this)
                .api(new UserStateApi())
                .request(new HttpCallback<UserStateBean>(this) {
                    @Override
                    public void onSucceed(UserStateBean responseInfo) {
                        if (responseInfo == null) {
                            return;
                        }
                        if (responseInfo.getCode() == 1) {
                            //更新用户信息
                            tv_my_attention.setText(String.valueOf(responseInfo.getFollows()));
                            tv_my_qa.setText(String.valueOf(responseInfo.getQuestions() + responseInfo.getAnswers()));
                            tv_my_collect.setText(String.valueOf(responseInfo.getFavs()));
                            tv_my_integral.setText(String.valueOf(responseInfo.getPoints()));
                            tv_letter_num.setVisibility(responseInfo.getUnread_sms() == 0 ? View.GONE : View.VISIBLE);
                            tv_letter_num.setText(String.valueOf(responseInfo.getUnread_sms()));
                        }
                    }
                });
    }
    


    @SingleClick
    @Override
    public void onClick(View view) {
        // About, settings, feedback, help and skin entries open regardless of login state; every
        // other id needs isLogin, and tv_login is kept out of that branch.
        int vid = view.getId();
        if (vid == R.id.sb_setting_about) {
            startActivity(AboutActivity.class);
            return;
        }

        // 设置
        if (vid == R.id.iv_setting) {
            toSet();
        } else if (vid == R.id.sb_feedback) {
            // 反馈
            startActivity(FeedbackActivity.class);
        } else if (vid == R.id.sb_setting_help) {
            // 帮助中心
            startActivity(HelpCategoryActivity.class);
        } else if (vid == R.id.sb_skin_set) {
            // 皮肤设置
            startActivity(FcDarkModeSetActivity.class);
        } else if (UserDataUtils.getInstance().isLogin() && vid != R.id.tv_login) {
            // The letter icon and its surrounding frame both lead to the same private-message
            // screen.
            if (vid == R.id.iv_letter || vid == R.id.fl_letter) {
                //我的私信
                startActivity(MyPersonalLetterActivity.class);
            }
            else if (vid == R.id.tv_edit) {
                //编辑用户信息
                startActivity(FcPersonalDataActivity.class);
            } else if (vid == R.id.sb_apply_expert) {
                //申请专家
                startActivity(ApplyExpertActivity.class);
            } else if (vid == R.id.sb_my_fans) {
                //我的粉丝
                startActivity(MyFansActivity.class);
            } else if (vid == R.id.sb_my_question_bank) {
                //我的题库
                startActivity(MyQuestionBankActivity.class);
            } else if (vid == R.id.ll_my_follow) {
                //我的关注
                startActivity(MyFollowActivity.class);
            } else if (vid == R.id.ll_my_ask) {
                //我的问答
                startActivity(MyAskActivity.class);
            } else if (vid == R.id.ll_my_foot_mark) {
                //我的足迹
                startActivity(MyFootMarkActivity.class);
            } else if (vid == R.id.ll_my_collect) {
                //我的收藏
                startActivity(MyCollectActivity.class);
            } else if (vid == R.id.sb_my_drafts) {
                // 草稿箱
                String url = String.format("https://b.portal.example/member/app/drafts/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                // Each member web page is built from its path plus the cached user id, and the
                // getPwd value, prefixed with "pwd=", is passed as the second argument to
                // CommonWebActivity.start. These branches read getUserInfo without a null check
                // and are reached only when isLogin returned true.
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_my_topic) {
                // 我的话题
                String url = String.format("https://b.portal.example/member/app/my_topic/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_publish_article) {
                // 发布文章
                String url = String.format("https://b.portal.example/member/app/add/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_my_article) {
                // 我的文章
                String url = String.format("https://b.portal.example/member/app/my_article/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_post_questions) {
                // 我的提问
                String url = String.format("https://b.portal.example/member/app/ask/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_answer) {
                // 回答我的
                String url = String.format("https://b.portal.example/member/app/reply_tome/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.sb_recycle_bin) {
                // 回收箱
                String url = String.format("https://b.portal.example/member/app/recycling/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            } else if (vid == R.id.ll_my_integral) {
                // 我的积分
                String url = String.format("https://b.portal.example/member/app/points/?userid=%s"
                        , UserDataUtils.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserDataUtils.getInstance().getUserInfo().getPwd());
            }
        }
    }
    private void login() {
        startActivity(FcLoginActivity.class);
    }

    /**
     * Opens settings with a callback that switches this screen to its logged-out state.
     */
    private void toSet(){
        //登录设置
        FcSettingActivity.start(getAttachActivity(), new SettingClickListener(() -> {
            showUserInfo(false);
        }));
    }

    /**
     * With show true and no cached user, it returns without changes. Otherwise it swaps visibility
     * between the user header (avatar, name, edit) and the login prompt, and counters come from
     * the cached user or reset to "0". For a shown user it also loads the avatar and nickname and
     * refreshes from the server via getUserState. Example: a logout event calls this with false,
     * so the counters read 0 and tv_login becomes visible.
     */
    private void showUserInfo(boolean show) {
        if (show && UserDataUtils.getInstance().getUserInfo() == null) return;

        iv_avatar.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_user_name.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_edit.setVisibility(show ? View.VISIBLE : View.GONE);
        tv_login.setVisibility(show ? View.GONE : View.VISIBLE);
        tv_welcome.setVisibility(show ? View.GONE : View.VISIBLE);
        tv_my_attention.setText(show ? String.valueOf(UserDataUtils.getInstance().getUserInfo().getFollows()) : "0");
        // The Q&A counter is the sum of questions and answers, so 3 questions and 5 answers show
        // 8, the same sum getUserState writes.
        tv_my_qa.setText(show ? String.valueOf(UserDataUtils.getInstance().getUserInfo().getQuestions()
                + UserDataUtils.getInstance().getUserInfo().getAnswers()) : "0");
        // The footprint count comes from MyFootprintUtils, not from the user info or the server
        // response.
        tv_my_footmark.setText(show ? String.valueOf(MyFootprintUtils.getFootprintNum()) : "0");
        tv_my_collect.setText(show ? String.valueOf(UserDataUtils.getInstance().getUserInfo().getFollows()) : "0");
        tv_my_integral.setText(show ? String.valueOf(UserDataUtils.getInstance().getUserInfo().getPoints()) : "0");

        if (show) {
            ImageLoader.loadAvatar(iv_avatar, UserDataUtils.getInstance().getUserInfo().getFace());
            tv_user_name.setText(UserDataUtils.getInstance().getUserInfo().getNickname());
            getUserState();
        }

    }


}
