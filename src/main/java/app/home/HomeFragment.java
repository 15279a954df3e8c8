/*
 * Runs a home screen that shows a sectioned, pull-to-refresh list of content plus a rotating
 * notice banner. initData first requests an access token. With mode 1 the token success starts the
 * home load and a silent re-login of any stored user. The home load fires the index and article
 * requests in parallel, and buildHomeList joins them through the shared indexData and articles
 * fields. It builds the list only once both fields are non-null. Event-bus observers registered in
 * initView re-fetch the token, react to login changes and perform logins. A Handler re-posts
 * noticeRunnable to cycle through the notices list.
 */
package app.home;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.classroom.ClassRoomFragment;
import app.ui.dialog.UpdateDialogs;
import app.index.adapter.IndexAdapter;
import app.util.MarketUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.UserSession;
import app.util.DeviceUtils;
import app.browser.BrowserFragment;

import com.hjq.demo.other.DoubleClickHelper;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import qdx.stickyheaderdecoration.NormalDecoration;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.EventUserLogin;
import com.talretix.control.bean.NoticeBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleZhuanApi;
import com.talretix.control.http.api.IndexApi;
import com.talretix.control.http.api.SendUserInfoApi;
import com.talretix.control.http.api.TokenApi;
import com.talretix.control.http.api.UpDateApi;
import com.talretix.control.http.api.UserDetailApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.classroom.ClassRoomDetailActivity;
import com.talretix.control.ui.faqs.FAQsActivity;
import com.talretix.control.ui.main.FcBlogsActivity;
import com.talretix.control.ui.main.HeadLineActivity;
import com.talretix.control.ui.questionbank.QuestionBankActivity;
import com.talretix.control.widget.AutoTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.ui.dialog.UpdateDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import timber.log.Timber;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own refresh listener and list item click listener, so refresh and item taps come
 * back to onRefresh and onItemClick below.
 */
