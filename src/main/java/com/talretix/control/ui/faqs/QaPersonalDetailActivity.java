/*
 * Shows another user's profile page: a header with their avatar, name, level and counters, and a
 * four-tab pager of their answers, questions, articles and fans. The launcher puts the user and an
 * optional tab index in the intent. initView reads them, builds the views and the pager, and keeps
 * the tab strip and pager selection in sync. initData adds the tab labels and, when a user is
 * present, requests the full profile. When that request succeeds, the follow state is loaded,
 * which drives the follow button that toggleFollow flips. Following, sending a private letter and
 * asking a question each require a logged-in UserSession.
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import app.fire.control.ui.personal.UserHomeFragment;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.ViewAnimUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.adapter.TabAdapter;
import app.kit.common.ui.dialog.InputDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.http.api.FollowApi;
import com.talretix.control.http.api.FollowStateApi;
import com.talretix.control.http.api.PersonalLetterSendApi;
import com.talretix.control.http.api.UserDetailBlogApi;
import com.talretix.control.http.model.CommonData;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.mine.ApplyExpertActivity;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.widget.XCollapsingToolbarLayout;

import okhttp3.Call;

/**
 * Acts as its own tab listener and page-change listener, so tab taps move the pager and page
 * swipes move the tab highlight.
 */
