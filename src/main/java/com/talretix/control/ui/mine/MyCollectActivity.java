/*
 * Shows the signed-in user's favorites in a pull-to-refresh list that is loaded page by page from
 * FavoritesListApi, and opens a detail page for tapped items of one type. Refresh and load-more
 * both wait 100 ms and then call loadFavorites. It moves the shared page counter before the
 * request and takes the step back if a load-more fails. Tapping an item of type "讲堂" fetches its
 * detail through ArticleDetailApi and opens the returned redirect URL in CommonWebActivity, with a
 * progress dialog shown until the request ends.
 */
package com.talretix.control.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.ui.adapter.mine.CollectAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.FavoritesArticleBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.FavoritesListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

public final class MyCollectActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private CollectAdapter adapter;

    /**
     * Page number of the last page requested. It is 1 after a refresh, and loadFavorites moves it
     * before each request.
     */
    public int page = 1;
    /**
     * Number of items asked for per request, and also the size below which a returned page ends
     * paging.
     */
    public int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_collect;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new CollectAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadFavorites(true);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FavoritesArticleBean articleBean = adapter.getItem(position);
        // Only items whose type equals "讲堂" react to a tap. For them the aid is sent as a string
        // id with type "v", and items of any other type are ignored.
        if ("讲堂".equals(articleBean.getType())) {
            loadArticleDetail(String.valueOf(articleBean.getAid()), "v", 6);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The 100 ms delay means the page reset in loadFavorites happens when refresh runs, not at
        // the moment of the gesture.
        postDelayed(() -> refresh(), 100L);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> loadMore(), 100L);
    }

    private void loadArticleDetail(String id, String type, int from) {
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // An empty or missing list opens nothing. Only the first entry's redirect
                        // URL is used.
                        if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                            ArticleDetailBean detailBean = data.getData().getList().get(0);
                            CommonWebActivity.start(MyCollectActivity.this.getContext(), detailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // This runs after success or failure alike, so the dialog from showDialog
                        // is dismissed in both cases.
                        hideDialog();
                    }
                });
    }

    private void refresh() {
        loadFavorites(true);
    }

    private void loadMore() {
        loadFavorites(false);
    }

    private void loadFavorites(boolean isRefresh) {
        // A refresh restarts at page 1, and a load-more moves to the next page before the request
        // is built, for example from 2 to 3.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        EasyHttp.get(this).api(new FavoritesListApi().setPage(page).setPagesize(pageSize))
                .request(new HttpCallback<HttpData<FavoritesListApi.RootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FavoritesListApi.RootBean> data) {
                        super.onSucceed(data);
                        // When the body or its list is null, the adapter and the no-more-data
                        // state stay as they were, and onEnd still stops the indicators.
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            List<FavoritesArticleBean> articleList = data.getData().getList();
                            if (isRefresh) {
                                // This undoes the setNoMoreData(true) set when paging stopped, so each refresh
                                // starts from the same state.
                                refreshLayout.setNoMoreData(false);
                                adapter.clearData();
                                adapter.setData(articleList);
                            } else {
                                adapter.addData(articleList);
                            }

                            // Paging stops when a page is empty, shorter than pageSize, or when
                            // data.getTotal() is not above the adapter's item count. For example, with a
                            // pageSize of 20, a page of 5 items stops it.
                            if (articleList.size() == 0 || articleList.size() < pageSize || data.getTotal() <= adapter.getData().size()) {
                                // 如果不能加载更加，则标记加载
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives back its page step, so the next attempt asks
                        // for the same page again. For example, a failure on page 3 sets page back
                        // to 2. A failed refresh leaves page at 1.
                        if (!isRefresh) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both the refresh and load-more indicators are stopped on every end,
                        // success or failure, so neither spinner is left running whichever gesture
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
