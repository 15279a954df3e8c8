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

import b.b.k0;
import b.b.l0;

import c.i.b.e_2;
import c.i.c.c.d_2;
import c.i.c.d.i_2;
import c.i.c.i.c.n;
import c.i.e.b_2;
import c.i.e.l.a_2;
import c.i.e.n.g_2;
import c.i.e.n.k;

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

public final class MineFragment extends i_2<MainActivity> {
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
    private String shareDescription = "";

    private void loadUserState() {
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        ((k) b_2.j(this).a(new UserStateApi())).s(new a_2<UserStateBean>(this) {
            @Override
            public void onSucceed(UserStateBean result) {
                if (result == null) {
                    return;
                }

                if (result.getCode() == 1) {
                    attentionCountView.setText(String.valueOf(result.getFollows()));
                    qaCountView.setText(String.valueOf(result.getQuestions() + result.getAnswers()));
                    collectCountView.setText(String.valueOf(result.getFavs()));
                    integralView.setText(String.valueOf(result.getPoints()));
                    letterCountView.setVisibility(result.getUnread_sms() == 0 ? View.GONE : View.VISIBLE);
                    letterCountView.setText(String.valueOf(result.getUnread_sms()));
                    shareDescription = result.getDescription();
                }
            }
        });
    }

    private void resetLoginState() {
        bindUserInfo(false);
        LiveEventBus.get("refresh_rule_web_h5").post(-1);
    }

