package app.ui.question;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.question.bank.QuestionAdapter;
import app.tabs.model.a_2;
import c.i.b.d_2;
import c.i.c.h.f_2;
import c.i.e.b_2;
import c.k.a.b.d.d.h_2;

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

import d.a.a.b.c_2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Question bank tab with three type tabs over a paged, pull-to-refresh list that opens each
 * question as a web page.
 */
public final class QuestionBankFragment extends c.i.c.d.i_2<MainActivity>
        implements h_2,
        d_2.c_2 {

    /**
     * 静态实例化方法，方便其他类获取 Fragment 实例
     */
    public static QuestionBankFragment newInstance() {
        return new QuestionBankFragment();

    }

    private EditText searchEdit;

    /**
     * Tab order matters: the tab index plus one becomes questionType in the request.
     */
    private String[] tabTitles = {"技术务实", "综合能力", "案例分析"};
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private CommonTabLayout tabLayout;

    private ArrayList<a_2> mTabEntities = new ArrayList<>();

    // 题库类型，为选中标签的序号加一
    public int questionType = 1;

    // 当前加载的页数
    public int page = 1;

    private c.i.c.d.g_2 questionAdapter;

    @Override
    public int N3() {
        return R.layout.fc_question_bank_fragment;
    }

    @Override
    public void P3() {
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("注消题库检索");
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        c0(R.id.ll_exam_tips, R.id.ll_previous_question, R.id.ll_true_topic_analysis);

        tabLayout = findViewById(R.id.ctl_qb_title_bar);

        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.n0(mTabEntities);
        tabLayout.S(0);
        // The listener reads refreshLayout only on a tap, and by then it has been assigned below.
        tabLayout.m0(new c.e.a.b.b_2() {
            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position) {
                // A tab switch during a load is refused, so the running request's type matches the
                // list it fills.
                if (refreshLayout.q() || refreshLayout.L()) {
                    C("正在刷新，请稍后...");
                    return;
                }
                // 刷新当前列表
                questionType = position + 1;
                refreshLayout.C();
                recyclerView.q2(0);
            }
        });

        refreshLayout = findViewById(R.id.rl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);

        questionAdapter = new QuestionAdapter(M3());
        questionAdapter.T(this);

        d.a.a.b.b_2 recyclerAdapter = new c_2(questionAdapter);
        recyclerAdapter.J(false);
        recyclerView.T1(recyclerAdapter);

        refreshLayout.t0(this);
    }

    @Override
    public void O3() {
        loadQuestions(true);
    }

    @Override
    public boolean e4() {
        return !super.e4();
    }

    /**
     * page is changed before the request, so a refresh always asks for page 1 and each load-more
     * asks for the next page.
     */
    private void loadQuestions(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        searchEdit.getText().toString().trim();

        // 防止重复点击
        tabLayout.setClickable(false);

        // 请求获取题目接口
        ((c.i.e.n.g_2) b_2.f(this)
                .a(new QuestionBankApi()
                        .setType(this.questionType)
                        .setPage(page)))
                .s(new c.i.e.l.a_2<HttpData<QuestionBankApi.DataBean>>(QuestionBankFragment.this) {

                    @Override
                    public void onSucceed(HttpData<QuestionBankApi.DataBean> data) {
                        super.onSucceed(data);
                        // A null body, page or list leaves the current rows unchanged.
                        if (data == null || data.b() == null || data.b().getList() == null) {
                            return;
                        }

                        updateList(refresh, data.b().getList(), data.g());
                    }

                    // onEnd runs after both success and failure, so the spinners stop and the tabs
                    // become clickable again even when no data arrived.
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefreshing();
                    }
                });
    }

    /**
     * Ends both the refresh and load-more states together and unlocks the tab bar that
     * loadQuestions locked.
     */
    private void finishRefreshing() {
        refreshLayout.S();
        refreshLayout.h();
        tabLayout.setClickable(true);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return false;
    }

    private void refresh() {
        loadQuestions(true);
    }

    private void loadMore() {
        loadQuestions(false);
    }

    /**
     * A refresh clears the no-more flag and replaces the rows; a load-more appends to them.
     */
    private <T> void updateList(boolean isRefresh, List<T> list, int total) {
        if (isRefresh) {
            // 设置刷新状态
            refreshLayout.b(false);
            // 重置当前的数据
            questionAdapter.Y();
            // 添加新的数据源
            questionAdapter.k0(list);
        } else {
            questionAdapter.V(list);
        }

        // 判断是否加载完毕，设置刷新状态
        if (list.size() == 0 || list.size() < 12) {
            showNoMoreData();
        } else if (total <= questionAdapter.c0().size()) {
            showNoMoreData();
        }
    }

    private void showNoMoreData() {
        // 设置没有更多数据
        refreshLayout.z();
        // 设置全部加载完成
        refreshLayout.b(true);
    }


    /**
     * 搜索关键字内容
     */
    private void search() {
        if (f_2.b(500)) {
            return;
        }

        i(searchEdit);
        // 定位到顶部
        recyclerView.R1(0);
        refreshLayout.C();
    }

    @c.i.c.c.d_2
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


    @c.i.c.c.d_2
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The adapter field is a raw type, so the row item needs a cast to QuestionBean. A null id
        // ends up as the text "null" in the page address.
        QuestionBean questionBean = (QuestionBean) questionAdapter.e0(position);
        // 点击跳转到页面
        CommonWebActivity.start(getContext(), String.format("https://bank.exam-site.example/m/d-%s.html", questionBean.getId()));
    }

    @Override
    public void onLoadMore(@b.b.k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> loadMore(), 100);
    }

    @Override
    public void onRefresh(@b.b.k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> refresh(), 100);
    }

}
