/*
 * Shows a paged, searchable question bank with three category tabs, plus shortcut links that open
 * web pages. Tab selection, pull-to-refresh, load-more and the search key all end in
 * loadQuestions. That method adjusts the shared page counter, requests that page for the selected
 * type and passes the result to updateList. questionType and page are state shared between these
 * paths. Tab clicks are disabled while a request runs, until finishRefreshing restores them in the
 * request's onEnd.
 */
package app.ui.question;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.question.bank.QuestionAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.QuestionBean;
import com.talretix.control.bean.TabEntity;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.QuestionBankApi;
import com.talretix.control.ui.MainActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class QuestionBankFragment extends com.hjq.demo.app.TitleBarFragment<MainActivity>
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    /**
     * 静态实例化方法，方便其他类获取 Fragment 实例
     */
    public static QuestionBankFragment newInstance() {
        // Creates a bare instance with no arguments; views and data are set up later in initView
        // and initData.
        return new QuestionBankFragment();

    }

    private EditText searchEdit;

    /**
     * There are three tabs, so questionType ranges from 1 to 3.
     */
    private String[] tabTitles = {"技术务实", "综合能力", "案例分析"};
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private CommonTabLayout tabLayout;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    // 题库类型，为选中标签的序号加一
    public int questionType = 1;

    // 当前加载的页数
    public int page = 1;

    private com.hjq.demo.app.AppAdapter questionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_question_bank_fragment;
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("注消题库检索");
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        setOnClickListener(R.id.ll_exam_tips, R.id.ll_previous_question, R.id.ll_true_topic_analysis);

        tabLayout = findViewById(R.id.ctl_qb_title_bar);

        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setCurrentTab(0);
        // The listener is attached after setCurrentTab(0), so the initial selection doesn't start
        // a request. refreshLayout and recyclerView are assigned further down in initView, before
        // any user tap can reach this callback.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // A tab switch during a refresh or load-more is refused with a toast, so two
                // requests never race to fill the list or move the shared page counter.
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
                    toast("正在刷新，请稍后...");
                    return;
                }
                // 刷新当前列表
                questionType = position + 1;
                // autoRefresh fires onRefresh, which after 100 ms calls loadQuestions(true) with
                // the new questionType.
                refreshLayout.autoRefresh();
                recyclerView.smoothScrollToPosition(0);
            }
        });

        refreshLayout = findViewById(R.id.rl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);

        questionAdapter = new QuestionAdapter(getAttachActivity());
        questionAdapter.setOnItemClickListener(this);

        // Wraps the adapter in a scale-in animation; setFirstOnly(false) animates rows each time
        // they appear, not only on their first display.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter recyclerAdapter = new ScaleInAnimationAdapter(questionAdapter);
        recyclerAdapter.setFirstOnly(false);
        recyclerView.setAdapter(recyclerAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The first load runs without the refresh header: page is set to 1 and the first tab's
        // type, 1, is used.
        loadQuestions(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * page is changed before the request, so a refresh always asks for page 1 and each load-more
     * asks for the next page; a failed load-more takes it back.
     */
    private void loadQuestions(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            // Example: after a refresh, page is 1; the first load-more asks for page 2 and the
            // next for page 3.
            page++;
        }

        searchEdit.getText().toString().trim();

        // 防止重复点击
        tabLayout.setClickable(false);

        // 请求获取题目接口
        ((com.hjq.http.request.GetRequest) EasyHttp.get(this)
                .api(new QuestionBankApi()
                        .setType(this.questionType)
                        .setPage(page)))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<QuestionBankApi.DataBean>>(QuestionBankFragment.this) {

                    @Override
                    public void onSucceed(HttpData<QuestionBankApi.DataBean> data) {
                        super.onSucceed(data);
                        // An empty or malformed response leaves the list unchanged; onEnd still
                        // runs and stops the refresh indicators.
                        if (data == null || data.getData() == null || data.getData().getList() == null) {
                            return;
                        }

                        // updateList uses the total sent with the response to decide when all
                        // items are loaded.
                        updateList(refresh, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more is asked again by the next one
                        if (!refresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Reached after both success and failure, so the refresh and load-more
                        // spinners stop and the tabs become clickable again.
                        finishRefreshing();
                    }
                });
    }

    private void finishRefreshing() {
        // Both finish calls are made because this method doesn't know which of the two gestures
        // started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        tabLayout.setClickable(true);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        // Returning false leaves the key event unconsumed, so the editor's default action handling
        // still runs after the search starts.
        return false;
    }

    private void refresh() {
        loadQuestions(true);
    }

    private void loadMore() {
        loadQuestions(false);
    }

    private <T> void updateList(boolean isRefresh, List<T> list, int total) {
        if (isRefresh) {
            // 设置刷新状态
            refreshLayout.setNoMoreData(false);
            // 重置当前的数据
            questionAdapter.clearData();
            // 添加新的数据源
            questionAdapter.setData(list);
        } else {
            questionAdapter.addData(list);
        }

        // 判断是否加载完毕，设置刷新状态
        if (list.size() == 0 || list.size() < 12) {
            showNoMoreData();
        } else if (total <= questionAdapter.getData().size()) {
            showNoMoreData();
        }
    }

    private void showNoMoreData() {
        // 设置没有更多数据
        refreshLayout.finishLoadMoreWithNoMoreData();
        // 设置全部加载完成
        refreshLayout.setNoMoreData(true);
    }


    /**
     * 搜索关键字内容
     */
    private void search() {
        // Ignores a second search within 500 ms.
        if (DoubleClickHelper.isOnDoubleClick(500)) {
            return;
        }

        hideKeyboard(searchEdit);
        // 定位到顶部
        recyclerView.scrollToPosition(0);
        // The search goes through the same path as a refresh, onRefresh and then
        // loadQuestions(true), so results replace the list from page 1.
        refreshLayout.autoRefresh();
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_exam_tips) {
            // 考试提示
            CommonWebActivity.start(getContext(), "https://news.exam-site.example/m/list.htm");
        } else if (id == R.id.ll_previous_question) {
            // 以往真题
            CommonWebActivity.start(getContext(), "https://bank.exam-site.example/m/");
        } else if (id == R.id.ll_true_topic_analysis) {
            // 真题深度解析
            CommonWebActivity.start(getContext(), "https://papers.exam-site.example/m/");
        }


    }


    @com.hjq.demo.aop.SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The adapter field is a raw type, so the item is cast to QuestionBean; its id is inserted
        // into the detail page address.
        QuestionBean questionBean = (QuestionBean) questionAdapter.getItem(position);
        // 点击跳转到页面
        CommonWebActivity.start(getContext(), String.format("https://bank.exam-site.example/m/d-%s.html", questionBean.getId()));
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more and refresh both defer their request by 100 ms through postDelayed.
        postDelayed(() -> loadMore(), 100);
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        postDelayed(() -> refresh(), 100);
    }

}
