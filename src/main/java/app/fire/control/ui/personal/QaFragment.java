package app.fire.control.ui.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import app.dialog.WheelPickerDialog;
import app.index.adapter.HeadLineCategoryAdapter;
import app.fire.control.ui.personal.adapter.RankListAdapter;
import app.fire.control.ui.personal.adapter.TitleListAdapter;
import app.util.UserSession;
import app.fire.control.widget.DividerDecoration;
import c.i.b.d_2;
import c.i.c.d.g_2;
import c.i.c.h.f_2;
import c.i.e.l.a_2;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.bean.UserBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.QaRankApi;
import com.talretix.control.http.api.SearchListApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.talretix.control.ui.faqs.QaSearchActivity;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.a.a.c.n;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class QaFragment extends c.i.c.d.i_2<MainActivity>
        implements c.k.a.b.d.d.h_2, d_2.c_2 {

    private RadioGroup rankGroup;
    private SmartRefreshLayout contentRefresh, newRefresh, hotRefresh;
    private WrapRecyclerView rankList, newList, hotList, leftList, contentList;

    private ImageView newExpandIcon;
    private TextView newExpandText;
    private ImageView hotExpandIcon;
    private TextView hotExpandText;

    private g_2 contentAdapter;
    private g_2 newAdapter;

    private g_2 hotAdapter;
    private HeadLineCategoryAdapter categoryAdapter;

    private RankListAdapter rankAdapter;

    public List<ArticleCategoryBean> categories = new ArrayList<>();
    public QaRankApi.DataBean rankData;
    public WheelPickerDialog.Builder categoryDialog;
    public WheelPickerDialog.Builder categoryMenu;
    public String order = "new";
    public String categoryId;

    public int newPage;
    public int hotPage;
    public int contentPage;

    private List<UserBean> rankUsers = new ArrayList<>();

    public boolean newExpanded = true;
    public boolean hotExpanded = true;

    public static QaFragment newInstance() {
        return new QaFragment();
    }

    private void loadCategories(String id, String type) {
        c.i.e.b_2.f(this)
                .a(new ArticleCategoryApi()
                        .setId(id)
                        .setType(type))
                .s(new a_2<HttpData<ArticleCategoryRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.b() != null && !result.b().getList().isEmpty()) {
                            categories.addAll(result.b().getList());
                            categoryAdapter.k0(result.b().getList());
                            selectCategory(0);
                        }
                    }
                });
    }

    private void loadArticleDetail(String id, String type) {
        a4();
        c.i.e.b_2.f(this)
                .a(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .s(new a_2<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.b() != null && !result.b().getList().isEmpty()) {
                            ArticleDetailBean detailBean = result.b().getList().get(0);
                            CommonWebActivity.start(getContext(), detailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        Y3();
                    }
                });
    }

    private void loadHot(boolean isRefresh) {
        if (isRefresh) {
            hotPage = 1;
        } else {
            hotPage++;
        }
        c.i.e.b_2.f(this)
                .a(new ArticleListApi()
                        .setType("b")
                        .setId("19")
                        .setorder("hot")
                        .setPage(hotPage))
                .s(new a_2<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.b() != null && result.b().getList() != null) {
                            List<ArticleBean> list = result.b().getList();
                            if (isRefresh) {
                                hotRefresh.b(false);
                                hotAdapter.Y();
                                hotAdapter.k0(list);
                            } else {
                                hotAdapter.V(list);
                            }
                            if (list.size() == 0 || list.size() < 12 || result.g() <= hotAdapter.c0().size()) {
                                hotRefresh.z();
                                hotRefresh.b(true);
                            }
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hotRefresh.S();
                        hotRefresh.h();
                    }
                });
    }

    private void loadContent(boolean isRefresh) {
        if (isRefresh && rankData == null) {
            loadRank(true);
        }
        if (isRefresh && categories.isEmpty()) {
            loadCategories("19", "b");
        }
        if (isRefresh) {
            contentPage = 1;
        } else {
            contentPage++;
        }
        String keyword = null;
        if (TextUtils.isEmpty(keyword)) {
            c.i.e.b_2.f(this)
                    .a(new ArticleListApi()
                            .setType("b")
                            .setId(categoryId)
                            .setorder(order)
                            .setPage(contentPage))
                    .s(new a_2<HttpData<ArticleRootBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> result) {
                            super.onSucceed(result);
                            if (result != null && result.b() != null && result.b().getList() != null) {
                                onContentLoaded(isRefresh, result.b().getList(), result.g());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            finishRefreshing();
                        }
                    });
        } else {
            c.i.e.b_2.f(this)
                    .a(new SearchListApi()
                            .setType("b")
                            .setKeywords(keyword)
                            .setPage(contentPage))
                    .s(new a_2<HttpData<ArticleRootBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> result) {
                            super.onSucceed(result);
                            if (result != null && result.b() != null && result.b().getList() != null) {
                                onContentLoaded(isRefresh, result.b().getList(), result.g());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            finishRefreshing();
                        }
                    });
        }
    }

    private void finishRefreshing() {
        contentRefresh.S();
        contentRefresh.h();
    }

    private <T> void onContentLoaded(boolean isRefresh, List<T> items, int total) {
        if (isRefresh) {
            contentRefresh.b(false);
            contentAdapter.Y();
            contentAdapter.k0(items);
        } else {
            contentAdapter.V(items);
        }
        // A short page or everything already shown means there is nothing more to load
        if (items.size() == 0 || items.size() < 12 || total <= contentAdapter.c0().size()) {
            endLoadMore();
        }
    }

    private void endLoadMore() {
        contentRefresh.z();
        contentRefresh.b(true);
    }

    private void loadNew(boolean isRefresh) {
        if (isRefresh) {
            newPage = 1;
        } else {
            newPage++;
        }
        c.i.e.b_2.f(this)
                .a(new ArticleListApi()
                        .setType("b")
                        .setorder(order)
                        .setPage(newPage))
                .s(new a_2<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.b() != null && result.b().getList() != null) {
                            List<ArticleBean> list = result.b().getList();
                            if (isRefresh) {
                                newRefresh.b(false);
                                newAdapter.Y();
                                newAdapter.k0(list);
                            } else {
                                newAdapter.V(list);
                            }
                            if (list.size() == 0 || list.size() < 12 || result.g() <= newAdapter.c0().size()) {
                                newRefresh.z();
                                newRefresh.b(true);
                            }
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        newRefresh.S();
                        newRefresh.h();
                    }
                });
    }

    private void loadRank(boolean isRefresh) {
        c.i.e.b_2.f(this)
                .a(new QaRankApi())
                .s(new a_2<HttpData<QaRankApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QaRankApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.b() != null) {
                            rankData = result.b();
                            setRankUsers(rankData.getList3());
                        }
                    }
                });
    }

    private void setRankUsers(List<UserBean> users) {
        rankUsers.clear();
        rankUsers.addAll(users);
        rankAdapter.o(0, 20);
    }

    @Override
    public void O3() {
        CustomViewStub viewStub = (CustomViewStub) findViewById(R.id.cvs_content);
        viewStub.c(new CustomViewStub.a_2() {
            @Override
            public void a(CustomViewStub stub, View inflated) {
                initViews();
            }

            @Override
            public void b(CustomViewStub stub, int visible) {
            }
        });
        viewStub.setVisibility(View.VISIBLE);

        loadRank(true);
        loadNew(true);
        loadHot(true);
        loadCategories("19", "b");
    }

    @Override
    @k0
    @g.c.a.e_2
    public c.h.a.i_2 b4() {
        return super.b4()
                .P(true)
                .s1(true);
    }

    @Override
    public boolean e4() {
        return super.e4();
    }

    @Override
    public void onRefresh(@k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> refreshSection(refreshLayout), 100);
    }

    @Override
    public void onLoadMore(@k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> loadMoreSection(refreshLayout), 100);
    }

    private void refreshSection(c.k.a.b.d.a.f_2 layout) {
        if (layout == newRefresh) {
            loadNew(true);
        } else if (layout == hotRefresh) {
            loadHot(true);
        } else {
            loadContent(true);
        }
    }

    private void loadMoreSection(c.k.a.b.d.a.f_2 layout) {
        if (layout == newRefresh) {
            loadNew(false);
        } else if (layout == hotRefresh) {
            loadHot(false);
        } else {
            loadContent(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ask) {
            if (UserSession.getInstance().isLoggedIn()) {
                String url = String.format("https://app.example/member/app/ask/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
                CommonWebActivity.start(getContext(), url, false);
            }
        } else if (v == newExpandIcon || v == newExpandText) {
            toggleNewPanel();
        } else if (v == hotExpandIcon || v == hotExpandText) {
            toggleHotPanel();
        } else if (v.getId() == R.id.tv_cr_search) {
            M(QaSearchActivity.class);
        }
    }

    private void toggleNewPanel() {
        if (newExpanded) {
            newExpanded = false;
            newExpandIcon.setImageResource(R.drawable.fc_ic_open);
            newExpandText.setText("展开");
            newRefresh.setVisibility(View.GONE);
        } else {
            newExpanded = true;
            newExpandIcon.setImageResource(R.drawable.fc_ic_put_away);
            newExpandText.setText("收起");
            newRefresh.setVisibility(View.VISIBLE);
        }
    }

    private void toggleHotPanel() {
        if (hotExpanded) {
            hotExpanded = false;
            hotExpandIcon.setImageResource(R.drawable.fc_ic_open);
            hotExpandText.setText("展开");
            hotRefresh.setVisibility(View.GONE);
        } else {
            hotExpanded = true;
            hotExpandIcon.setImageResource(R.drawable.fc_ic_put_away);
            hotExpandText.setText("收起");
            hotRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @c.i.c.c.d_2
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        if (parent == rankList) {
            UserBean userBean = rankAdapter.e0(position);
            UserInfo userInfo = new UserInfo(userBean.getUserid(), userBean.getNickname(), userBean.getFace());
            QaPersonalDetailActivity.start(M3(), userInfo);
        } else {
            ArticleBean articleBean;
            if (parent == newList) {
                articleBean = (ArticleBean) newAdapter.e0(position);
            } else if (parent == hotList) {
                articleBean = (ArticleBean) hotAdapter.e0(position);
            } else {
                articleBean = (ArticleBean) contentAdapter.e0(position);
            }
            loadArticleDetail(articleBean.getId(), "b");
        }
    }

    private void selectCategory(int position) {
        categoryAdapter.r0(position);
        categoryId = String.valueOf(categoryAdapter.e0(position).getId());
        contentList.q2(0);
        contentAdapter.Y();
        contentRefresh.C();
    }

    private void onOrderSelected(c.i.b.e_2 dialog, int position, String text) {
        k(text);
        if (position == 0) {
            order = "new";
        } else if (position == 1) {
            order = "hot";
        } else if (position == 2) {
            order = "undo";
        }
        contentList.q2(0);
        contentRefresh.C();
    }

    private void onCategorySelected(c.i.b.e_2 dialog, int position, ArticleCategoryBean category) {
        f0(category.getTitle());
        // Id 0 stands for all categories
        categoryId = category.getId() == 0 ? null : String.valueOf(category.getId());
        contentList.q2(0);
        contentRefresh.C();
    }

    @Override
    public void onLeftClick(View v) {
        if (categoryDialog == null) {
            categoryDialog = new WheelPickerDialog.Builder(getContext())
                    .setItems("最新", "热门", "待解决")
                    .setOnResultListener((dialog, position, text) -> onOrderSelected(dialog, position, text))
                    .I(80)
                    .y(c.i.b.k.c_2.M);
        }
        categoryDialog.e0();
    }

    @Override
    public void onRightClick(View v) {
        if (categories.isEmpty()) {
            return;
        }
        if (categoryMenu == null) {
            categoryMenu = new WheelPickerDialog.Builder(getContext())
                    .setItems(categories)
                    .setOnResultListener((dialog, position, category) -> onCategorySelected(dialog, position, category))
                    .I(80)
                    .y(c.i.b.k.c_2.M);
        }
        categoryMenu.e0();
    }

    public void initViews() {
        rankGroup = (RadioGroup) findViewById(R.id.rg_rank);
        rankGroup.check(R.id.rb_rank_year);
        rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!(rankAdapter.c0() == null || rankAdapter.c0().isEmpty())) {
                    rankList.q2(0);
                }
                if (checkedId == R.id.rb_rank_week) {
                    if (rankData != null) {
                        setRankUsers(rankData.getList1());
                    }
                } else if (checkedId == R.id.rb_rank_month) {
                    if (rankData != null) {
                        setRankUsers(rankData.getList2());
                    }
                } else if (checkedId == R.id.rb_rank_year) {
                    if (rankData != null) {
                        setRankUsers(rankData.getList3());
                    }
                }
            }
        });

        rankList = (WrapRecyclerView) findViewById(R.id.rv_ranking_list);

        contentRefresh = (SmartRefreshLayout) findViewById(R.id.rl_content_refresh);
        newRefresh = (SmartRefreshLayout) findViewById(R.id.rl_new_refresh);
        hotRefresh = (SmartRefreshLayout) findViewById(R.id.rl_hot_refresh);

        newList = (WrapRecyclerView) findViewById(R.id.rv_new_list);
        hotList = (WrapRecyclerView) findViewById(R.id.rv_hot_list);
        leftList = (WrapRecyclerView) findViewById(R.id.rv_left_list);
        contentList = (WrapRecyclerView) findViewById(R.id.rv_content_list);

        newExpandIcon = (ImageView) findViewById(R.id.ic_pack_up_new);
        newExpandText = (TextView) findViewById(R.id.tv_pack_up_new);
        hotExpandIcon = (ImageView) findViewById(R.id.ic_pack_up_hot);
        hotExpandText = (TextView) findViewById(R.id.tv_pack_up_hot);

        e(
                newExpandIcon,
                newExpandText,
                hotExpandIcon,
                hotExpandText
        );
        c0(R.id.tv_ask,
                R.id.tv_cr_search);

        rankAdapter = new RankListAdapter(M3());
        rankAdapter.k0(rankUsers);
        rankAdapter.T(this);
        d.a.a.b.b_2 itemWrapperAdapter = new d.a.a.b.e_2(rankAdapter);
        itemWrapperAdapter.J(false);
        rankList.T1(itemWrapperAdapter);
        rankList.c2(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        newAdapter = new TitleListAdapter(M3());
        newAdapter.T(this);
        d.a.a.b.b_2 wrapper = new d.a.a.b.c_2(newAdapter);
        wrapper.J(false);
        newList.T1(wrapper);
        newList.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));

        hotAdapter = new TitleListAdapter(M3());
        hotAdapter.T(this);
        d.a.a.b.b_2 wrapper1 = new d.a.a.b.c_2(hotAdapter);
        wrapper1.J(false);
        hotList.T1(wrapper1);
        hotList.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));

        categoryAdapter = new HeadLineCategoryAdapter(M3());
        categoryAdapter.T((recyclerView, itemView, position) -> {
            selectCategory(position);
        });
        leftList.T1(categoryAdapter);
        leftList.Z1(new n());
        leftList.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));

        contentAdapter = new TitleListAdapter(M3());
        contentAdapter.T(this);
        contentAdapter.R(R.id.iv_writer, (recyclerView, itemView, position) -> {
            if (f_2.b(800)) {
                return;
            }
            ArticleBean article = (ArticleBean) contentAdapter.c0().get(position);
            UserInfo userInfo = new UserInfo(article.getMid(), article.getWriter(), article.getFace());
            QaPersonalDetailActivity.start(M3(), userInfo);
        });
        d.a.a.b.b_2 wrapper0 = new d.a.a.b.c_2(contentAdapter);
        wrapper0.J(false);
        contentList.T1(wrapper0);
        contentList.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));

        newRefresh.t0(this);
        hotRefresh.t0(this);
        contentRefresh.t0(this);
    }

    @Override
    public int N3() {
        return R.layout.fc_faqs_fragment_view_stub;
    }

    @Override
    public void P3() {
    }
}
