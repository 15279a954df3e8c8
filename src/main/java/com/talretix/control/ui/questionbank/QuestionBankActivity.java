/*
 * Shows a question bank list in three tab-selected categories, paged from QuestionBankApi with
 * pull-to-refresh and pull-up loading, plus three shortcut entries and a search box. Selecting a
 * tab or submitting a search sets state and calls autoRefresh. That reaches onRefresh and then
 * requestPage(true), which sends type and page. The callback passes the list to updateList and
 * always ends the indicators. The tab bar is made non-clickable while a request runs and clickable
 * again in finishRefreshing.
 */
package com.talretix.control.ui.questionbank;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.question.bank.QuestionAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.util.ClickUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.QuestionBean;
import com.talretix.control.bean.TabEntity;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.QuestionBankApi;
import com.flyco.tablayout.CommonTabLayout;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *   desc   : 题库界面
 */
public final class QuestionBankActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private CommonTabLayout tabLayout;
    private String[] tabTitles = new String[]{"技术务实", "综合能力", "案例分析"};
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Category sent with each request. It is the tab position plus 1, so the second tab (position
     * 1) gives 2.
     */
    public int type = 1;   // 1 技术务实，2 综合能力，3 案例分析
    private EditText searchEditText;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private AppAdapter adapter;
    /**
     * Page number of the last request. It is reset on refresh, advanced on load-more, and rolled
     * back when a load-more fails.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fc_question_bank_fragment;
    }

    @Override
    public void initView() {
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setHint("注消题库检索");
        searchEditText.setOnEditorActionListener((view, i, keyEvent) -> onSearchAction(view, i, keyEvent));

        setOnClickListener(R.id.ll_exam_tips, R.id.ll_previous_question, R.id.ll_true_topic_analysis);

        tabLayout = findViewById(R.id.ctl_qb_title_bar);

        // One tab entry per title, with no icons, so the tab order matches the type numbering.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Switching is refused while a refresh or load is running. In that case type is
                // left unchanged and a toast asks the user to wait.
                if (!getRefreshLayout(QuestionBankActivity.this).isRefreshing() && !getRefreshLayout(QuestionBankActivity.this).isLoading()) {
                    type = position + 1;
                    // autoRefresh shows the header and triggers onRefresh, which reloads page 1
                    // for the new type. The list is scrolled back to its top.
                    getRefreshLayout(QuestionBankActivity.this).autoRefresh();
                    getRecyclerView(QuestionBankActivity.this).smoothScrollToPosition(0);
                } else {
                    toast("正在刷新，请稍后...");
                }
            }
        });

        refreshLayout = findViewById(R.id.rl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new QuestionAdapter(getContext());
        adapter.setOnItemClickListener(this);

        // Wraps the adapter for a scale-in animation; setFirstOnly(false) animates items on every
        // bind, not only on their first appearance. Data calls still go to the inner adapter,
        // which the wrapper displays.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter wrapperAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);

        wrapperAdapter.setFirstOnly(false);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Static accessors that the anonymous tab listener uses to reach the layout and list of a
     * given activity.
     */
    public static SmartRefreshLayout getRefreshLayout(QuestionBankActivity activity) {
        return activity.refreshLayout;
    }

    public static WrapRecyclerView getRecyclerView(QuestionBankActivity activity) {
        return activity.recyclerView;
    }

    @Override
    public void initData() {
        requestPage(true);
    }

    /**
     * A refresh asks for page 1 and a load-more asks for the next page. The captured isRefresh
     * decides how the callback applies the result.
     */
    private void requestPage(boolean isRefresh) {
        if (isRefresh) {
            page = 1;   // 刷新就是第一页
        } else {
            page++;     // 加载更多
        }

        // 关键词读取后暂未参与请求
        searchEditText.getText().toString().trim();

        // Restored in finishRefreshing, which runs at the end of every request, whether it
        // succeeded or failed.
        tabLayout.setClickable(false);

        EasyHttp.get(this)
                .api(new QuestionBankApi()
                        .setType(this.type)
                        .setPage(page))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<QuestionBankApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QuestionBankApi.DataBean> data) {
                        super.onSucceed(data);

                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            onPageLoaded(QuestionBankActivity.this, isRefresh, data.getData().getList(), data.getTotal());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment so a retried pull-up asks for the same page again.
                        if (!isRefresh) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stops both indicators and re-enables the tabs, even when the response
                        // had no list.
                        onPageEnd(QuestionBankActivity.this);
                    }
                });
    }

    /**
     * Static bridges from the anonymous callback into the instance's private methods.
     */
    public static void onPageLoaded(QuestionBankActivity aq, boolean isRefresh, List list, int total) {
        aq.updateList(isRefresh, list, total);
    }

    public static void onPageEnd(QuestionBankActivity aq) {
        aq.finishRefreshing();
    }

    /**
     * 结束刷新状态
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        tabLayout.setClickable(true);
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        requestPage(false);
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        requestPage(true);
    }

    /**
     * 完成列表加载
     */
    private void finishListLoading() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    private <T>void updateList(boolean isRefresh, List<T> list, int total) {
        if (isRefresh) {
            // The no-more-data flag is cleared only on refresh, so a new category or search can
            // page again after an earlier list was exhausted.
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.addData(list);
        } else {
            adapter.addData(list);
        }
        // A page shorter than 12 items, or a list that already holds total items, ends loading.
        // With total 36, the third full page brings the count to 36 and stops it.
        if (list.size() == 0 || list.size() < 12) {
            finishListLoading();
        } else if(total <= adapter.getData().size()) {
            finishListLoading();
        }
    }

    private boolean onSearchAction(TextView v, int i, KeyEvent keyEvent) {
        // Only the search action starts a search. Returning false leaves the event unconsumed.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return false;
    }

    private void search() {
        // Ignores repeat searches within 500 ms, so one keypress cannot start two refreshes.
        if (ClickUtils.isFastClick(500)) return;

        hideKeyboard(searchEditText);
        recyclerView.scrollToPosition(0);
        // Goes through autoRefresh rather than requestPage, so the header shows and page 1 is
        // reloaded by the same path as a pull-down.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both gestures run their request 100 ms later through postDelayed.
        postDelayed(this::refresh, 100);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::loadMore, 100);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @ClickCheck
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each shortcut opens a fixed web page chosen by the clicked view's id.
        if (viewId == R.id.ll_exam_tips) {
            CommonWebActivity.start(getContext(), "https://news.example/m/list.htm");
        } else if (viewId == R.id.ll_previous_question) {
            CommonWebActivity.start(getContext(), "https://questions.example/m/");
        } else if (viewId == R.id.ll_true_topic_analysis) {
            CommonWebActivity.start(getContext(), "https://papers.example/m/");
        }
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The item is cast from the untyped adapter, and its id fills the detail page address.
        QuestionBean bean = (QuestionBean) adapter.getItem(position);

        // 跳转到题库详情
        String url = String.format("https://questions.example/m/d-%s.html", bean.getId());
        CommonWebActivity.start(getContext(), url);
    }
}