public final class QaPersonalDetailActivity extends AppActivity
        implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * Intent key shared by both start methods and initView; changing it on one side only makes
     * getSerializable return nothing.
     */
    private static final String USER_INFO_EXTRA = "UserInfo";
    /**
     * Intent key for the initial tab; the two-argument start omits it, so initView falls back to
     * 0.
     */
    private static final String TAB_INDEX_EXTRA = "TabIndex";

    /**
     * Whether the collapsible header is open; it starts true to match the layout and is flipped
     * only by the pack-up click branch.
     */
    public boolean expanded = true;
    /**
     * Last known follow state, written only by updateFollowButton; toggleFollow reads it to pick
     * the opposite state after a successful request.
     */
    public boolean followed = false;

    /**
     * Starts as the intent's user and is replaced by the server copy once loadUserDetail succeeds.
     */
    public UserInfo userInfo;

    private XCollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;

    private LinearLayout collapsibleLayout, userDetailLayout;
    private ImageView packUpIcon;
    private TextView talkView, packUpText;


    private TextView unitView, jobView, introView, levelView, integralView,
            askCountView, answerCountView, blogsCountView, followStateButton,
            attentionCountView, fansCountView;
    private ImageView avatarView;
    private TextView nameView;

    private RecyclerView tabRecyclerView;
    private ViewPager pager;

    private TabAdapter tabAdapter;
    private FragmentAdapter<AppFragment<?>> pagerAdapter;

    /**
     * Opens the page on tab index, which is 0 to 3 in the pager order built in initView (answers,
     * questions, articles, fans).
     */
    @SingleClick
    public static void start(BaseActivity activity, UserInfo item, int index) {
        Intent intent = new Intent(activity, QaPersonalDetailActivity.class);
        intent.putExtra(TAB_INDEX_EXTRA, index);
        intent.putExtra(USER_INFO_EXTRA, (java.io.Serializable) item);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the indexed start but without a tab index, so the page opens on the first tab
     * (answers).
     */
    @SingleClick
    public static void start(BaseActivity act, UserInfo userInfo) {
        Intent intent = new Intent(act, QaPersonalDetailActivity.class);
        intent.putExtra(USER_INFO_EXTRA, (java.io.Serializable) userInfo);
        if (!(act instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        act.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_qa_personal_detail;
    }

    /**
     * Uses tabAdapter, which initView creates, so it depends on initView having run first.
     */
    @Override
    public void initData() {
        // Labels must keep the same order as the fragments added to pagerAdapter, because tab
        // positions and pager positions are used interchangeably.
        tabAdapter.addItem("TA的回答");
        tabAdapter.addItem("TA的提问");
        tabAdapter.addItem("TA的文章");
        tabAdapter.addItem("TA的粉丝");


        tabAdapter.setOnTabListener(this);
        // The detail request needs a user id; without one, the header keeps only what initView
        // filled in from the intent.
        if (null != userInfo) {
            loadUserDetail();
        }
    }

    @Override
    public void initView() {
        collapsingToolbar = (XCollapsingToolbarLayout) findViewById(R.id.ctl_home_bar);
        toolbar = (Toolbar) findViewById(R.id.tb_home_title);
        collapsibleLayout = (LinearLayout) findViewById(R.id.ll_can_gone);
        userDetailLayout = (LinearLayout) findViewById(R.id.sll_user_dt);
        packUpIcon = (ImageView) findViewById(R.id.ic_pack_up);
        packUpText = (TextView) findViewById(R.id.tv_pack_up);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        levelView = (TextView) findViewById(R.id.tv_level);
        integralView = (TextView) findViewById(R.id.tv_integral);
        askCountView = (TextView) findViewById(R.id.tv_ask);
        answerCountView = (TextView) findViewById(R.id.tv_answer);
        blogsCountView = (TextView) findViewById(R.id.tv_blogs);
        talkView = (TextView) findViewById(R.id.tv_talk);
        unitView = (TextView) findViewById(R.id.tv_unit);
        jobView = (TextView) findViewById(R.id.tv_job);
        introView = (TextView) findViewById(R.id.tv_intro);
        attentionCountView = (TextView) findViewById(R.id.tv_attention);
        fansCountView = (TextView) findViewById(R.id.tv_fans);

        findViewById(R.id.tv_apply_expert).setVisibility(View.GONE);

        followStateButton = (TextView) findViewById(R.id.tv_follow_state);
        setOnClickListener(followStateButton);
        setOnClickListener(R.id.iv_close, R.id.tv_apply_expert, R.id.tv_letter, R.id.tv_ask_question, R.id.ic_pack_up,
                R.id.tv_pack_up);

        tabRecyclerView = (RecyclerView) findViewById(R.id.rv_home_tab);
        pager = (ViewPager) findViewById(R.id.vp_home_pager);

        // Both the avatar and name below are filled in from the intent's copy right away, so the
        // header is not blank while the detail request runs.
        userInfo = getSerializable(USER_INFO_EXTRA);
        int tabIndex = getInt(TAB_INDEX_EXTRA, 0);
        if (!TextUtils.isEmpty(userInfo.getFace())) {
            ImageLoader.load(avatarView, userInfo.getFace());
        }
        nameView.setText(userInfo.getNickname());

        // The fragment type codes do not follow tab order: position 0 uses type 1, position 1 uses
        // type 0, and positions 2 and 3 use types 2 and 3.
        pagerAdapter = new FragmentAdapter<>(this);
        pagerAdapter.addFragment(UserHomeFragment.newInstance(1, userInfo), "TA的回答");
        pagerAdapter.addFragment(UserHomeFragment.newInstance(0, userInfo), "TA的提问");
        pagerAdapter.addFragment(UserHomeFragment.newInstance(2, userInfo), "TA的文章");
        pagerAdapter.addFragment(UserHomeFragment.newInstance(3, userInfo), "TA的粉丝");

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // The page-change listener is already attached at this point, which is why onPageSelected
        // guards against a null tabAdapter.
        tabAdapter = new TabAdapter(getContext());

        tabRecyclerView.setAdapter(tabAdapter);
        // Applies the requested index to both widgets, so an index of 2 opens the articles tab
        // with its label highlighted.
        tabAdapter.setSelectedPosition(tabIndex);
        pager.setCurrentItem(tabIndex);

        ImmersionBar.setTitleBar(getActivity(), toolbar);

        // Switches the status bar text to dark when the listener passes true and back to light
        // when it passes false, matching the light default set in createStatusBarConfig.
        collapsingToolbar.setOnStateChangeListener(new XCollapsingToolbarLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean isScrolling) {
                getStatusBarConfig().statusBarDarkFont(isScrolling).init();
            }
        });
    }

    /**
     * {@link TabAdapter.OnTabListener}
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Returning true tells the tab adapter the selection is accepted; the pager's own
        // onPageSelected callback then re-applies the same position to the tabs.
        pager.setCurrentItem(position);
        return true;
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Covers page callbacks that arrive before initView has created the tab adapter.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter and both listeners so the pager and tab strip stop calling back
        // into this destroyed activity.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);

        tabAdapter.setOnTabListener(null);
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // Starts with a transparent status bar with light text over the header and a white
        // navigation bar with dark icons.
        return ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(com.hjq.base.R.color.transparent)
                .transparentStatusBar()
                .navigationBarDarkIcon(true)
                .navigationBarColor(com.hjq.base.R.color.white);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return super.isStatusBarDarkFont();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    @Override
    @ClickCheck
    public void onClick(View view) {
        // Routes each registered view id to its action; ids with no matching branch are ignored.
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.ic_pack_up || view.getId() == R.id.tv_pack_up) {
            // Clicking either the icon or the text toggles the header: collapsing swaps to the
            // open icon and the "展开" label and hides the user detail block, while expanding
            // reverses all three.
            if (expanded) {
                expanded = false;
                packUpIcon.setImageResource(R.drawable.fc_ic_open);
                packUpText.setText("展开");
                ViewAnimUtils.collapse(collapsibleLayout);
                userDetailLayout.setVisibility(View.GONE);
            } else {
                expanded = true;
                packUpIcon.setImageResource(R.drawable.fc_ic_put_away);
                packUpText.setText("收起");
                ViewAnimUtils.expand(collapsibleLayout);
                userDetailLayout.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.tv_follow_state) {
            toggleFollow();
        } else if (view.getId() == R.id.tv_apply_expert) {
            startActivity(ApplyExpertActivity.class);
        } else if (view.getId() == R.id.tv_letter) {
            showPrivateLetterDialog();
        } else if (view.getId() == R.id.tv_ask_question) {
            // Asking a question needs a logged-in user; otherwise only a login prompt is shown.
            if (UserSession.getInstance().getUserInfo() == null) {
                toast("请先登录！");
                return;
            }
            AskQuestionActivity.start(this, userInfo);
        }
    }

    /**
     * 关注或取消关注
     */
    private void toggleFollow() {
        // Requires a login, shows a loading dialog and posts the target user id; the dialog is
        // closed in onEnd.
        if (UserSession.getInstance().getUserInfo() == null) {
            toast("请先登录！");
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new FollowApi()
                        .setToId(userInfo.getUserid()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        if (data == null) {
                            return;
                        }
                        // The same endpoint both follows and unfollows, so on code 1 the button
                        // flips to the opposite of the current state, for example from followed to
                        // "关注". Any other code shows the server message and leaves the state
                        // unchanged.
                        if (data.getCode() == 1) {
                            updateFollowButton(!followed);
                        } else {
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });


    }

    /**
     * 加载是否关注数据
     */
    private void loadFollowState() {
        // Skipped when nobody is logged in, so the button keeps its layout default; unlike the
        // other requests, this one shows no loading dialog.
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        EasyHttp.get(this)
                .api(new FollowStateApi().setMId(userInfo.getUserid()))
                .request(new HttpCallback<CommonData<String>>(this) {
                    @Override
                    public void onSucceed(CommonData<String> data) {
                        super.onSucceed(data);
                        if (data == null) {
                            return;
                        }
                        // A response code of 1 means the current user follows this user; any other
                        // code shows the unfollowed look.
                        updateFollowButton(data.getCode() == 1);
                    }

                });
    }

    /**
     * 加载用户详情
     */
    private void loadUserDetail() {
        // Fetches the full profile for userInfo's id. On success it replaces userInfo and fills
        // every header field; the pager fragments keep the object they were built with in
        // initView.
        showDialog();
        EasyHttp.get(this)
                .api(new UserDetailBlogApi().setUserid(userInfo.getUserid()))
                .request(new HttpCallback<UserInfo>(this) {
                    @Override
                    public void onSucceed(UserInfo data) {
                        super.onSucceed(data);
                        // A null response or a code other than 1 leaves the header as initView set
                        // it and skips loading the follow state.
                        if (data != null && data.getCode() == 1) {
                            userInfo = data;
                            ImageLoader.load(avatarView, userInfo.getFace());
                            nameView.setText(userInfo.getNickname());
                            levelView.setText(userInfo.getLevel());
                            // Hides the level badge for null, empty or blank text; for example, a
                            // level of "  " trims to length 0, so the badge is hidden.
                            if (TextUtils.isEmpty(userInfo.getLevel()) || userInfo.getLevel().trim().length() == 0) {
                                levelView.setVisibility(View.GONE);
                            } else {
                                levelView.setVisibility(View.VISIBLE);
                            }

                            unitView.setText(userInfo.getUnit());
                            jobView.setText(userInfo.getJob());
                            // A null intro becomes an empty string before the HTML conversion, and
                            // surrounding whitespace is trimmed so it does not show as blank
                            // lines.
                            introView.setText(StringUtils.fromHtml(userInfo.getIntro() == null ? "" : userInfo.getIntro().trim()));
                            // An empty status text is replaced by the placeholder "暂无说说" instead
                            // of leaving the view blank.
                            talkView.setText(TextUtils.isEmpty(userInfo.getDynamic()) ? "暂无说说" : userInfo.getDynamic());

                            integralView.setText(String.valueOf(userInfo.getPoints()));
                            askCountView.setText(String.valueOf(userInfo.getQuestions()));
                            answerCountView.setText(String.valueOf(userInfo.getAnswers()));
                            blogsCountView.setText(String.valueOf(userInfo.getArticles()));
                            attentionCountView.setText(String.valueOf(userInfo.getFollows()));
                            fansCountView.setText(String.valueOf(userInfo.getFans()));
                            // Loaded only after the profile succeeds, so the follow button
                            // reflects the same user the header now shows.
                            loadFollowState();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * 显示发私信弹窗
     */
    private void showPrivateLetterDialog() {
        // Checks the login before the dialog opens, so a logged-out user never gets to type a
        // message.
        if (UserSession.getInstance().getUserInfo() == null) {
            toast("请先登录！");
            return;
        }
        new InputDialog.Builder(this)
                .setTitle("发私信")
                .setHint("请输入私信内容")
                .setConfirm("发送")
                .setCancel(getString(R.string.common_cancel))
                .setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        // An empty message keeps the input dialog flow but sends nothing and shows
                        // a reminder toast.
                        if (TextUtils.isEmpty(content)) {
                            toast("请输入私信内容哦~");
                            return;
                        }
                        showDialog();
                        // Sends the typed text to userInfo's id; the loading dialog opened just
                        // before is closed in onEnd, and code 1 shows a confirmation toast while
                        // other codes show the server message.
                        EasyHttp.post(QaPersonalDetailActivity.this)
                                .api(new PersonalLetterSendApi().setToId(userInfo.getUserid()).setContent(content))
                                .request(new HttpCallback<HttpData<String>>(QaPersonalDetailActivity.this) {
                                    @Override
                                    public void onSucceed(HttpData<String> data) {
                                        super.onSucceed(data);
                                        if (data == null) {
                                            return;
                                        }
                                        if (data.getCode() == 1) {
                                            toast("发送成功，等待回复~");
                                        } else {
                                            toast(data.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onEnd(Call call) {
                                        super.onEnd(call);
                                        hideDialog();
                                    }
                                });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * 更新是否关注
     */
    private void updateFollowButton(boolean isFollowed) {
        // Stores the state so the next toggleFollow knows which way to flip, then updates the
        // label and left-hand icon to match it.
        followed = isFollowed;
        followStateButton.setText(isFollowed ? "已关注" : "关注");
        // 根据不同的状态设置文字和图标
        Drawable drawable = isFollowed
                ? androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.fc_attention_forbid)
                : androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.fc_attention_favor);
        // Intrinsic bounds size the drawable from the resource itself, and passing null for the
        // other three sides clears them.
        followStateButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
