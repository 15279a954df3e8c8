/*
 * Builds a question-and-answer screen with several parts: a horizontal ranking of users with week,
 * month and year tabs, two collapsible "new" and "hot" article lists, and a category column that
 * drives a paged main list. The real views live inside a CustomViewStub, so initData inflates it
 * first, which runs initViewLazy to bind views and create adapters, and then starts the rank, new,
 * hot and category requests. The request callbacks write into those adapters, so the stub has to
 * be inflated before any response is handled. One listener serves all three refresh layouts, and
 * each list keeps its own page counter. The sort order, the category id, the loaded rank data and
 * the category list are shared fields that the dialogs and refresh calls read.
 */
package com.talretix.control.ui.faqs;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.bean.UserBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.help.DeflateItemDecoration;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.QaRankApi;
import com.talretix.control.http.api.SearchListApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.adapter.FQASLineAdapter;
import com.talretix.control.ui.faqs.adapter.RankAdapter;
import com.talretix.control.ui.main.adapter.SubjectClassifyAdapter;
import com.talretix.control.utils.UserDataUtils;
import com.talretix.control.widget.CommonSelectBottomDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import okhttp3.Call;

/**
 * Acts as the refresh and load-more listener for three SmartRefreshLayouts and as the item-click
 * listener for four lists. Each callback tells its source apart by comparing the layout or
 * RecyclerView reference with the fields below.
 */
public final class FAQsFragment extends TitleBarFragment<MainActivity> implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    public static FAQsFragment newInstance() {
        return new FAQsFragment();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().fitsSystemWindows(true).navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    /**
     * These views toggle the new and hot sections. onClick matches them by reference, not by id.
     */
    private ImageView ic_pack_up_new, ic_pack_up_hot;
    private TextView tv_pack_up_new, tv_pack_up_hot;
    private WrapRecyclerView mRvRank;

    private WrapRecyclerView mRvNew, mRvHot;
    /**
     * One layout per paged list: the main category list, the new list and the hot list. onRefresh
     * and onLoadMore pick the request by which of these fired.
     */
    private SmartRefreshLayout mRefreshLayout, mRefreshLayoutNew, mRefreshLayoutHot;
    private WrapRecyclerView mRvCategory;
    private WrapRecyclerView mRecyclerView;
    private RadioGroup rg_rank;

    // 类型数据列表
    List<ArticleCategoryBean> mArticleCategoryList = new ArrayList<>();

    /**
     * This sort key is sent by both the main list and the new list. The sort dialog can set it to
     * "new", "hot" or "undo", and the new list picks the change up on its next refresh.
     */
    String order = "new";
    /**
     * Separate page counters for the main, new and hot lists. Each starts at 0 and is set to 1 by
     * the first refresh.
     */
    int page, pageNew, pageHot;

    private SubjectClassifyAdapter mCategoryAdapter;
    private RankAdapter mRankAdapter;
    private AppAdapter mNewAdapter;
    private AppAdapter mHotAdapter;

    private List<UserBean> mRankList = new ArrayList<>();
    private AppAdapter mAdapter;

    /**
     * Both dialogs are built on the first title-bar click and then reused, so their item lists and
     * listeners are fixed from that point on.
     */
    CommonSelectBottomDialog.Builder mSortDialog;
    CommonSelectBottomDialog.Builder mClassifyDialog;
    /**
     * Category id for the main list. It is null until selectPosition runs, and it is set back to
     * null when a category whose id is 0 is picked in the classify dialog.
     */
    String id;
    //记录是否打开
    boolean openNew = true;
    /**
     * Both flags start true because both sections start expanded. openNew and openHot flip them.
     */
    boolean openHot = true;

    @Override
    protected int getLayoutId() {
        // The layout holds a CustomViewStub with id cvs_content, and the working views are only
        // available after it inflates.
        return R.layout.fc_faqs_fragment_view_stub;
    }

    @Override
    protected void initView() {

    }

