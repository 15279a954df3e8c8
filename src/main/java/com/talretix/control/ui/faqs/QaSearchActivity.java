package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import c.i.c.d.g_2;
import c.i.c.h.f_2;
import c.i.e.b_2;
import c.i.e.l.a_2;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.SearchListApi;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.main.core.decoration.DividerDecoration;
import app.ui.category.adapter.SearchAdapter;
import widget.list.layout.manager.DefaultLayoutManager;

import java.util.List;

import okhttp3.Call;

public final class QaSearchActivity extends AppActivity
        implements OnRefreshLoadMoreListener, c.i.b.d_2.c_2 {

    private static final String SEARCH_TYPE_PARAM = "searchType";
    private static final String SEARCH_KEY_PARAM = "searchKey";

    private g_2 adapter;
    private TextView resultText;
    private CommonSearchView searchView;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    public int page = 1;
    public int pageSize = 20;

    private void finishLoading() {
        refreshLayout.S();
        refreshLayout.h();
    }

    private void openArticleDetail(String infoId, String preType, int otherId) {
        showDialog();
        ArticleDetailApi api = new ArticleDetailApi()
                .setId(infoId)
                .setType(preType);
        b_2.f(this).a(api)
                .s(new a_2<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.b() != null && !data.b().getList().isEmpty()) {
                            ArticleDetailBean articleDetailBean = data.b().getList().get(0);
                            CommonWebActivity.start(QaSearchActivity.this.getContext(), articleDetailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        QaSearchActivity.this.hideDialog();
                    }
                });
    }

    private void requestSearchPage(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String keyword = searchView.getKeyword();
        ((SearchAdapter) adapter).setKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            adapter.Y();
            setResultText("", 0);
            finishLoading();
            return;
        }
        int highlight = searchView.isFirstMode() ? 0 : 1;
        b_2.f(this)
                .a(new SearchListApi()
                        .setType("b")
                        .setFulltext(highlight)
                        .setTypeId(Integer.valueOf("19"))
                        .setKeywords(keyword)
                        .setPage(page)
                        .setPagesize(pageSize))
                .s(new a_2<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.b() != null && data.b().getList() != null) {
                            setResultText(keyword, data.g());
                            applyResults(refresh, data.b().getList(), data.g());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading();
                    }
                });
    }

    private void selectSearchMode(String type) {
        searchView.prepareInput();
        d("1".equals(type) ? searchView.getFirstModeInput() : searchView.getSecondModeInput());
    }

    private void loadMore() {
        requestSearchPage(false);
    }

    private void refreshSearch() {
        requestSearchPage(true);
    }

    private void showNoMoreData() {
        refreshLayout.z();
        refreshLayout.b(true);
    }

    private void performSearch() {
        if (f_2.b(500)) {
            return;
        }
        i(searchView);
        recyclerView.R1(0);
        refreshLayout.C();
    }

    private void setResultText(String keyword, int count) {
        resultText.setText(String.format("搜索“%s”的结果，总共%s条", keyword, count));
    }

    private <T> void applyResults(boolean refresh, List<T> data, int totalCount) {
        if (refresh) {
            refreshLayout.b(false);
            adapter.Y();
            adapter.k0(data);
        } else {
            adapter.V(data);
        }
        // Stop paging once the results run short or the total has been reached
        if (data.size() == 0 || data.size() < 12 || totalCount <= adapter.c0().size()) {
            showNoMoreData();
        }
    }

    @c.i.c.c.b_2
    public static void start(BaseActivity baseActivity, String type, String key) {
        Intent intent = new Intent(baseActivity, QaSearchActivity.class);
        intent.putExtra(SEARCH_TYPE_PARAM, type);
        intent.putExtra(SEARCH_KEY_PARAM, key);
        if (!(baseActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    @Override
    public void D0() {
        String type = j0(SEARCH_TYPE_PARAM);
        String keyword = j0(SEARCH_KEY_PARAM);
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setSearch(keyword, "1".equals(type));
            refreshLayout.C();
        } else {
            S(() -> selectSearchMode(type), 360);
        }
    }

    @Override
    public void G0() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        searchView = findViewById(R.id.csv_search);
        refreshLayout.t0(this);
        recyclerView = findViewById(R.id.rv_content_list);
        adapter = new SearchAdapter(this);
        adapter.T(this);
        recyclerView.Z1(new DefaultLayoutManager());
        recyclerView.o(new DividerDecoration(1, 1,
                ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.T1(adapter);
        recyclerView.B2(R.layout.fc_head_main_search);
        resultText = recyclerView.G2().get(0).findViewById(R.id.tv_head_content);
        setResultText("", 0);
        searchView.setOnSearchSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String s) {
                performSearch();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    @c.i.c.c.d_2
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ArticleBean articleBean = (ArticleBean) adapter.e0(position);
        openArticleDetail(articleBean.getId(), "b", 6);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        S(this::loadMore, 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        S(this::refreshSearch, 100);
    }

    @Override
    public int B0() {
        return R.layout.fc_act_qa_search;
    }
}