public final class HomeFragment extends TitleBarFragment<MainActivity> implements
        OnRefreshListener,
        BaseAdapter.OnItemClickListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    /**
     * Holds the merged section list that buildHomeList builds, and the sticky-header decoration
     * and item clicks read their entries back by position.
     */
    private IndexAdapter adapter;

    /**
     * Shows the current notice title, which noticeRunnable changes; it is cleared to null only
     * outside this class, and the runnable stops when it finds it null.
     */
    private AutoTextView newsView;

    @Override
    public int getLayoutId() {
        return R.layout.fc_main_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);
        newsView = findViewById(R.id.tv_news);

        setOnClickListener(R.id.tv_news, R.id.ll_fc_blogs, R.id.ll_fc_qa,
                R.id.ll_search, R.id.tv_search, R.id.ll_headline,
                R.id.ll_rules, R.id.ll_subject, R.id.ll_true_topic,
                R.id.ll_class_room, R.id.ll_question_bank,
                R.id.ll_regist, R.id.ll_more);

        // Created before the decoration below, because the decoration's callbacks read
        // adapter.getData() by position.
        adapter = new IndexAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);

        // Each header is named from the item's typeName, which addSectionItems sets to the section
        // title, so items of one section share a header name.
        NormalDecoration sectionDecoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int position) {
                return adapter.getData().get(position).getTypeName();
            }
        };
        // A header tap opens the whole section via openSection, using the type that
        // addSectionItems wrote onto the item at that position.
        sectionDecoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int position) {
                final int type = adapter.getData().get(position).getType();
                openSection(type);
            }
        });
        // A fresh header view is inflated on every call, and its title is taken from the same
        // typeName used by getHeaderName.
        sectionDecoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int position) {
                final View headView = LayoutInflater.from(getContext()).inflate(R.layout.fc_main_dec_head, null);
                final TextView tvTitle = headView.findViewById(R.id.tv_title);
                tvTitle.setText(adapter.getData().get(position).getTypeName());
                return headView;
            }
        });
        recyclerView.addItemDecoration(sectionDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The recycler gets the animation wrapper, not the adapter itself; with
        // setFirstOnly(false) the scale-in animation plays every time an item is bound, not just
        // the first time.
        AnimationAdapter adapterWrapper = new ScaleInAnimationAdapter(adapter);
        adapterWrapper.setFirstOnly(false);
        recyclerView.setAdapter(adapterWrapper);

        // Only pull-down refresh is used; the whole list comes from one load, so there is nothing
        // to page in.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // A token error re-fetches the token in mode 0, which afterwards broadcasts refresh_page
        // instead of reloading this screen.
        LiveEventBus.get("token_error_info", Integer.class).observe(this, result -> onTokenError(result));

        // Observers are bound to this fragment's lifecycle, so they only deliver while the
        // fragment is active.
        LiveEventBus.get("change_user_info", String.class).observe(this, info -> onUserInfoChanged(info));

        // Passing false makes login broadcast change_user_info "login" on success, which the
        // observer above turns into an upload and a rules-page refresh.
        LiveEventBus.get("user_silent_login", EventUserLogin.class).observe(this, new Observer<EventUserLogin>() {
            @Override
            public void onChanged(@Nullable final EventUserLogin event) {
                login(false, event.getUserid(), event.getPwd());
            }
        });
    }

    /**
     * The event's integer value is ignored; any token error triggers the same re-fetch.
     */
    private void onTokenError(Integer event) {
        fetchToken(0);
    }

    /**
     * Only the exact string "login" reacts; any other value is ignored.
     */
    private void onUserInfoChanged(String event) {
        if ("login".equals(event)) {
            uploadUserInfo();
            LiveEventBus.get("refresh_rule_web_h5").post(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts true. onPause posts false on the same key.
        LiveEventBus.get("home_page_resume").post(true);
    }

    /**
     * Inverts the base class's answer rather than fixing a constant, so the setting follows
     * whatever the parent returns.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Builds on the parent's status-bar config, adding fitsSystemWindows and dark navigation-bar
     * icons.
     */
    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().fitsSystemWindows(true).navigationBarDarkIcon(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveEventBus.get("home_page_resume").post(false);
    }

    /**
     * The token must arrive before any content request, so the home load is started from
     * fetchToken's success callback, not here.
     */
    @Override
    public void initData() {
        fetchToken(1);

        // The update check waits one second so it does not compete with the token request fired
        // just above.
        postDelayed(() -> checkUpdateDelayed(), 1000);
    }

    private void checkUpdateDelayed() {
        checkUpdate();
    }

    private void reloadHome() {
        loadHomeData();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        int myId = view.getId();
        if (myId == R.id.ll_headline) {
            startActivity(HeadLineActivity.class);
        } else if (myId == R.id.ll_rules) {
            LiveEventBus.get("refresh_rule_web_h5").post(0);
            MainActivity.start(getContext(), BrowserFragment.class);
        } else if (myId == R.id.ll_subject) {
            MainActivity.start(getContext(), ArticleSubjectFragment.class);
        } else if (myId == R.id.ll_true_topic) {
            CommonWebActivity.start(getContext(), "https://b.site.example/dayi/m/");
        } else if (myId == R.id.ll_search || myId == R.id.tv_search) {
            LiveEventBus.get("refresh_rule_web_h5").post(0);
            MainActivity.start(getContext(), BrowserFragment.class);
        } else if (myId == R.id.ll_fc_qa) {
            FAQsActivity.start(getAttachActivity());
        } else if (myId == R.id.ll_fc_blogs) {
            startActivity(FcBlogsActivity.class);
        } else if (myId == R.id.ll_class_room) {
            MainActivity.start(getContext(), ClassRoomFragment.class);
        } else if (myId == R.id.ll_question_bank) {
            CommonWebActivity.start(getContext(), "https://tk.site.example/m/");
        } else if (myId == R.id.ll_regist) {
            CommonWebActivity.start(getContext(), "https://b.site.example/zhuan/m/");
        } else if (myId == R.id.ll_more) {
            toast("暂无更多~");
        } else if (myId == R.id.tv_news) {
            // With no rotating notices, a tap opens the single notice if one is set, or else a
            // fixed default page.
            if (notices == null || notices.isEmpty()) {
                if (notice != null) {
                    CommonWebActivity.start(getContext(), notice.getUrl());
                } else {
                    CommonWebActivity.start(getContext(), "https://b.site.example/m/");
                }
            } else {
                // currentNotice is set in this class only by noticeRunnable, so a tap before its
                // first run (200 ms after startNoticeScroll) does nothing.
                if (currentNotice != null)
                    CommonWebActivity.start(getContext(), currentNotice.getUrl());
            }
        }
    }

    /**
     * Collects manufacturer, model, MAC, IP and port and posts them; both callbacks are empty, so
     * the outcome is neither shown nor retried.
     */
    private void uploadUserInfo() {
        String os = DeviceUtils.getManufacturer();
        String model = DeviceUtils.getModel();
        String mac = NetworkUtils.getMacAddress(getContext());
        String ipAddress = NetworkUtils.getIpAddress(getContext());
        String tPort = NetworkUtils.getDefaultPort();

        Timber.i("lll model = " + model + " macAddress = " + mac + " os = " + os + " ipAddress = " + ipAddress + " tPort = " + tPort);

        // Bound to the attached activity, not this fragment, unlike the other requests here.
        EasyHttp.post(getAttachActivity())
                .api(new SendUserInfoApi().setOS(os).setIp(ipAddress).setMac(mac).setModel(model).setPort(tPort))
                .request(new HttpCallback<HttpData<String>>(getAttachActivity()) {
                    @Override
                    public void onSucceed(HttpData<String> data) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * The item's type is the section number written by addSectionItems, so this dispatch mirrors
     * the sections built in buildHomeList.
     */
    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        IndexApi.IndexBean item = adapter.getItem(position);
        // Type 0 is the synthetic article header item, which has no branch here, so tapping it
        // does nothing.
        if (item.getType() == 1) {
            CommonWebActivity.start(getContext(), String.format("https://gf.site.example/m/list-%s.htm", item.getId()));
        } else if (item.getType() == 2) {
            openArticle(item.getId(), "tt", 2);
        } else if (item.getType() == 3 || item.getType() == 5) {
            openArticle(item.getId(), "b", 3);
        } else if (item.getType() == 4) {
            openArticle(item.getId(), "b", 3);
        } else if (item.getType() == 6) {
            openArticle(item.getId(), "v", 6);
        } else if (item.getType() == 7) {
            CommonWebActivity.start(getContext(), String.format("https://tk2020.site.example/m/d-%s.html", item.getId()));
        } else if (item.getType() == 8) {
            CommonWebActivity.start(getContext(), String.format("https://zhenti.site.example/m/d-%s.html", item.getId()));
        } else if (item.getType() == 9) {
            // Items in section 9 carry a complete URL in their id, which is opened as is; sections
            // 1, 7 and 8 instead format the id into a fixed URL pattern.
            CommonWebActivity.start(getContext(), item.getId());
        }
    }

    /**
     * The reload is deferred 100 ms through the fragment's postDelayed rather than run inside the
     * listener call.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> reloadHome(), 100);
    }

    /**
     * Called by each of the two request callbacks; the null check works as a join, so the list is
     * built only by whichever response arrives second.
     */
    private void buildHomeList() {
        if (articles != null && indexData != null) {
            List<IndexApi.IndexBean> resultData = new ArrayList<>();
            // All articles go into one head item of type 0, so the whole article list takes a
            // single row at the top of the list.
            if (articles.size() > 0) {
                IndexApi.IndexBean headItem = new IndexApi.IndexBean();
                headItem.setType(0);
                headItem.setTypeName("专栏推荐");
                headItem.setArticleList(articles);

                List<IndexApi.IndexBean> articleList = new ArrayList<>();
                articleList.add(headItem);
                addSectionItems(resultData, articleList, 0, "专栏推荐");
            }

            // Sections always follow the order 1 to 9, and each contributes at most four items, so
            // a full list has at most 1 + 9 × 4 = 37 rows.
            addSectionItems(resultData, indexData.getList1(), 1, "消防规范");
            addSectionItems(resultData, indexData.getList2(), 2, "消防头条");
            addSectionItems(resultData, indexData.getList3(), 3, "消防专题");
            addSectionItems(resultData, indexData.getList4(), 4, "消防问答");
            addSectionItems(resultData, indexData.getList5(), 5, "资讯专栏");
            addSectionItems(resultData, indexData.getList6(), 6, "消防大讲堂");
            addSectionItems(resultData, indexData.getList7(), 7, "消防题库");
            addSectionItems(resultData, indexData.getList8(), 8, "消防真题");
            addSectionItems(resultData, indexData.getList9(), 9, "注册消防师");
            adapter.setData(resultData);
        }

        // Runs on every call, even when the list is not built yet, so the dialog and the refresh
        // spinner end when the first response arrives.
        hideDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * Keeps only the first four items of newData. Example: seven incoming items give items 0 to 3,
     * each typed 2 and named "消防头条" for section 2. The type and name are written onto the same
     * bean objects that came from the response, so the response data is changed in place.
     */
    private void addSectionItems(List<IndexApi.IndexBean> resultData, List<IndexApi.IndexBean> newData, int newType, String newTypeName) {
        List<IndexApi.IndexBean> newItems = new ArrayList<>();
        if (newData.size() > 4) {
            newItems.addAll(newData.subList(0, 4));
        } else {
            newItems.addAll(newData);
        }
        for (IndexApi.IndexBean item : newItems) {
            item.setType(newType);
            item.setTypeName(newTypeName);
        }
        resultData.addAll(newItems);
    }

    /**
     * Clears the cached token first, then stores the new one. Mode 1 is the initial load and mode
     * 0 is the token-error path. No onFail override is given, so a failed request runs only the
     * base callback.
     */
    private void fetchToken(final int mode) {
        UserSession.getInstance().setCachedToken(null);
        EasyHttp.get(this).api(new TokenApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        Timber.i("lll TokenApi accesstoken received");
                        UserSession.getInstance().setTokenValue(result);
                        // The silent re-login runs after the token is stored, because its request
                        // needs that token.
                        if (mode == 1) {
                            loadHomeData();

                            if (UserSession.getInstance().getUserInfo() != null) {
                                login(true, UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
                            }
                        } else {
                            // Outside the initial load, the screen is not reloaded here; other
                            // listeners of refresh_page are told instead.
                            LiveEventBus.get("refresh_page").post(0);
                        }
                    }
                });
    }

    /**
     * Types 0 to 9 match the section numbers from buildHomeList, so a header tap opens the full
     * page behind that section.
     */
    private void openSection(final int type) {
        // Returns early when DoubleClickHelper.isOnDoubleClick() reports true, so that tap opens
        // nothing.
        if (DoubleClickHelper.isOnDoubleClick()) {
            return;
        }

        if (type == 0) {
            CommonWebActivity.start(getContext(), "https://b.site.example/zhuan/m/");
        } else if (type == 1) {
            LiveEventBus.get("refresh_rule_web_h5").post(0);
            MainActivity.start(getContext(), BrowserFragment.class);
        } else if (type == 2) {
            startActivity(HeadLineActivity.class);
        } else if (type == 3) {
            MainActivity.start(getContext(), ArticleSubjectFragment.class);
        } else if (type == 4) {
            startActivity(FAQsActivity.class);
        } else if (type == 5) {
            startActivity(FcBlogsActivity.class);
        } else if (type == 6) {
            MainActivity.start(getContext(), ClassRoomFragment.class);
        } else if (type == 7) {
            startActivity(QuestionBankActivity.class);
        } else if (type == 8) {
            CommonWebActivity.start(getContext(), "https://zhenti.site.example/m/");
        } else if (type == 9) {
            CommonWebActivity.start(getContext(), "https://zx.site.example/m/");
        }
    }

    /**
     * type is the content kind sent to the detail API, and styleType picks how the first result is
     * opened. An empty result list opens nothing, but the dialog still closes.
     */
    private void openArticle(String id, String type, final int styleType) {
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null) {
                            if (!data.getData().getList().isEmpty()) {
                                final ArticleDetailBean newData = data.getData().getList().get(0);
                                // Style 6 opens the native class-room detail screen with the whole
                                // bean; every other style opens the bean's redirect URL in the web
                                // page.
                                if (styleType == 2) {
                                    CommonWebActivity.start(getContext(), newData.getRedirecturl());
                                } else if (styleType == 6) {
                                    ClassRoomDetailActivity.start(getContext(), newData);
                                } else {
                                    CommonWebActivity.start(getContext(), newData.getRedirecturl());
                                }
                            }
                        }
                    }

                    // Hiding the dialog in onEnd closes it after both success and failure, which
                    // matches the showDialog at the start.
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * On failure or an empty response indexData becomes an empty DataBean, never staying null, so
     * the join in buildHomeList can still finish.
     */
    private void fetchIndex() {
        EasyHttp.get(this).api(new IndexApi())
                .request(new HttpCallback<HttpData<IndexApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<IndexApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null) {
                            // notices is read from the outer HttpData, not from the DataBean, so
                            // it is replaced on every successful non-empty response.
                            indexData = data.getData();
                            notices = data.getNotices();
                            // Rotation starts only for a non-empty list, and an empty one stops it.
                            // This keeps the modulo in the runnable from dividing by zero.
                            if (!notices.isEmpty()) {
                                startNoticeScroll();
                            } else {
                                handler.removeCallbacksAndMessages(null);
                            }
                            buildHomeList();
                        } else {
                            // In this branch notices keeps its previous value and any rotation
                            // already running goes on.
                            indexData = new IndexApi.DataBean();
                            buildHomeList();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        indexData = new IndexApi.DataBean();
                        buildHomeList();
                    }
                });
    }

    /**
     * Like fetchIndex, every outcome leaves articles non-null (the result or an empty list), so
     * buildHomeList gets its second input.
     */
    private void fetchArticles() {
        EasyHttp.get(this).api(new ArticleZhuanApi())
                .request(new HttpCallback<HttpData<ArrayList<ArticleBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<ArticleBean>> data) {
                        super.onSucceed(data);
                        if (data != null && data.getResult() != null) {
                            articles = data.getResult();
                            buildHomeList();
                        } else {
                            articles = new ArrayList<>();
                            buildHomeList();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        articles = new ArrayList<>();
                        buildHomeList();
                    }
                });
    }

    /**
     * Called for both the first load and pull-to-refresh.
     */
    private void loadHomeData() {
        // Posts false before loading, the same value posted by onPause.
        LiveEventBus.get("home_page_resume").post(false);

        // Resetting both inputs to null re-arms the join, so a list is not built from one new
        // response and one stale one.
        articles = null;
        indexData = null;
        showDialog();

        fetchIndex();
        fetchArticles();
    }

    /**
     * Runs once from initData. No onFail override is given, so a failed check shows nothing.
     */
    private void checkUpdate() {
        EasyHttp.get(this).api(new UpDateApi())
                .request(new HttpCallback<UpDateApi.RootBean>(this) {
                    @Override
                    public void onSucceed(UpDateApi.RootBean data) {
                        super.onSucceed(data);
                        if (data != null) {
                            // Only code 1 leads to a dialog; any other code or a null body is
                            // ignored.
                            if (data.getCode() == 1) {
                                UpDateApi.UpDateBean upDateBean = data.getResult();
                                // The store dialog is chosen only when the server sets appStore to
                                // 1 and one of the device checks or the installed-package check
                                // passes; otherwise the in-app download dialog is used.
                                boolean isOpenStore = upDateBean.getAppStore() == 1 && (MarketUtils.isHuawei()
                                        || MarketUtils.isXiaomi()
                                        || MarketUtils.isOppo()
                                        || MarketUtils.isVivo()
                                        || MarketUtils.isXiaomi()
                                        || MarketUtils.isPackageInstalled(getContext(), "com.tencent.android.qqdownloader"));
                                // In both dialogs the version is turned into text with "" +.
                                // status == 1 drives the cancel button in the store dialog and the
                                // force-update flag in the download dialog.
                                if (isOpenStore) {
                                    new UpdateDialogs.UpdateDialog(getContext())
                                            .setTitle("" + upDateBean.getVersion())
                                            .setCancelVisible(upDateBean.getStatus() == 1)
                                            .setContent(upDateBean.getContent())
                                            .show();
                                } else {
                                    new UpdateDialog.Builder(getContext())
                                            .setVersionName("" + upDateBean.getVersion())
                                            .setForceUpdate(upDateBean.getStatus() == 1)
                                            .setUpdateLog(upDateBean.getContent())
                                            .setDownloadUrl(upDateBean.getUrl())
                                            .show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Used for both the silent re-login after a token fetch (true) and the event-driven login
     * (false); only the non-silent one broadcasts the change.
     */
    private void login(final boolean isSilentLogin, int muserid, String mpassword) {
        EasyHttp.post(this)
                .api(new UserDetailApi().setUserid(muserid).setPwd(mpassword))
                .request(new HttpCallback<UserInfo>(this) {
                    @Override
                    public void onSucceed(UserInfo data) {
                        super.onSucceed(data);
                        if (data != null && data.getCode() == 1) {
                            final UserInfo userInfo = UserSession.getInstance().getUserInfo();
                            // With no stored user, the response becomes the stored user, and the
                            // password passed in is attached so fetchToken can later re-login with
                            // getPwd().
                            if (userInfo == null) {
                                data.setPwd(mpassword);
                            } else {
                                // With a stored user, only the profile fields below are copied, so
                                // its id, password and any other fields stay as they were.
                                userInfo.setNickname(data.getNickname());
                                userInfo.setUname(data.getUname());
                                userInfo.setFace(data.getFace());
                                userInfo.setAnswers(data.getAnswers());
                                userInfo.setArticles(data.getArticles());
                                userInfo.setFans(data.getFans());
                                userInfo.setPhone(data.getPhone());
                                userInfo.setFollows(data.getFollows());
                                userInfo.setPoints(data.getPoints());
                                userInfo.setQuestions(data.getQuestions());
                                userInfo.setIntro(data.getIntro());
                                userInfo.setUnit(data.getUnit());
                                userInfo.setJob(data.getJob());
                                userInfo.setDynamic(data.getDynamic());
                                userInfo.setLevel(data.getLevel());
                                data = userInfo;
                            }
                            // Stored before the broadcast below, so observers reacting to
                            // change_user_info read the updated user.
                            UserSession.getInstance().setUserInfo(data);

                            // When not silent, the broadcast reaches onUserInfoChanged in this
                            // fragment, which uploads user info too, so that upload runs in
                            // addition to the one below.
                            if (!isSilentLogin) {
                                LiveEventBus.get("change_user_info").post("login");
                            }

                            uploadUserInfo();
                        } else {
                            Timber.i("lll message=" + data.getMessage());
                        }
                    }
                });
    }

    /***********************无间断轮播News消息*****************************/
    public NoticeBean notice;
    /**
     * Set by fetchIndex; the rotation reads it by index, and onClick checks whether it is empty to
     * pick the fallback.
     */
    public List<NoticeBean> notices;
    /**
     * Holds the notice whose title is on screen, so a tap on the banner opens that notice's URL.
     */
    public NoticeBean currentNotice;
    public IndexApi.DataBean indexData;
    public ArrayList<ArticleBean> articles;

    /**
     * Created with no Looper argument, so it runs on the thread that built the fragment.
     * startNoticeScroll and fetchIndex clear it with removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();
    /**
     * Starts at 1 and is reset to 1 by startNoticeScroll, so the first run moves it to 2 before
     * the modulo.
     */
    private int noticeIndex = 1;
    /**
     * Each run advances one step and shows notices[(noticeIndex − 1) mod size]. Example with three
     * notices: noticeIndex goes 2, 0, 1, 2 and shows notices 1, 2, 0, 1. With one notice it stays
     * 0 and always shows notices[0].
     */
    public Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            noticeIndex++;
            noticeIndex = noticeIndex % notices.size();

            // Returns before re-posting, so a missing view ends the rotation until
            // startNoticeScroll runs again.
            if (newsView == null)
                return;
            newsView.showForward();
            // Index 0 stands for the wrap-around case, mapping to the last element instead of the
            // invalid index −1.
            if (noticeIndex == 0) {
                currentNotice = notices.get(notices.size() - 1);
            } else {
                currentNotice = notices.get(noticeIndex - 1);
            }
            newsView.setText(StringUtils.fromHtml(currentNotice.getTitle()));
            // Re-posts itself, so while the list stays non-empty a new title is shown every four
            // seconds.
            handler.postDelayed(this, 4000);
        }
    };

    /**
     * Called after each non-empty notices response; the first title appears after 200 ms instead
     * of waiting the full four seconds.
     */
    private void startNoticeScroll() {
        // Removing pending runs first keeps repeated refreshes from starting a second rotation
        // chain on the same handler.
        handler.removeCallbacksAndMessages(null);
        noticeIndex = 1;
        handler.postDelayed(noticeRunnable, 200);
    }

}
