/*
 * Shows a paged, pull-to-refresh list of articles with a search box, and opens an article's
 * redirect page when it is tapped. Refresh and load-more gestures from the SmartRefreshLayout
 * reach onRefresh and onLoadMore, which call requestArticles after 100 ms. requestArticles uses
 * the plain list API when the trimmed search text is empty and the search API otherwise, with the
 * same paging fields for both. Successful pages flow through applyArticles into updateArticleList,
 * and each request ends in finishRequest, which stops the layout's indicators. pageNumber is
 * shared state: it is set to 1 on refresh, advanced on load-more and stepped back when a load-more
 * fails.
 */
package com.talretix.control.ui.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.util.ClickUtils;
import app.index.adapter.SearchHeadLineAdapter;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.SearchListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.List;

import okhttp3.Call;

public final class HeadLineActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    private EditText searchInput;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private SearchHeadLineAdapter adapter;
    /**
     * 1-based index of the last requested page; requestArticles sets it before each call and
     * onFail rolls back a failed load-more.
     */
    public int pageNumber = 1;
    /**
     * Sent as the page size with every list and search request.
     */
    public int pageSize = 20;

    /**
     * Static bridges that let the anonymous HTTP callbacks reach the private list and layout
     * methods; the raw List is handed straight to updateArticleList.
     */
    public static void applyArticles(HeadLineActivity activity, boolean refresh, List list, int total) {
        activity.updateArticleList(refresh, list, total);
    }

    public static void finishRequest(HeadLineActivity activity) {
        activity.finishRefreshAndLoad();
    }

    /**
     * Stops both the refresh and the load-more indicators, because one method serves whichever
     * gesture started the request.
     */
    private void finishRefreshAndLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void openArticle(String id, String type) {
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi().setId(id).setType(type)).request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                super.onSucceed(data);
                // Only the first detail entry is used; a null body or an empty list opens nothing,
                // and onEnd still hides the dialog.
                if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                    ArticleDetailBean bean = data.getData().getList().get(0);
                    CommonWebActivity.start(getContext(), bean.getRedirecturl());
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // onEnd runs after success or failure, so the dialog from showDialog is hidden in
                // both cases.
                hideDialog();
            }
        });
    }

    /**
     * refresh=true restarts at page 1, and false asks for the next page. Example: after pages 1
     * and 2 are shown, pageNumber is 2 and a load-more sends page 3. If that fails, onFail brings
     * pageNumber back to 2, so the next load-more asks for page 3 again.
     */
    private void requestArticles(final boolean refresh) {
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        final String keyword = searchInput.getText().toString().trim();
        // The adapter gets the keyword before the request, including an empty one when no search
        // is active.
        adapter.setKeyword(keyword);
        // Empty trimmed text uses the list API; any other text uses the search API with the same
        // type, page and size.
        if (TextUtils.isEmpty(keyword)) {
            EasyHttp.get(this).api(new ArticleListApi().setType("tt").setPage(pageNumber).setPagesize(pageSize)).request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                @Override
                public void onSucceed(HttpData<ArticleRootBean> data) {
                    super.onSucceed(data);
                    // A null body or a null list changes nothing, and onEnd still stops the
                    // indicators.
                    if (data != null && data.getData() != null && data.getData().getList() != null) {
                        applyArticles(HeadLineActivity.this, refresh, data.getData().getList(), data.getTotal());
                    }
                }

                @Override
                public void onEnd(Call call) {
                    super.onEnd(call);
                    finishRequest(HeadLineActivity.this);
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // A refresh keeps pageNumber at 1; only a failed load-more is undone.
                    if (!refresh) pageNumber--;
                }
            });
        } else {
            EasyHttp.get(this).api(new SearchListApi().setType("tt").setKeywords(keyword).setPage(pageNumber).setPagesize(pageSize)).request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                @Override
                public void onSucceed(HttpData<ArticleRootBean> data) {
                    super.onSucceed(data);
                    if (data != null && data.getData() != null && data.getData().getList() != null) {
                        applyArticles(HeadLineActivity.this, refresh, data.getData().getList(), data.getTotal());
                    }
                }

                @Override
                public void onEnd(Call call) {
                    super.onEnd(call);
                    finishRequest(HeadLineActivity.this);
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    if (!refresh) pageNumber--;
                }
            });
        }
    }

    /**
     * Any Enter key event starts a search, with no check on the key action. Returning false leaves
     * the event unconsumed, so the EditText still handles it.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            search();
        }
        return false;
    }

    private void loadMore() {
        requestArticles(false);
    }

    private void refreshArticles() {
        requestArticles(true);
    }

    private void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Returns early when ClickUtils.isFastClick(500) is true. Otherwise it hides the keyboard,
     * scrolls to the top and calls autoRefresh, which runs the request through onRefresh exactly
     * like a pull gesture.
     */
    private void search() {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        hideKeyboard(searchInput);
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * A refresh clears the no-more-data flag and replaces the items, while a load-more appends
     * them. With total 100 and 40 items shown, a page of 20 keeps loading open. A page of 10 stops
     * loading at once because it has fewer than 12 items. A page of 20 that brings the count to
     * 100 also stops, because the total is reached.
     */
    private void updateArticleList(boolean refresh, List<ArticleBean> list, int total) {
        if (refresh) {
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        if (list.size() == 0 || list.size() < 12 || total <= adapter.getData().size()) {
            showNoMoreData();
        }
    }

    @Override
    public void initData() {
        // First load: the search box is still empty, so this fetches page 1 of the unfiltered
        // list.
        requestArticles(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_head_line;
    }

    @Override
    public void initView() {
        searchInput = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);
        (adapter = new SearchHeadLineAdapter(this)).setOnItemClickListener(this);
        AnimationAdapter adapterWrapper = new ScaleInAnimationAdapter(adapter);
        // setFirstOnly(false) makes the scale-in animation run each time an item is bound, not
        // only the first time a position appears.
        adapterWrapper.setFirstOnly(false);
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapterWrapper);
        searchInput.setOnKeyListener((view, keyCode, event) -> onSearchKey(view, keyCode, event));
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The position indexes the adapter's data list directly.
        ArticleBean articleBean = adapter.getData().get(position);
        openArticle(articleBean.getId(), "tt");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures defer their request by 100 ms through postDelayed.
        postDelayed(() -> loadMore(), 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> refreshArticles(), 100);
    }

}
