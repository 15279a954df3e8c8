/*
 * Drives the profile tab of the main screen. Its content is inflated lazily through a view stub,
 * and the header and counters are bound either to the cached session user or to a logged-out
 * state, then refreshed from the server. The view fields exist only after bindViews runs from the
 * stub's inflate callback, so bindUserInfo, loadUserState and the event-bus observers all rely on
 * initData having made the stub visible first. onClick opens a few entries for anyone; the rest
 * need a session and either start an activity or open a member web page for the current user.
 * Sharing first resolves a description, then shows a three-entry menu.
 */
package app.mine.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.util.FootprintStore;
import app.util.ImageLoader;
import app.util.IntentUtils;
import app.util.ShareUtils;
import app.util.UserSession;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.ui.dialog.ActionMenu;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.bean.UserStateBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.UrlReq;
import com.talretix.control.http.api.UserStateApi;
import com.talretix.control.ui.FcLoginActivity;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.mine.ApplyExpertActivity;
import com.talretix.control.ui.mine.FcDarkModeSetActivity;
import com.talretix.control.ui.mine.FcPersonalDataActivity;
import com.talretix.control.ui.mine.FcSettingActivity;
import com.talretix.control.ui.mine.FeedbackActivity;
import com.talretix.control.ui.mine.HelpCategoryActivity;
import com.talretix.control.ui.mine.MyAskActivity;
import com.talretix.control.ui.mine.MyFansActivity;
import com.talretix.control.ui.mine.MyFollowActivity;
import com.talretix.control.ui.mine.MyFootMarkActivity;
import com.talretix.control.ui.mine.MyPersonalLetterActivity;
import com.talretix.control.ui.mine.MyQuestionBankActivity;
import com.hjq.demo.R;
import com.hjq.demo.ui.activity.AboutActivity;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.SettingBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class MineFragment extends TitleBarFragment<MainActivity> {
    /**
     * All view fields stay null until bindViews assigns them, so any method that writes to them
     * must not run before the stub has inflated.
     */
    public TextView loginView;
    public TextView userNameView;
    public TextView welcomeView;
    public TextView attentionCountView;
    public TextView qaCountView;
    public TextView footmarkCountView;
    public TextView collectCountView;
    public TextView integralView;
    public TextView letterCountView;
    public TextView editView;
    public ImageView avatarView;
    public SettingBar aboutSettingBar;
    /**
     * Filled from a successful user-state response. While it is non-empty, fetchShareDescription
     * reuses it and makes no request. It starts empty, so sharing before the state has loaded
     * takes the network path.
     */
    private String shareDescription = "";

    /**
     * Requests the signed-in user's counters and overwrites the values that bindUserInfo took from
     * the cached session. No request is made without a session user. A response is applied only
     * when its code is 1; a null body or any other code leaves every view as it was.
     */
    private void loadUserState() {
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        EasyHttp.post(this).api(new UserStateApi()).request(new HttpCallback<UserStateBean>(this) {
            @Override
            public void onSucceed(UserStateBean result) {
                if (result == null) {
                    return;
                }

                if (result.getCode() == 1) {
                    attentionCountView.setText(String.valueOf(result.getFollows()));
                    // Questions and answers share one counter, so 3 questions and 5 answers show
                    // as 8.
                    qaCountView.setText(String.valueOf(result.getQuestions() + result.getAnswers()));
                    collectCountView.setText(String.valueOf(result.getFavs()));
                    integralView.setText(String.valueOf(result.getPoints()));
                    // The unread badge is hidden at zero, but its text is still set so it is
                    // already correct when a later count makes it visible.
                    letterCountView.setVisibility(result.getUnread_sms() == 0 ? View.GONE : View.VISIBLE);
                    letterCountView.setText(String.valueOf(result.getUnread_sms()));
                    shareDescription = result.getDescription();
                }
            }
        });
    }

    /**
     * Switches the header to the logged-out layout with every counter at 0, then posts -1 on the
     * refresh_rule_web_h5 key for whatever observes it.
     */
    private void resetLoginState() {
        bindUserInfo(false);
        LiveEventBus.get("refresh_rule_web_h5").post(-1);
    }

    private void openLogin() {
        startActivity(FcLoginActivity.class);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Public entry point that only resets to the logged-out state; it sends no server request.
     */
    public void refreshData() {
        resetLoginState();
    }

    /**
     * Resolves the share text in up to two steps. It uses the cached description if there is one;
     * otherwise it sends a GET through UrlReq and parses the HTML body for the content of its
     * first meta description tag. A parse exception or a failed request both call showShareSheet
     * with an empty string, which selects the default text. A null or empty body shows no menu at
     * all.
     */
    private void fetchShareDescription() {
        if (!TextUtils.isEmpty(shareDescription)) {
            showShareSheet(shareDescription);
            return;
        }

        EasyHttp.get(this).api(new UrlReq("")).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String result) {
                if (null != result) {
                    if (result.length() > 0) {
                        String description = "";
                        try {
                            Document doc = Jsoup.parse(result);
                            // first() yields null when the page has no such tag, and description
                            // then stays empty.
                            Element el = doc.select("meta[name=description]").first();

                            if (el != null) {
                                description = el.attr("content");
                            }
                            timber.log.Timber.i("lll description:" + description);
                            showShareSheet(description);
                        } catch (Exception e) {
                            showShareSheet("");
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showShareSheet("");
            }
        });
    }

    /**
     * Builds a three-item action menu over content, which is the given description, or a fixed
     * default text when that is null or empty. Position 0 shares the download page through
     * ShareUtils with a thumbnail drawable, and position 1 does so through ShareUtils with the
     * extra argument 2. Any other position joins title, content, link and a source line with
     * newlines and hands the result to IntentUtils.shareText.
     */
    private void showShareSheet(String description) {
        // Declared final so the anonymous listener below can capture it.
        final String content = TextUtils.isEmpty(description) ? "规范查询，一触即达；消防资源，尽在掌握。示例学堂APP，赶紧下载体验吧。" : description;
        List<String> list = new ArrayList<>();
        list.add("微信好友");
        list.add("微信朋友圈");
        list.add("其他");
        new ActionMenu.Builder(requireContext())
                .setList(list)
                .setListener(new ActionMenu.OnSelectListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int itemPosition, String data) {
                        if (itemPosition == 0) {
                            ShareUtils.shareWebPageWithThumb(getContext(), "示例学堂APP下载", content, "https://www.portal.example/app/down/", R.drawable.share_logo, "");
                        } else if (itemPosition == 1) {
                            ShareUtils.shareWebPage(getContext(), "示例学堂APP下载", content, "https://www.portal.example/app/down/", 2);
                        } else {
                            final String text = "示例学堂APP下载" + "\n" + content + "\n" + "https://www.portal.example/app/down/" + "\n来自：示例学堂App";
                            IntentUtils.shareText(getContext(), text);
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        ActionMenu.OnSelectListener.super.onCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * Switches the header between its two layouts. True shows the avatar, name and edit entry and
     * hides the login and welcome texts; false does the opposite and sets every counter to 0.
     * Asking for the signed-in layout with no session user returns at once and changes nothing. In
     * the signed-in case the counters are first filled from the cached session user and the
     * footprint store, and loadUserState then replaces them with server values.
     */
    private void bindUserInfo(boolean isUserExist) {
        if (isUserExist && UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        avatarView.setVisibility(isUserExist ? View.VISIBLE : View.GONE);
        userNameView.setVisibility(isUserExist ? View.VISIBLE : View.GONE);
        editView.setVisibility(isUserExist ? View.VISIBLE : View.GONE);
        loginView.setVisibility(isUserExist ? View.GONE : View.VISIBLE);
        welcomeView.setVisibility(isUserExist ? View.GONE : View.VISIBLE);
        attentionCountView.setText(isUserExist ? String.valueOf(UserSession.getInstance().getUserInfo().getFollows()) : "0");
        qaCountView.setText(isUserExist ? String.valueOf(UserSession.getInstance().getUserInfo().getQuestions() + UserSession.getInstance().getUserInfo().getAnswers()) : "0");
        // The footprint count comes from FootprintStore, not from the session user.
        footmarkCountView.setText(isUserExist ? String.valueOf(FootprintStore.getFootprintCount()) : "0");
        collectCountView.setText(isUserExist ? String.valueOf(UserSession.getInstance().getUserInfo().getFollows()) : "0");
        integralView.setText(isUserExist ? String.valueOf(UserSession.getInstance().getUserInfo().getPoints()) : "0");

        if (isUserExist) {
            ImageLoader.load(avatarView, UserSession.getInstance().getUserInfo().getFace());
            userNameView.setText(UserSession.getInstance().getUserInfo().getNickname());
            loadUserState();
        }
    }

    private void openSettings() {
        // The settings screen receives a MineListener built on this fragment.
        FcSettingActivity.start(getAttachActivity(), new MineListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_my_fragment_md_view_stub;
    }

    @Override
    public void initData() {
        // bindUserInfo below needs the views that bindViews assigns in onInflate, so the listener
        // is registered before the stub is made visible.
        CustomViewStub viewStub = findViewById(R.id.cvs_content);
        viewStub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub viewStub, View view) {
                bindViews();

                // Shows the app version with a leading " V", e.g. " V1.2".
                aboutSettingBar.setRightText(" V" + com.hjq.demo.other.AppConfig.getVersionName());
            }

            @Override
            public void onVisibility(CustomViewStub viewStub, int layoutRes) {
                // 未使用
            }
        });
        viewStub.setVisibility(View.VISIBLE);
        // Starts in the signed-in layout. With no session user, bindUserInfo returns at once and
        // the layout's own initial visibility stays.
        bindUserInfo(true);
    }

    @Override
    public void initView() {}

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's answer.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @NonNull
    @org.jetbrains.annotations.NotNull
    public com.gyf.immersionbar.ImmersionBar createStatusBarConfig() {
        // Uses a transparent status bar with light icons and a white navigation bar with dark
        // icons. fitsSystemWindows is false, so content draws under the status bar; the
        // setTitleBar call in bindViews offsets the toolbar for that.
        return com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(com.hjq.base.R.color.transparent)
                .transparentStatusBar().navigationBarColor(com.hjq.base.R.color.white).navigationBarDarkIcon(true)
                .fitsSystemWindows(false);
    }

    /**
     * Runs from the stub's inflate callback. It assigns every view field, hides five entries,
     * wires clicks and subscribes to two event-bus keys. The hidden entries still receive click
     * listeners, so their onClick branches remain in place if the entries are shown later.
     */
    public void bindViews() {
        avatarView = findViewById(R.id.iv_avatar);
        userNameView = findViewById(R.id.tv_user_name);
        editView = findViewById(R.id.tv_edit);
        welcomeView = findViewById(R.id.tv_welcome);
        loginView = findViewById(R.id.tv_login);
        attentionCountView = findViewById(R.id.tv_my_attention);
        qaCountView = findViewById(R.id.tv_my_qa);
        footmarkCountView = findViewById(R.id.tv_my_footmark);
        collectCountView = findViewById(R.id.tv_my_collect);
        integralView = findViewById(R.id.tv_my_integral);
        letterCountView = findViewById(R.id.tv_letter_num);
        aboutSettingBar = findViewById(R.id.sb_setting_about);

        findViewById(R.id.sb_my_question_bank).setVisibility(View.GONE); // 我的题库
        findViewById(R.id.sb_push_manage).setVisibility(View.GONE); //推送管理
        findViewById(R.id.sb_to_do).setVisibility(View.GONE); //待办列表
        findViewById(R.id.sb_skin_set).setVisibility(View.GONE);//皮肤设置
        findViewById(R.id.sb_apply_expert).setVisibility(View.GONE);//申请专家


        // Routes clicks on both these view references and the ids below to this fragment's
        // onClick.
        setOnClickListener(loginView, editView, aboutSettingBar);
        setOnClickListener(R.id.sb_my_drafts, R.id.sb_my_topic, R.id.sb_publish_article, R.id.sb_my_article, R.id.sb_post_questions, R.id.sb_answer,
                R.id.sb_recycle_bin, R.id.sb_share, R.id.iv_share, R.id.sb_my_bookmark, R.id.sb_my_note, R.id.sb_skin_set, R.id.ll_my_follow,
                        R.id.ll_my_integral, R.id.ll_my_ask, R.id.ll_my_foot_mark, R.id.ll_my_collect, R.id.fl_letter, R.id.iv_letter,
                        R.id.sb_feedback, R.id.sb_setting_help, R.id.sb_apply_expert, R.id.sb_my_question_bank, R.id.sb_my_fans, R.id.iv_setting);

        final Toolbar toolbar = findViewById(R.id.tb_home_title);
        com.gyf.immersionbar.ImmersionBar.setTitleBar(getActivity(), toolbar);

        // On change_user_info, the value logout switches to the logged-out layout; any other
        // value, null included, rebinds as signed in. The observer uses this fragment as its
        // lifecycle owner.
        LiveEventBus.get("change_user_info", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                bindUserInfo(!"logout".equals(s));
            }
        });

        // On show_my_footprint_num, nothing happens without a session user. Otherwise the local
        // footprint count is refreshed and the server counters are reloaded.
        LiveEventBus.get("show_my_footprint_num", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (UserSession.getInstance().getUserInfo() == null) {
                    return;
                }
                footmarkCountView.setText(String.valueOf(FootprintStore.getFootprintCount()));
                loadUserState();
            }
        });

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Dispatch works in three tiers. Entries that need no session are handled first and return
        // early. Without a session, the gate below drops every remaining id except tv_login.
        // Whatever is left starts an activity or opens a member web page.
        final int id=view.getId();

        if (id == R.id.sb_setting_about) {
            startActivity(AboutActivity.class);
            return; // 处理完立即返回
        }

        if (id == R.id.iv_setting) {
            openSettings();
            return;
        }

        if(id== R.id.sb_feedback){
            startActivity(FeedbackActivity.class);
            return;
        }

        if (id == R.id.sb_setting_help) {
            startActivity(HelpCategoryActivity.class);
            return;
        }

        if (id==R.id.sb_skin_set){
            startActivity(FcDarkModeSetActivity.class);
            return;
        }

        // Without a session, every id except tv_login returns here.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (id != R.id.tv_login) {
                return;
            }
        }
        if (id == R.id.iv_letter || id == R.id.fl_letter) {
            startActivity(MyPersonalLetterActivity.class);
        } else if (id == R.id.tv_edit) {
            startActivity(FcPersonalDataActivity.class);
        } else if (id == R.id.sb_apply_expert) {
            startActivity(ApplyExpertActivity.class);
        } else if (id == R.id.sb_my_fans) {
            startActivity(MyFansActivity.class);
        } else if (id == R.id.sb_my_question_bank) {
            startActivity(MyQuestionBankActivity.class);
        } else if (id == R.id.ll_my_follow) {
            startActivity(MyFollowActivity.class);
        } else if (id == R.id.ll_my_ask) {
            startActivity(MyAskActivity.class);
        } else if (id == R.id.ll_my_foot_mark) {
            startActivity(MyFootMarkActivity.class);
        } else if (id == R.id.ll_my_collect) {
            // Each member page URL takes the session user id as its userid query value and is
            // opened through CommonWebActivity with a second argument of "pwd=" followed by the
            // user's stored value. These branches call getUserInfo without a null check, so they
            // depend on isLoggedIn implying that a session user exists.
            String markUrl = String.format("https://members.portal.example/member/app/collect/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_my_drafts) {
            String markUrl = String.format("https://members.portal.example/member/app/drafts/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id==R.id.sb_my_topic){
            String markUrl = String.format("https://members.portal.example/member/app/my_topic/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_publish_article) {
            String markUrl = String.format("https://members.portal.example/member/app/add/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_my_article) {
            String markUrl = String.format("https://members.portal.example/member/app/my_article/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_post_questions) {
            String markUrl = String.format("https://members.portal.example/member/app/ask/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_answer) {
            String markUrl = String.format("https://members.portal.example/member/app/reply_tome/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_recycle_bin) {
            String markUrl = String.format("https://members.portal.example/member/app/recycling/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.ll_my_integral) {
            String markUrl = String.format("https://members.portal.example/member/app/points/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_my_bookmark) {
            String markUrl = String.format("https://members.portal.example/member/app/bookmark/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_my_note) {
            String markUrl = String.format("https://members.portal.example/member/app/notebook/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), markUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        } else if (id == R.id.sb_share) {
            // Both share entries go through the same description lookup, so a cached description
            // is reused by either of them.
            fetchShareDescription();
        } else if (id == R.id.iv_share) {
            fetchShareDescription();
        }

    }

}
