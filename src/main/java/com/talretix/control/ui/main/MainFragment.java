/*
 * Drives the home screen. The screen is a pull-to-refresh list of index items grouped under sticky
 * section headers, with a rotating notice line above it and a row of shortcut buttons. initData
 * first replaces the access token and then loads the index. For a cached user it also refreshes
 * the profile and reports device details, and about a second later it checks for an app update.
 * Later token errors, login events and silent logins arrive through LiveEventBus and go back
 * through the same token, profile and report calls. Item, header and button taps lead to web pages
 * or in-app screens, keyed by each item's type from 1 to 9.
 */
package com.talretix.control.ui.main;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.bean.NoticeBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.IndexApi;
import com.talretix.control.http.api.SendUserInfoApi;
import com.talretix.control.http.api.TokenApi;
import com.talretix.control.http.api.UpDateApi;
import com.talretix.control.http.api.UserDetailApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.classroom.ClassRoomDetailActivity;
import com.talretix.control.ui.classroom.ClassRoomFragment;
import com.talretix.control.ui.faqs.FAQsFragment;
import com.talretix.control.ui.main.adapter.MainAdapter;
import com.talretix.control.ui.mine.widget.FcUpdateDialog;
import com.talretix.control.ui.questionbank.QuestionBankActivity;
import com.talretix.control.utils.IDUtil;
import app.util.MarketUtils;
import com.talretix.control.utils.NetWorkUtils;
import com.talretix.control.utils.StringUtil;
import com.talretix.control.utils.UserDataUtils;
import app.util.DeviceUtils;
import com.talretix.control.widget.AutoTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.demo.ui.dialog.UpdateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Call;

import qdx.stickyheaderdecoration.NormalDecoration;

import timber.log.Timber;