    /**
     * Runs from the stub's onInflate callback. It assigns every view and adapter field that the
     * request callbacks and click handlers later use.
     */
    protected void initViewLazy() {
        rg_rank = findViewById(R.id.rg_rank);
        // The year tab is checked before the listener is attached, so this first check does not
        // fire the callback. It also matches getRankData, which shows list3 by default.
        rg_rank.check(R.id.rb_rank_year);
        rg_rank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scrolls back to the first rank entry only when there are entries to scroll
                // through.
                if (mRankAdapter.getData() != null && !mRankAdapter.getData().isEmpty()) {
                    mRvRank.smoothScrollToPosition(0);
                }
                // Tabs map week to list1, month to list2 and year to list3. If the rank data has
                // not arrived yet, changing the tab only moves the check mark.
                if (checkedId == R.id.rb_rank_week) {
                    if (mRankData != null) {
                        setRankListData(mRankData.getList1());
                    }
                } else if (checkedId == R.id.rb_rank_month) {
                    if (mRankData != null) {
                        setRankListData(mRankData.getList2());
                    }
                } else if (checkedId == R.id.rb_rank_year) {
                    if (mRankData != null) {
                        setRankListData(mRankData.getList3());
                    }
                }
            }
        });
        mRvRank = findViewById(R.id.rv_ranking_list);

        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRefreshLayoutNew = findViewById(R.id.rl_new_refresh);
        mRefreshLayoutHot = findViewById(R.id.rl_hot_refresh);

        mRvNew = findViewById(R.id.rv_new_list);
        mRvHot = findViewById(R.id.rv_hot_list);

        mRvCategory = findViewById(R.id.rv_left_list);
        mRecyclerView = findViewById(R.id.rv_content_list);
        ic_pack_up_new = findViewById(R.id.ic_pack_up_new);
        tv_pack_up_new = findViewById(R.id.tv_pack_up_new);
        ic_pack_up_hot = findViewById(R.id.ic_pack_up_hot);
        tv_pack_up_hot = findViewById(R.id.tv_pack_up_hot);

        setOnClickListener(ic_pack_up_new, tv_pack_up_new, ic_pack_up_hot, tv_pack_up_hot);
        setOnClickListener(R.id.tv_ask, R.id.tv_cr_search);

        // The adapter is given mRankList itself. setRankListData mutates that same list in place
        // and then notifies the adapter.
        mRankAdapter = new RankAdapter(getAttachActivity());
        mRankAdapter.setData(mRankList);
        mRankAdapter.setOnItemClickListener(this);

        SlideInLeftAnimationAdapter slideInLeftAdapter = new SlideInLeftAnimationAdapter(mRankAdapter);
        // With firstOnly set to false, items animate every time they are bound, not only when they
        // first appear. The same setting is used for the other wrapped lists.
        slideInLeftAdapter.setFirstOnly(false);
        mRvRank.setAdapter(slideInLeftAdapter);
        mRvRank.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The new, hot and main lists use the same adapter class but separate instances, so their
        // data and click handling stay independent.
        mNewAdapter = new FQASLineAdapter(getAttachActivity());
        mNewAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter animationAdapterNew = new ScaleInAnimationAdapter(mNewAdapter);
        animationAdapterNew.setFirstOnly(false);
        mRvNew.setAdapter(animationAdapterNew);
        mRvNew.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        mHotAdapter = new FQASLineAdapter(getAttachActivity());
        mHotAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter animationAdapterHot = new ScaleInAnimationAdapter(mHotAdapter);
        animationAdapterHot.setFirstOnly(false);
        mRvHot.setAdapter(animationAdapterHot);
        mRvHot.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        mCategoryAdapter = new SubjectClassifyAdapter(getAttachActivity());
        // Tapping a category highlights it and reloads the main list through selectPosition.
        mCategoryAdapter.setOnItemClickListener((parent, itemView, position) -> selectPosition(position));
        mRvCategory.setAdapter(mCategoryAdapter);
        mRvCategory.setItemAnimator(new ScaleInAnimator());
        mRvCategory.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        mAdapter = new FQASLineAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        // A tap on the writer avatar inside a main-list row opens that writer's personal page.
        // Taps within 800 ms of the previous one are ignored.
        mAdapter.setOnChildClickListener(R.id.iv_writer, (parent, itemView, position) -> {
            if (DoubleClickHelper.isOnDoubleClick(800)) {
                return;
            }
            // The position indexes the unwrapped adapter's data, which matches the positions of
            // the animation wrapper that sits on top of it.
            ArticleBean item = (ArticleBean) mAdapter.getData().get(position);
            UserInfo userInfo = new UserInfo(item.getMid(), item.getWriter(), item.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
        });
        ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(mAdapter);
        animationAdapter.setFirstOnly(false);
        mRecyclerView.setAdapter(animationAdapter);
        mRecyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        // All three layouts report to this fragment, and the callbacks then dispatch on the layout
        // reference.
        mRefreshLayoutNew.setOnRefreshLoadMoreListener(this);
        mRefreshLayoutHot.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        CustomViewStub viewStub = findViewById(R.id.cvs_content);
        // The listener has to be set before the stub is made visible, otherwise the inflate
        // callback that runs initViewLazy could be missed.
        viewStub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View view) {
                initViewLazy();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int visibility) {

            }
        });
        // Making the stub visible is what inflates it and triggers onInflate.
        viewStub.setVisibility(View.VISIBLE);

        // The main list is not requested here. It starts once the categories arrive:
        // selectPosition(0) calls autoRefresh, which leads through onRefresh to
        // getQaListData(true).
        getRankData(true);
        getQaNewListData(true);
        getQaHotListData(true);
        getArticleCategory("19", "b");
    }

    /**
     * Fetches the categories for the given id and type. On a non-empty result it appends them to
     * mArticleCategoryList for the classify dialog, fills the category column and selects the
     * first entry. On an empty or failed result nothing changes, so the list stays empty and the
     * next main-list refresh asks again.
     */
    private void getArticleCategory(String id, String type) {
        EasyHttp.get(this)
                .api(new ArticleCategoryApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                            mArticleCategoryList.addAll(data.getData().getList());
                            mCategoryAdapter.setData(data.getData().getList());
                            selectPosition(0);
                        }
                    }
                });
    }

    /**
     * Stores the chosen category's id, clears the main list so rows from the old category are not
     * shown, and calls autoRefresh. That goes through onRefresh, which after 100 ms loads page 1
     * for the new id.
     */
    private void selectPosition(int position) {
        mCategoryAdapter.setSelectPosition(position);
        id = String.valueOf(mCategoryAdapter.getItem(position).getId());
        mRecyclerView.smoothScrollToPosition(0);
        mAdapter.clearData();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Loads one page of the main list. A refresh also retries the rank and category requests if
     * their earlier calls left no data.
     */
    private void getQaListData(boolean refresh) {
        if (refresh && mRankData == null) {
            getRankData(true);
        }

        if (refresh && mArticleCategoryList.isEmpty()) {
            getArticleCategory("19", "b");
        }

        // page restarts at 1 on refresh. Otherwise it advances before the request, and it is
        // rolled back if the request fails.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        // The article request sends the fixed type, the current category id (which may be null),
        // the sort order and the page.
        if (TextUtils.isEmpty(null)) {
            EasyHttp.get(this)
                    .api(new ArticleListApi().setType("b").setId(id).setorder(order).setPage(page))
                    .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> data) {
                            super.onSucceed(data);
                            // A response without a list changes nothing, but onEnd still stops the
                            // spinners.
                            if (data != null && data.getData() != null && data.getData().getList() != null)
                                upDateList(refresh, data.getData().getList(), data.getTotal());
                        }

                        @Override
                        public void onEnd(@NonNull Call call) {
                            // onEnd is the one place that stops both the refresh and load-more
                            // indicators for the main layout, whichever of the two started the
                            // request.
                            super.onEnd(call);
                            finishRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Example of the rollback: a load-more that moved page from 2 to 3 and
                            // then failed sets it back to 2, so the next load-more asks for page 3
                            // again.
                            if (!refresh) page--;
                        }
                    });
        } else {
            EasyHttp.get(this)
                    .api(new SearchListApi().setType("b").setKeywords(null).setPage(page))
                    .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {

                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> data) {
                            super.onSucceed(data);
                            if (data != null && data.getData() != null && data.getData().getList() != null)
                                upDateList(refresh, data.getData().getList(), data.getTotal());
                        }

                        @Override
                        public void onEnd(@NonNull Call call) {
                            super.onEnd(call);
                            finishRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            if (!refresh) page--;
                        }
                    });
        }
    }

    /**
     * Pages the new list with its own counter. It sends the shared sort order but no category id.
     */
    private void getQaNewListData(boolean refresh) {
        if (refresh) {
            pageNew = 1;
        } else {
            pageNew++;
        }

        EasyHttp.get(this)
                .api(new ArticleListApi().setType("b").setorder(order).setPage(pageNew))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            List<ArticleBean> list = data.getData().getList();
                            if (refresh) {
                                // Clears the end-of-data state before replacing the rows, so
                                // load-more works again after a refresh.
                                mRefreshLayoutNew.setNoMoreData(false);
                                mNewAdapter.clearData();
                                mNewAdapter.setData(list);
                            } else {
                                mNewAdapter.addData(list);
                            }
                            // The list counts as ended when a page has fewer than 12 rows or the
                            // adapter holds at least the reported total. With a total of 30, pages
                            // of 12, 12 and 6 end at the third page because 6 < 12. With a total
                            // of 24, the second full page ends it because the adapter then holds
                            // 24.
                            if (list.size() == 0 || list.size() < 12 || data.getTotal() <= mNewAdapter.getData().size()) {
                                mRefreshLayoutNew.finishLoadMoreWithNoMoreData();
                                mRefreshLayoutNew.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        super.onEnd(call);
                        // Both indicators are stopped because this callback does not know whether
                        // a refresh or a load-more started the request.
                        mRefreshLayoutNew.finishRefresh();
                        mRefreshLayoutNew.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only a load-more advanced pageNew, so only a failed load-more steps it
                        // back.
                        if (!refresh) pageNew--;
                    }
                });
    }

    /**
     * Pages the hot list with a fixed id and the "hot" order, so the sort dialog does not affect
     * it.
     */
    private void getQaHotListData(boolean refresh) {
        if (refresh) {
            pageHot = 1;
        } else {
            pageHot++;
        }

        EasyHttp.get(this)
                .api(new ArticleListApi().setType("b").setId("19").setorder("hot").setPage(pageHot))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            List<ArticleBean> list = data.getData().getList();
                            if (refresh) {
                                mRefreshLayoutHot.setNoMoreData(false);
                                mHotAdapter.clearData();
                                mHotAdapter.setData(list);
                            } else {
                                mHotAdapter.addData(list);
                            }
                            if (list.size() == 0 || list.size() < 12 || data.getTotal() <= mHotAdapter.getData().size()) {
                                mRefreshLayoutHot.finishLoadMoreWithNoMoreData();
                                mRefreshLayoutHot.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        super.onEnd(call);
                        mRefreshLayoutHot.finishRefresh();
                        mRefreshLayoutHot.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) pageHot--;
                    }
                });
    }

    /**
     * Shared by both main-list request branches. A refresh replaces the rows and clears the end
     * state, and a load-more appends.
     */
    private <T> void upDateList(boolean refresh, List<T> list, int total) {
        if (refresh) {
            mRefreshLayout.setNoMoreData(false);
            mAdapter.clearData();
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
        // Uses the same end rule as the new and hot lists: fewer than 12 rows, or the adapter
        // already holds the reported total.
        if (list.size() == 0 || list.size() < 12 || total <= mAdapter.getData().size()) {
            noMoreData();
        }
    }

    private void noMoreData() {
        // Both calls are made so the footer shows the end state and further load-more attempts
        // stop until the next refresh clears it.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.setNoMoreData(true);
    }

    private void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Holds all three rank lists from the last successful request. It stays null until then, and
     * the tab listener and getQaListData check for that.
     */
    QaRankApi.DataBean mRankData;

    /**
     * On success it stores the data and shows list3, which matches the year tab checked in
     * initViewLazy. On failure mRankData stays null, so the next main-list refresh requests the
     * ranks again.
     */
    private void getRankData(boolean refresh) {
        EasyHttp.get(this)
                .api(new QaRankApi())
                .request(new HttpCallback<HttpData<QaRankApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<QaRankApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null) {
                            mRankData = data.getData();
                            setRankListData(mRankData.getList3());
                        }
                    }
                });
    }

    /**
     * Replaces the contents of mRankList in place. The adapter keeps that same list, so a full
     * data-set notification is enough to redraw it.
     */
    private void setRankListData(List<UserBean> list) {
        mRankList.clear();
        mRankList.addAll(list);
        mRankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The ask page opens only for a logged-in user. Otherwise the tap does nothing.
        if (view.getId() == R.id.tv_ask) {
            if (UserDataUtils.getInstance().isLogin()) {
                // 提问
                CommonWebActivity.start(getContext(), "https://app.example/member/app_ask.aspx", false);
            }
        } else if (view == ic_pack_up_new || view == tv_pack_up_new) {
            openNew();
        } else if (view == ic_pack_up_hot || view == tv_pack_up_hot) {
            openHot();
        } else if (view.getId() == R.id.tv_cr_search) {
            startActivity(QaSearchActivity.class);
        }
    }

    /**
     * Collapsing sets the refresh layout to GONE and switches the icon and label to the expand
     * form. Expanding reverses both, and openNew always records the current state.
     */
    private void openNew() {
        if (openNew) {
            openNew = false;
            ic_pack_up_new.setImageResource(R.drawable.fc_ic_open);
            tv_pack_up_new.setText("展开");
            mRefreshLayoutNew.setVisibility(View.GONE);
        } else {
            openNew = true;
            ic_pack_up_new.setImageResource(R.drawable.fc_ic_put_away);
            tv_pack_up_new.setText("收起");
            mRefreshLayoutNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same as openNew for the hot section, using openHot and the hot views.
     */
    private void openHot() {
        if (openHot) {
            openHot = false;
            ic_pack_up_hot.setImageResource(R.drawable.fc_ic_open);
            tv_pack_up_hot.setText("展开");
            mRefreshLayoutHot.setVisibility(View.GONE);
        } else {
            openHot = true;
            ic_pack_up_hot.setImageResource(R.drawable.fc_ic_put_away);
            tv_pack_up_hot.setText("收起");
            mRefreshLayoutHot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rank rows open the user's personal page. Rows from the new, hot and main lists fetch the
     * article detail. Any RecyclerView that is not rank, new or hot falls through to the main
     * adapter.
     */
    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == mRvRank) {
            UserBean item = mRankAdapter.getItem(position);
            UserInfo userInfo = new UserInfo(item.getUserid(), item.getNickname(), item.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
            return;
        }
        ArticleBean item;
        if (recyclerView == mRvNew) {
            // The cast relies on these adapters holding ArticleBean rows, as the request callbacks
            // fill them.
            item = (ArticleBean) mNewAdapter.getItem(position);
        } else if (recyclerView == mRvHot) {
            item = (ArticleBean) mHotAdapter.getItem(position);
        } else {
            item = (ArticleBean) mAdapter.getItem(position);
        }
        getArticleDetail(item.getId(), "b");
    }

    /**
     * Shows a loading dialog, then opens the redirect address of the first returned detail in the
     * web activity. An empty detail list opens nothing. onEnd hides the dialog on both success and
     * failure.
     */
    private void getArticleDetail(String id, String type) {
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                            ArticleDetailBean articleDetailBean = data.getData().getList().get(0);
                            CommonWebActivity.start(getContext(), articleDetailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * The title bar's left button picks the sort order. Positions 0, 1 and 2 map to "new", "hot"
     * and "undo", and the chosen label becomes the left title.
     */
    @Override
    public void onLeftClick(View view) {
        if (mSortDialog == null) {
            mSortDialog = new CommonSelectBottomDialog.Builder(getContext())
                    .setList(new String[]{"最新", "热门", "待解决"})
                    .setListener((CommonSelectBottomDialog.OnListener<String>) (dialog, position, data) -> {
                        setLeftTitle(data);
                        if (position == 0) {
                            order = "new";
                        } else if (position == 1) {
                            order = "hot";
                        } else if (position == 2) {
                            order = "undo";
                        }
                        mRecyclerView.smoothScrollToPosition(0);
                        // Scrolling to the top and auto-refreshing reloads page 1 of the main list
                        // with the new order.
                        mRefreshLayout.autoRefresh();
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(BaseDialog.ANIM_BOTTOM);
        }
        mSortDialog.show();
    }

    @Override
    public void onRightClick(View view) {
        // Until the categories have loaded there is nothing to choose from, so the dialog is
        // neither built nor shown.
        if (mArticleCategoryList.isEmpty()) {
            return;
        }
        if (mClassifyDialog == null) {
            mClassifyDialog = new CommonSelectBottomDialog.Builder(getContext())
                    .setList(mArticleCategoryList)
                    .setListener((CommonSelectBottomDialog.OnListener<ArticleCategoryBean>) (dialog, position, bean) -> {
                        setRightTitle(bean.getTitle());
                        // A category with id 0 clears the id, and any other id is sent as its
                        // decimal string. The category column's highlight is not changed here.
                        if (bean.getId() == 0) {
                            id = null;
                        } else {
                            id = String.valueOf(bean.getId());
                        }
                        mRecyclerView.smoothScrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(BaseDialog.ANIM_BOTTOM);
        }
        mClassifyDialog.show();
    }


    /**
     * The request is posted 100 ms later. The layout reference picks the list, and any layout
     * other than new or hot reloads the main list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            if (refreshLayout == mRefreshLayoutNew) {
                getQaNewListData(true);
            } else if (refreshLayout == mRefreshLayoutHot) {
                getQaHotListData(true);
            } else {
                getQaListData(true);
            }

        }, 100);
    }

    /**
     * Load-more dispatches the same way as onRefresh, but each request advances its own page
     * counter instead of resetting it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            if (refreshLayout == mRefreshLayoutNew) {
                getQaNewListData(false);
            } else if (refreshLayout == mRefreshLayoutHot) {
                getQaHotListData(false);
            } else {
                getQaListData(false);
            }
        }, 100);
    }
}