    private void openLogin() {
        M(FcLoginActivity.class);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public void refreshData() {
        resetLoginState();
    }

    private void fetchShareDescription() {
        if (!TextUtils.isEmpty(shareDescription)) {
            showShareSheet(shareDescription);
            return;
        }

        ((g_2) b_2.f(this).a(new UrlReq(""))).s(new a_2<String>(this) {
            @Override
            public void onSucceed(String result) {
                if (null != result) {
                    if (result.length() > 0) {
                        String description = "";
                        try {
                            Document doc = Jsoup.parse(result);
                            Element el = doc.select("meta[name=description]").first();

                            if (el != null) {
                                description = el.attr("content");
                            }
                            i.a.b_2.i("lll description:" + description);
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

    private void showShareSheet(String description) {
        final String content = TextUtils.isEmpty(description) ? "规范查询，一触即达；消防资源，尽在掌握。示例学堂APP，赶紧下载体验吧。" : description;
        List<String> list = new ArrayList<>();
        list.add("微信好友");
        list.add("微信朋友圈");
        list.add("其他");
        new n.b_2(T2())
                .l0(list)
                .p0(new n.d_2<String>() {
                    @Override
                    public void b(e_2 dialog, int itemPosition, String data) {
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
                    public void a(e_2 dialog) {
                        n.d_2.super.a(dialog);
                    }
                })
                .e0();
    }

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
        FcSettingActivity.start(M3(), new MineListener(this));
    }

    @Override
    public int N3() {
        return R.layout.fc_my_fragment_md_view_stub;
    }

    @Override
    public void O3() {
        CustomViewStub viewStub = findViewById(R.id.cvs_content);
        viewStub.c(new CustomViewStub.a_2() {
            @Override
            public void a(CustomViewStub viewStub, View view) {
                bindViews();

                aboutSettingBar.E(" V" + c.i.c.h.b_2.f());
            }

            @Override
            public void b(CustomViewStub viewStub, int layoutRes) {
                // 未使用
            }
        });
        viewStub.setVisibility(View.VISIBLE);
        bindUserInfo(true);
    }

    @Override
    public void P3() {}

    @Override
    public boolean e4() {
        return !super.e4();
    }

    @Override
    public void h2() {
        super.h2();
    }

    @Override
    @k0
    @g.c.a.e_2
    public c.h.a.i_2 b4() {
        return c.h.a.i_2.e3(this).C2(false).p2(com.hjq.base.R.color.transparent)
                .U2().g1(com.hjq.base.R.color.white).s1(true)
                .P(false);
    }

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


        e(loginView, editView, aboutSettingBar);
        c0(R.id.sb_my_drafts, R.id.sb_my_topic, R.id.sb_publish_article, R.id.sb_my_article, R.id.sb_post_questions, R.id.sb_answer,
                R.id.sb_recycle_bin, R.id.sb_share, R.id.iv_share, R.id.sb_my_bookmark, R.id.sb_my_note, R.id.sb_skin_set, R.id.ll_my_follow,
                        R.id.ll_my_integral, R.id.ll_my_ask, R.id.ll_my_foot_mark, R.id.ll_my_collect, R.id.fl_letter, R.id.iv_letter,
                        R.id.sb_feedback, R.id.sb_setting_help, R.id.sb_apply_expert, R.id.sb_my_question_bank, R.id.sb_my_fans, R.id.iv_setting);

        final Toolbar toolbar = findViewById(R.id.tb_home_title);
        c.h.a.i_2.a2(h0(), toolbar);

        LiveEventBus.get("change_user_info", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@l0 String s) {
                bindUserInfo(!"logout".equals(s));
            }
        });

        LiveEventBus.get("show_my_footprint_num", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@l0 String s) {
                if (UserSession.getInstance().getUserInfo() == null) {
                    return;
                }
                footmarkCountView.setText(String.valueOf(FootprintStore.getFootprintCount()));
                loadUserState();
            }
        });

    }

    @Override
    @d_2
    public void onClick(View view) {
        final int id=view.getId();

        if (id == R.id.sb_setting_about) {
            M(AboutActivity.class);
            return; // 处理完立即返回
        }

        if (id == R.id.iv_setting) {
            openSettings();
            return;
        }

        if(id== R.id.sb_feedback){
            M(FeedbackActivity.class);
            return;
        }

        if (id == R.id.sb_setting_help) {
            M(HelpCategoryActivity.class);
            return;
        }

        if (id==R.id.sb_skin_set){
            M(FcDarkModeSetActivity.class);
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            if (id != R.id.tv_login) {
                return;
            }
        }
        if (id == R.id.iv_letter || id == R.id.fl_letter) {
            M(MyPersonalLetterActivity.class);
        } else if (id == R.id.tv_edit) {
            M(FcPersonalDataActivity.class);
        } else if (id == R.id.sb_apply_expert) {
            M(ApplyExpertActivity.class);
        } else if (id == R.id.sb_my_fans) {
            M(MyFansActivity.class);
        } else if (id == R.id.sb_my_question_bank) {
            M(MyQuestionBankActivity.class);
        } else if (id == R.id.ll_my_follow) {
            M(MyFollowActivity.class);
        } else if (id == R.id.ll_my_ask) {
            M(MyAskActivity.class);
        } else if (id == R.id.ll_my_foot_mark) {
            M(MyFootMarkActivity.class);
        } else if (id == R.id.ll_my_collect) {
            String markUrl = String.format("https://members.portal.example/member/app/collect/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_my_drafts) {
            String markUrl = String.format("https://members.portal.example/member/app/drafts/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id==R.id.sb_my_topic){
            String markUrl = String.format("https://members.portal.example/member/app/my_topic/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_publish_article) {
            String markUrl = String.format("https://members.portal.example/member/app/add/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_my_article) {
            String markUrl = String.format("https://members.portal.example/member/app/my_article/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_post_questions) {
            String markUrl = String.format("https://members.portal.example/member/app/ask/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_answer) {
            String markUrl = String.format("https://members.portal.example/member/app/reply_tome/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_recycle_bin) {
            String markUrl = String.format("https://members.portal.example/member/app/recycling/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.ll_my_integral) {
            String markUrl = String.format("https://members.portal.example/member/app/points/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_my_bookmark) {
            String markUrl = String.format("https://members.portal.example/member/app/bookmark/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_my_note) {
            String markUrl = String.format("https://members.portal.example/member/app/notebook/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), markUrl,false);
        } else if (id == R.id.sb_share) {
            fetchShareDescription();
        } else if (id == R.id.iv_share) {
            fetchShareDescription();
        }

    }

}
