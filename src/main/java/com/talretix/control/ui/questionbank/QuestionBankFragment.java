/*
 * Shows a paged, pull-to-refresh list of questions from QuestionBankApi for the selected tab, plus
 * shortcut rows that open web pages. Tab changes, search and pull-down all go through autoRefresh
 * into onRefresh, which calls getQuestionListData(true) after a short delay; reaching the end
 * calls onLoadMore with false. The current type and page live in mType and page, the tab bar is
 * unclickable while a request runs, and upDateList replaces or appends rows and decides when
 * paging ends.
 */
package com.talretix.control.ui.questionbank;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.QuestionBean;
import com.talretix.control.bean.TabEntity;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.QuestionBankApi;
import com.talretix.control.ui.MainActivity;
import app.question.bank.QuestionAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Call;

/**
 *    题库
 */
public final class QuestionBankFragment extends TitleBarFragment<MainActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    private CommonTabLayout ctl_qb_title_bar;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;
    private EditText et_search;

    /**
     * The raw adapter holding QuestionBean items; the RecyclerView sees it only through
     * ScaleInAnimationAdapter, so data changes go through this reference.
     */
    private AppAdapter mAdapter;

    public static QuestionBankFragment newInstance() {
        return new QuestionBankFragment();
    }
    
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_question_bank_fragment;
    }

    @Override
    protected void initView() {
        et_search = findViewById(R.id.et_search);
        et_search.setHint("注消题库检索");
        // Only the search IME action triggers search(); returning false leaves the editor's
        // default handling in place for every action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        });

        setOnClickListener(R.id.ll_exam_tips,R.id.ll_previous_question,R.id.ll_true_topic_analysis);

        ctl_qb_title_bar=findViewById(R.id.ctl_qb_title_bar);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i],0,0));
        }
        ctl_qb_title_bar.setTabData(mTabEntities);
        ctl_qb_title_bar.setCurrentTab(0);
        ctl_qb_title_bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab change is refused while a refresh or load-more is running, so a new type
                // is not requested on top of an ongoing request; the user gets a toast instead.
                if (!mRefreshLayout.isRefreshing() && !mRefreshLayout.isLoading()) {
                    // Tabs are zero-based but the API type starts at 1: the first tab sends type
                    // 1, the third sends type 3.
                    mType=position+1;
                    mRefreshLayout.autoRefresh();
                    mRecyclerView.smoothScrollToPosition(0);
                } else {
                    toast("正在刷新，请稍后...");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRecyclerView = findViewById(R.id.rv_content_list);

        mAdapter = new QuestionAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);

        // With setFirstOnly(false), the scale-in animation plays every time a row is bound, not
        // only the first time it appears.
        ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(mAdapter);
        adapter.setFirstOnly(false);
        mRecyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getQuestionListData(true);
    }

    private void getQuestionListData(boolean isRefresh){
        // A refresh resets to page 1; a load-more advances the page before the request, and onFail
        // steps it back.
        if (isRefresh){
            page=1;
        }else {
            page++;
        }
        String search = et_search.getText().toString().trim();
        // The tab bar stays disabled until finishRefresh runs from onEnd.
        ctl_qb_title_bar.setClickable(false);

        EasyHttp.get(this)
                .api(new QuestionBankApi().setType(mType).setPage(page))
                .request(new HttpCallback<HttpData<QuestionBankApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QuestionBankApi.DataBean> data) {
                        super.onSucceed(data);
                        // Only a non-null response with a non-null list updates the adapter;
                        // otherwise the current rows stay as they are.
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            upDateList(isRefresh, data.getData().getList(), data.getTotal());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoing the increment makes the next load-more retry the same page: page
                        // 2 becomes 3 before the call, and a failure puts it back to 2.
                        if (!isRefresh) page--;
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Stopping the indicators here rather than in onSucceed means they stop
                        // after a failure too.
                        finishRefresh();
                    }
                });
    }

    private <T> void upDateList(boolean refresh, List<T> list, int total) {
        if (refresh) {
            // On refresh, the no-more-data flag is cleared first so that load-more works again
            // after the list had previously ended.
            mRefreshLayout.setNoMoreData(false);
            mAdapter.clearData();
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }

        // Pages are taken as 12 rows, so a short or empty page, or an adapter already holding
        // total rows, ends paging. Example: with total 30 the pages bring 12, 12 and then 6, and 6
        // < 12 stops; with total 24, paging stops after the second page because 24 <= 24.
        if (list.size() == 0 || list.size() < 12 || total <= mAdapter.getData().size()) {
            noMoreData();
        }
    }
    private void noMoreData(){
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.setNoMoreData(true);
    }

    private void finishRefresh(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ctl_qb_title_bar.setClickable(true);
    }

    private void search(){
        // A second search within 500 ms is ignored.
        if (DoubleClickHelper.isOnDoubleClick(500)) {
            return;
        }
        hideKeyboard(et_search);
        mRecyclerView.scrollToPosition(0);
        // autoRefresh leads to onRefresh, so a search reloads from page 1 with the current tab's
        // type.
        mRefreshLayout.autoRefresh();
    }

    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Items are cast to QuestionBean, so the adapter must hold only that type; the item's id
        // is formatted into the detail page address.
        QuestionBean bean= (QuestionBean) mAdapter.getItem(position);
        CommonWebActivity.start(getContext(),String.format("https://questions.firestudy.example/m/d-%s.html",bean.getId()));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> getQuestionListData(true),100);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> getQuestionListData(false),100);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each shortcut row opens a fixed web page in CommonWebActivity; any other id is ignored.
        if (id == R.id.ll_exam_tips) {
            CommonWebActivity.start(getContext(),"https://articles.firestudy.example/m/list.htm");
        } else if (id == R.id.ll_previous_question) {
            CommonWebActivity.start(getContext(),"https://questions.firestudy.example/m/");
        } else if (id == R.id.ll_true_topic_analysis) {
            CommonWebActivity.start(getContext(),"https://papers.firestudy.example/m/");
        }
    }

    /** 标题 */
    private String[] mTitles = {"技术务实", "综合能力", "案例分析"};

    /**
     * Filled from mTitles in initView; field initializers run before initView, so mTitles is ready
     * even though it is declared last.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * The question type sent to the API equals the tab index plus one, so it starts at 1 for the
     * first tab.
     */
    int mType=1;
    int page=1;
}