public final class MainFragment extends TitleBarFragment<MainActivity>
        implements OnRefreshListener,
        BaseAdapter.OnItemClickListener {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    private WrapRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private MainAdapter mAdapter;

    /**
     * Runs the notice rotation on the main thread; runText and onDestroyView clear its whole
     * queue, so only one rotation chain is ever pending.
     */
    Handler notfichandler = new Handler();
    /**
     * Counter for the rotation, reset to 1 by runText; each tick increments it before taking it
     * modulo the notice count.
     */
    private int notficepostion = 1;
    private AutoTextView tv_news;
    List<NoticeBean> news;
    /**
     * The notice on screen at the moment, set by each rotation tick, and opened when the notice
     * line is tapped.
     */
    NoticeBean tNoticeBean;
    NoticeBean notice;

    /**
     * Clears any earlier chain before it starts a new one, so a refresh that loads new notices
     * doesn't leave two chains running at once.
     */
    private void runText() {
        notfichandler.removeCallbacksAndMessages(null);
        notficepostion = 1;
        notfichandler.postDelayed(notficrunnable, 200);
    }

    /**
     * The rotation ends with the view that shows it; initData starts it again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing queued ticks stops the chain, and with tv_news null, any tick that still runs
        // returns before it posts the next one.
        notfichandler.removeCallbacksAndMessages(null);
        tv_news = null;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    /**
     * Returns the opposite of the base class setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_main_fragment;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRecyclerView = findViewById(R.id.rv_content_list);
        tv_news = findViewById(R.id.tv_news);

        // All of these ids go to onClick, which tells them apart by view id.
        setOnClickListener(R.id.tv_news,R.id.ll_fc_blogs, R.id.ll_fc_qa,R.id.ll_search,R.id.tv_search,

                R.id.ll_headline,R.id.ll_rules, R.id.ll_subject,R.id.ll_true_topic,R.id.ll_class_room,R.id.ll_question_bank,
                R.id.ll_regist,R.id.ll_more);

        mAdapter = new MainAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);

        //=====初始化mDecoration的逻辑
        NormalDecoration mNormalDecoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                //返回锚点的内容，即该条目所属分类的名称
                return mAdapter.getData().get(pos).getTypeName();
            }
        };

        //点击锚点触发的事件
        mNormalDecoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int adapterPosition) {
                // A tap on a header opens the full screen for that section, with the same type
                // codes that onItemClick uses.
                int type = mAdapter.getData().get(adapterPosition).getType();
                jumpType(type);
            }
        });


        //自定义锚点样式
        mNormalDecoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                // A new header view is inflated for each call, and its title is the typeName of
                // the item at that position.
                View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fc_main_dec_head, null);
                TextView tv_title = headerView.findViewById(R.id.tv_title);
                tv_title.setText(mAdapter.getData().get(pos).getTypeName());
                return headerView;
            }
        });

        //=====添加自定义的分割线

        mRecyclerView.addItemDecoration(mNormalDecoration);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(mAdapter);
        // With firstOnly false, the scale-in animation plays each time an item is bound, not only
        // the first time it appears.
        animationAdapter.setFirstOnly(false);
        mRecyclerView.setAdapter(animationAdapter);

        // 设置刷新监听
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        // A token error only fetches a new access token (type 0); it neither reloads the index nor
        // refreshes the profile.
        LiveEventBus.get("token_error_info", Integer.class).observe(this, integer -> {
            getAccessToken(0);
        });

        // Device details are reported again only when the posted value is "login"; any other value
        // is ignored.
        LiveEventBus.get("change_user_info", String.class).observe(this, s -> {
            if ("login".equals(s)) sendUserInfo();
        });

        // A silent login refreshes the profile with isStart false, so getUpDateUserDetail also
        // posts the login event.
        LiveEventBus.get("user_silent_login", EventUserLogin.class).observe(this, new Observer<EventUserLogin>() {
            @Override
            public void onChanged(EventUserLogin eventUserLogin) {
                getUpDateUserDetail(false,eventUserLogin.getUserid(),eventUserLogin.getPwd());
            }
        });
    }

    /**
     * Opens the full screen for one section. DoubleClickHelper drops a tap that comes too soon
     * after the last one. Types 1 to 9 match the section order from getIndexData, and any other
     * value does nothing.
     */
    private void jumpType(int type) {
        if (DoubleClickHelper.isOnDoubleClick()) return;
        if (type == 1) {
            startActivity(FcRuleActivity.class);
        } else if (type == 2) {
            startActivity(HeadLineActivity.class);
        } else if (type == 3) {
            MainActivity.start(getContext(), SubjectFragment.class);
        } else if (type == 4) {
            MainActivity.start(getContext(), FAQsFragment.class);
        } else if (type == 5) {
            startActivity(FcBlogsActivity.class);
        } else if (type == 6) {
            MainActivity.start(getContext(), ClassRoomFragment.class);
        } else if (type == 7) {
            startActivity(QuestionBankActivity.class);
        } else if (type == 8) {
            CommonWebActivity.start(getContext(), "https://zhenti.portal.example/m/");
        } else if (type == 9) {
            CommonWebActivity.start(getContext(), "https://zx.portal.example/m/");
        }
    }

    @Override
    protected void initData() {
        // Type 1 makes the token callback go on to load the index and refresh the cached profile.
        getAccessToken(1);

        // The update check waits a second behind the token request and doesn't depend on it.
        postDelayed(()->{
            getUpDateData();
        },1000);

    }

    /**
     * Shows an update dialog only when the response code is 1. FcUpdateDialog is used when
     * appStore is 1 and one of the MarketUtils store checks passes or the named package is
     * installed, and it gets no download URL. Otherwise UpdateDialog gets the download URL. In
     * both cases status 1 makes the update forced.
     */
    private void getUpDateData() {
        EasyHttp.get(this)
                .api(new UpDateApi())
                .request(new HttpCallback<UpDateApi.RootBean>(this) {

                    @Override
                    public void onSucceed(UpDateApi.RootBean result) {
                        super.onSucceed(result);
                        if (result == null) return;
                        if (result.getCode() == 1) {
                            UpDateApi.UpDateBean entity = result.getResult();

                            if(entity.getAppStore() == 1 && (MarketUtils.isHuawei() || MarketUtils.isXiaomi() || MarketUtils.isOppo()
                            || MarketUtils.isVivo() || MarketUtils.isXiaomi()
                                    ||  MarketUtils.isPackageInstalled(getContext(),"com.tencent.android.qqdownloader"))) {
                                new FcUpdateDialog.Builder(getContext())
                                        .setVersionName("" + entity.getVersion())
                                        .setForceUpdate(entity.getStatus() == 1)
                                        .setUpdateLog(entity.getContent())
                                        .show();
                            } else {
                                new UpdateDialog.Builder(getContext())
                                        .setVersionName("" + entity.getVersion())
                                        .setForceUpdate(entity.getStatus() == 1)
                                        .setUpdateLog(entity.getContent())
                                        .setDownloadUrl(entity.getUrl())
                                        .show();
                            }


                        }

                    }

                });
    }


    /**
     * type = 1 启动获
     *    = 0 登录失效更新
     */
    private void getAccessToken(int type) {
        // The user token is cleared before the new access token is fetched, so nothing keeps using
        // the old token while the request is running.
        UserDataUtils.getInstance().setUserToken(null);
        EasyHttp.get(this)
                .api(new TokenApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String s) {
                        super.onSucceed(s);
                        Timber.i("lll TokenApi accesstoken received");
                        UserDataUtils.getInstance().setAccessToken(s);
                        // Only the startup call (type 1) goes on to the index and the profile; the
                        // profile is refreshed only when user info is already cached.
                        if (type == 1) {
                            getIndexData();
                            if (UserDataUtils.getInstance().getUserInfo() != null) {
                                getUpDateUserDetail(true,UserDataUtils.getInstance().getUserInfo().getUserid(),UserDataUtils.getInstance().getUserInfo().getPwd());
                            }
                        }
                    }
                });

    }

    /**
     * Profile data is applied only when the response code is 1. isStart is true for the startup
     * refresh and false for a silent login.
     */
    private void getUpDateUserDetail(boolean isStart,int userid,String pwd) {
        EasyHttp.post(this)
                .api(new UserDetailApi().setUserid(userid)
                        .setPwd(pwd))
                .request(new HttpCallback<UserInfo>(this) {

                    @Override
                    public void onSucceed(UserInfo userInfo) {
                        super.onSucceed(userInfo);
                        if(userInfo != null && userInfo.getCode() == 1) {
                            UserInfo userInfoCache = UserDataUtils.getInstance().getUserInfo();
                            // With nothing cached, the response itself is stored, with the
                            // password that was passed in added to it.
                            if (userInfoCache == null) {
                                //没有登录
                                userInfo.setPwd(pwd);
                            } else {
                                // With a cached user, only these profile fields are copied from
                                // the response; all other cached fields stay on the stored object.
                                userInfoCache.setNickname(userInfo.getNickname());
                                userInfoCache.setUname(userInfo.getUname());
                                userInfoCache.setFace(userInfo.getFace());
                                userInfoCache.setAnswers(userInfo.getAnswers());
                                userInfoCache.setArticles(userInfo.getArticles());
                                userInfoCache.setFans(userInfo.getFans());
                                userInfoCache.setPhone(userInfo.getPhone());
                                userInfoCache.setFollows(userInfo.getFollows());
                                userInfoCache.setPoints(userInfo.getPoints());
                                userInfoCache.setQuestions(userInfo.getQuestions());
                                userInfoCache.setIntro(userInfo.getIntro());
                                userInfoCache.setUnit(userInfo.getUnit());
                                userInfoCache.setJob(userInfo.getJob());
                                userInfoCache.setDynamic(userInfo.getDynamic());
                                userInfoCache.setLevel(userInfo.getLevel());
                                userInfo = userInfoCache;
                            }
                            UserDataUtils.getInstance().setUserInfo(userInfo);
                            // Outside startup, the login event is posted as well, and this
                            // fragment's own observer in initView also receives it.
                            if (!isStart) {
                                LiveEventBus.get("change_user_info").post("login");
                            }
                            sendUserInfo();
                        }

                        else {
                            Timber.i("lll message=" + userInfo.getMessage());
                        }
                    }

                });
    }

    /**
     * Reports the manufacturer, model, device UUID, IP address and Wi-Fi SSID. The UUID goes in
     * the mac field and the SSID in the port field. Both callbacks are empty overrides, so nothing
     * happens on success or failure.
     */
    private void sendUserInfo() {
        String os = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String macAddress = IDUtil.getDeviceUUID(getContext());
        String ipAddress = NetWorkUtils.getIPAddress(getContext());
        String tPort = NetWorkUtils.getConnectWifiSsid(getContext());
        Timber.i("lll model = " + model+ " macAddress = " + macAddress+ " os = " + os+ " ipAddress = " + ipAddress+ " tPort = " + tPort) ;
        EasyHttp.post(getAttachActivity())
                .api(new SendUserInfoApi()
                        .setOS(os)
                        .setIp(ipAddress)
                        .setMac(macAddress)
                        .setModel(model)
                        .setPort(tPort))
                .request(new HttpCallback<HttpData<String>>((OnHttpListener) getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<String> data) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * Shows the loading dialog and loads the index. It rebuilds the list as nine sections in type
     * order 1 to 9, and it restarts the notice rotation when notices are present. onEnd hides the
     * dialog and ends the pull-to-refresh however the request finishes.
     */
    private void  getIndexData(){
        showDialog();
        EasyHttp.get(this)
                .api(new IndexApi())
                .request(new HttpCallback<HttpData<IndexApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<IndexApi.DataBean> result) {
                        super.onSucceed(result);
                        if(result == null || result.getData() == null) return;
                        IndexApi.DataBean data = result.getData();
                        List<IndexApi.IndexBean> indexBeans = new ArrayList<>();
                        // Each title becomes the sticky header text for its section, and each
                        // number becomes the type that clicks use.
                        buildData(indexBeans,data.getList1(),1,"消防规范");
                        buildData(indexBeans,data.getList2(),2,"消防头条");
                        buildData(indexBeans,data.getList3(),3,"消防专题");
                        buildData(indexBeans,data.getList4(),4,"消防问答");

                        buildData(indexBeans,data.getList5(),5,"消防博客");
                        buildData(indexBeans,data.getList6(),6,"消防大讲堂");
                        buildData(indexBeans,data.getList7(),7,"消防题库");
                        buildData(indexBeans,data.getList8(),8,"消防真题");

                        buildData(indexBeans,data.getList9(),9,"注册消防师");

                        // This replaces the whole list, so a refresh never appends to the items
                        // already shown.
                        mAdapter.setData(indexBeans);

                        news = result.getNotices();
                        if (!news.isEmpty()) {
                            runText();

                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Takes at most the first four items of one section, stamps them with type and title, and
     * appends them to indexBeans. For example, a section of 6 adds items 0 to 3, and a section of
     * 2 adds both. The stamped items are the same objects as in the response list.
     */
    private void  buildData(List<IndexApi.IndexBean> indexBeans ,List<IndexApi.IndexBean> lists,int type,String title) {
       List<IndexApi.IndexBean>  list = new ArrayList<>();
        if (lists.size() > 4) {
            list.addAll(lists.subList(0,4));
        } else {
            list.addAll(lists);
        }
        for (IndexApi.IndexBean iBean : list) {
            iBean.setType(type);
            iBean.setTypeName(title);
        }
        indexBeans.addAll(list);
    }

    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Types 1, 7 and 8 open a web page built from the item id, and type 9 uses the id itself
        // as the address. Types 2 to 6 first load the article detail. Types 4 and 5 send the same
        // "b" code and display mode as type 3.
        IndexApi.IndexBean indexBean = mAdapter.getItem(position);
        //1:规范2:头条3:专题4:问答5:博客6:视频7:题库8:真题9:消防
        if (indexBean.getType() == 1) {
            CommonWebActivity.start(getContext(), String.format("https://gf.portal.example/m/list-%s.htm",indexBean.getId()));
        } else
        if (indexBean.getType() == 2) {
           getArticleDetail(indexBean.getId(),"tt",2);
        } else
        if (indexBean.getType() == 3) {
           getArticleDetail(indexBean.getId(),"b",3);
        } else if (indexBean.getType() == 5){
            getArticleDetail(indexBean.getId(),"b",3);
        } else if (indexBean.getType() == 4){
            getArticleDetail(indexBean.getId(),"b",3);
        } else if (indexBean.getType() == 6){
            getArticleDetail(indexBean.getId(),"v",6);
        } else if (indexBean.getType() == 7){
            CommonWebActivity.start(getContext(), String.format("https://tk2020.portal.example/m/d-%s.html",indexBean.getId()));
        } else if (indexBean.getType() == 8){
            CommonWebActivity.start(getContext(), String.format("https://zhenti.portal.example/m/d-%s.html",indexBean.getId()));
        } else if (indexBean.getType() == 9){
            CommonWebActivity.start(getContext(), indexBean.getId());
        }


    }

    /**
     * Loads an article detail and opens its first entry, and does nothing if the list is empty.
     * typeInt 6 opens ClassRoomDetailActivity; any other typeInt opens the entry's redirect URL in
     * CommonWebActivity. onEnd hides the loading dialog either way.
     */
    private void  getArticleDetail(String id,String type,int typeInt){
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi()
                .setId(id)
                .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if(result == null || result.getData() == null || result.getData().getList().isEmpty()) return;
                       ArticleDetailBean articleDetailBean = result.getData().getList().get(0);

                        if (typeInt == 2) {
                            CommonWebActivity.start(getContext(), articleDetailBean.getRedirecturl());
                        } else  if (typeInt == 6) {
                            ClassRoomDetailActivity.start(getContext(),articleDetailBean);
                        } else
                            CommonWebActivity.start(getContext(), articleDetailBean.getRedirecturl());

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();

                    }
                });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The index reloads 100 ms after the pull, and getIndexData's onEnd is what ends the
        // refresh animation.
        postDelayed(() -> {
            getIndexData();

        }, 100);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_headline) {
            startActivity(HeadLineActivity.class);
        } else if (id == R.id.ll_rules) {
            startActivity(FcRuleActivity.class);
        } else if (id == R.id.ll_subject) {
            MainActivity.start(getContext(), SubjectFragment.class);
        } else if (id == R.id.ll_true_topic) {
            CommonWebActivity.start(getContext(), "https://zhenti.portal.example/m/");
        } else if (id == R.id.ll_search || id == R.id.tv_search) {
            FcSearchActivity.start(getAttachActivity(), "gf","1","");
        } else if (id == R.id.ll_fc_qa) {
            MainActivity.start(getContext(), FAQsFragment.class);
        } else if (id == R.id.ll_fc_blogs) {
            startActivity(FcBlogsActivity.class);
        } else if (id == R.id.ll_class_room) {
            MainActivity.start(getContext(), ClassRoomFragment.class);
        } else if (id == R.id.ll_question_bank) {
            startActivity(QuestionBankActivity.class);
        } else if (id == R.id.ll_regist) {
            CommonWebActivity.start(getContext(), "https://zx.portal.example/m/");
        } else if (id == R.id.ll_more) {
            toast("暂无更多~");
        } else if (id == R.id.tv_news) {
            // With no notices, a tap opens notice if it is set, and otherwise a fixed page. With
            // notices, it opens the one shown at that moment, and does nothing before the first
            // tick has set it.
            if (news == null || news.isEmpty()) {
                if (notice != null) {
                    CommonWebActivity.start(getContext(), notice.getUrl());
                } else {
                    CommonWebActivity.start(getContext(), "https://b.portal.example/m/");
                }
            } else {
                if (tNoticeBean != null)
                    CommonWebActivity.start(getContext(), tNoticeBean.getUrl());
            }

        }
    }


    /**
     * Each tick shows the next notice and posts itself again after 4000 ms. The counter runs from
     * 2 onward, modulo the size, and a result of 0 picks the last notice. For 3 notices, the ticks
     * show index 1, then 2, then 0, then 1 again. For a single notice, 2 % 1 is 0, so it always
     * shows index 0.
     */
    Runnable notficrunnable = new Runnable() {
        @Override
        public void run() {
            notficepostion++;
            // A refresh may have emptied the list since this tick was posted; the chain ends then.
            if (news.isEmpty()) return;
            notficepostion = notficepostion % news.size();
            // Once the view is gone, the tick returns before posting, which ends the chain.
            if (tv_news == null) return;
            tv_news.next();
            if(notficepostion == 0) {
                tNoticeBean = news.get(news.size() -1);
            } else {
                tNoticeBean = news.get(notficepostion - 1);
            }

            tv_news.setText(StringUtil.fromHtml(tNoticeBean.getTitle()));

            notfichandler.postDelayed(this, 4000);
        }
    };
}
