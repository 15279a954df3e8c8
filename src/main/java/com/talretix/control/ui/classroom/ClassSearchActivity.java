/*
 * Runs a keyword search screen with a paged result list, a header showing the hit count, and item
 * taps that open a detail web page. A submitted search or a launch keyword calls autoRefresh on
 * the refresh layout, which calls back into onRefresh. Scrolling to the end calls onLoadMore
 * instead. Both paths end in requestSearch, which shares pageIndex and hands the rows to
 * applyResults. initView must run before initData, because initData uses the search view and
 * refresh layout that initView looks up.
 */
package com.talretix.control.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.SearchListApi;
import app.ui.category.adapter.SearchAdapter;
import com.talretix.control.help.DeflateItemDecoration;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

public final class ClassSearchActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Intent keys written by start and read back in initData. A type of "1" selects the title
     * input; any other type, including none, selects the content input.
     */
    private static final String EXTRA_SEARCH_TYPE = "searchType";
    private static final String EXTRA_SEARCH_KEY = "searchKey";

    /**
     * The NEW_TASK flag is added only when the caller is not an Activity, since starting an
     * activity from a non-activity context needs its own task.
     */
    @SingleClick
    public static void start(BaseActivity activity, String type, String key) {
        final Intent intent = new Intent(activity, ClassSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, type);
        intent.putExtra(EXTRA_SEARCH_KEY, key);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    private CommonSearchView searchView;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private AppAdapter adapter;
    private TextView resultCountView;
    /**
     * One-based number of the page to request next. It is reset to 1 on refresh, raised before a
     * load-more request, and lowered again if that request fails.
     */
    public int pageIndex = 1;
    /**
     * Rows requested per page, sent to SearchListApi as the page size.
     */
    public int pageSize = 20;


    @Override
    public int getLayoutId() {
        return R.layout.fc_act_class_search;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);

        searchView = findViewById(R.id.csv_search);
        // Two hints are set, one for each flag value. The true call carries the title hint and the
        // false call carries the content hint.
        searchView.setHintText("视频标题检索", true);
        searchView.setHintText("视频内容检索", false);

        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String kw) {
                // 执行检索逻辑
                startSearch();
            }
        });

        // This activity handles both pull-to-refresh and load-more, so autoRefresh elsewhere ends
        // up in onRefresh.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new SearchAdapter(this);
        adapter.setOnItemClickListener(this);

        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1,
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        recyclerView.setAdapter(adapter);
        // The header is added after the adapter is set, and its count view is looked up at index
        // 0. showSearchResultCount relies on that lookup, so the initial empty-count call must
        // come after it.
        recyclerView.addHeaderView(R.layout.fc_head_main_search);
        resultCountView = recyclerView.getHeaderViews().get(0)
                .findViewById(R.id.tv_head_content);
        showSearchResultCount("", 0);
    }

    @Override
    public void initData() {
        final String typeStr = getString(EXTRA_SEARCH_TYPE);
        final String keyStr = getString(EXTRA_SEARCH_KEY);
        // 有检索关键字时直接检索，否则弹出软键盘
        if (!TextUtils.isEmpty(keyStr)) {
            // With a keyword, the text is filled into the input picked by the type ("1" means the
            // title input), and the first page is fetched at once. Without one, the matching input
            // gets focus and the keyboard after 360 ms.
            searchView.setSearchText(keyStr, "1".equals(typeStr));
            refreshLayout.autoRefresh();
        } else {
            postDelayed(() -> applySearchType(typeStr), 360);
        }
    }

    @Override
    public void finish() {
        // The same fade pair is applied on both exit and entry (onCreate), so the screen fades in
        // both directions.
        super.finish();
        // 设置 Activity 退出时的渐变动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Activity 进入时的渐变动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void showSearchResultCount(String kw, int totalCount) {
        // On startup it is called with "" and 0. After a search it shows the typed keyword and the
        // server total, for example 45.
        resultCountView.setText(String.format("搜索“%s”的结果，总共%s条", kw, totalCount));
    }

    private void applySearchType(String searchType) {
        searchView.resetFocus();
        showKeyboard("1".equals(searchType) ? searchView.getSearchInput() : searchView.getContentInput());
    }

    /**
     * 由 {@link #onLoadMore(RefreshLayout)} 方法调用 获取下一页
     */
    private void loadNextPage() {
        requestSearch(false);
    }

    /**
     * 由 {@link #onRefresh(RefreshLayout)} 方法调用 获取第一页
     */
    private void refreshFirstPage() {
        requestSearch(true);
    }

    /**
     * 标记没有更多数据
     */
    private void markNoMoreData() {
        // Both calls are made so that load-more stays disabled until a refresh clears the flag in
        // applyResults.
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * 开始检索动作
     */
    private void startSearch() {
        // The method returns early when ClickUtils.isFastClick(500) reports true, so a quick
        // second submit does not start another refresh.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        hideKeyboard(searchView);
        // Jumping to the top first means the new first page is shown from its start once the
        // refresh replaces the data.
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both listener callbacks defer the request by 100 ms and then go through requestSearch
        // with the matching refresh flag.
        postDelayed(this::loadNextPage, 100);
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::refreshFirstPage, 100);
    }

    /**
     * 调用远程检索
     */
    private void requestSearch(final boolean isRefresh) {
        // Example: pages 1 and 2 are loaded, so pageIndex is 2. Load-more raises it to 3. If that
        // fails, onFail drops it back to 2, so the next attempt asks for page 3 again.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // The keyword is captured once, so the header in the callback shows the keyword that was
        // sent, even if the input changes while the request runs.
        final String keyword = searchView.getSearchText();
        ((SearchAdapter) adapter).setKeyword(keyword);
        // An empty keyword clears the list, resets the header and stops the indicators without any
        // request. Otherwise the full-text flag is 0 when the primary input has focus and 1
        // otherwise, and the page number and page size come from the fields above.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            showSearchResultCount("", 0);
            finishLoading();
        } else {
            // 实例化请求对象
            EasyHttp.get(this)
                    .api(new SearchListApi()
                            .setType("v") // 视频
                            .setFulltext((searchView.isPrimaryFocus() ? 0 : 1)) // 0：标题， 1:正文
                            .setKeywords(keyword)
                            .setPage(pageIndex)
                            .setPagesize(pageSize))
                    // 设置请求回调
                    .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> result) {
                            super.onSucceed(result);
                            // With a null result, null data or null list, the list and header are
                            // left unchanged. onEnd still closes the indicators.
                            if (result == null || result.getData() == null
                                    || result.getData().getList() == null) {
                                return;
                            }
                            showSearchResultCount(keyword, result.getTotal());
                            applyResults(isRefresh, result.getData().getList(), result.getTotal());
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Only load-more undoes its increment, because a refresh always
                            // restarts at page 1.
                            if (!isRefresh) pageIndex--;
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            // finishLoading sits in onEnd, not in onSucceed or onFail, so both
                            // indicators close whichever way the request ends.
                            finishLoading();
                        }
                    });
        }
    }

    /**
     * Load-more appends the rows. A refresh clears the no-more flag and replaces all rows. After
     * either, the rows and the server total decide whether more pages may be requested.
     */
    private <T> void applyResults(boolean isRefresh, List<T> itemList, int totalCount) {
        if (!isRefresh) {
            // 添加数据到适配器中
            adapter.addData(itemList);
        } else {
            // 如果当前是第一页
            refreshLayout.setNoMoreData(false);
            // 清除数据并添加新的
            adapter.clearData();
            adapter.setData(itemList);
        }
        // Example with a total of 45: pages of 20 and 20 leave 40 rows, so more stays enabled. A
        // third page of 5 rows is under 12, so no-more is set. A full page also ends paging once
        // the total is at most the row count, for example 20 rows with a total of 20.
        if (itemList.size() == 0 || itemList.size() < 12 || totalCount <= adapter.getData().size()) {
            // 标记当前没有更多数据了
            markNoMoreData();
        }
    }

    private void finishLoading() {
        // 关闭上拉加载和刷新状态
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     *
     * @param recyclerView RecyclerView对象
     * @param itemView     被点击的条目对象
     * @param position     被点击的条目位置
     */
    @Override
    @ClickCheck
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Each adapter item is cast to ArticleBean, and its id is used to fetch the detail with
        // type "v".
        final ArticleBean item = (ArticleBean) adapter.getItem(position);
        openArticleDetail(item.getId(), "v", 6);
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    /**
     * 打开文章详情
     */
    private void openArticleDetail(String articleId, String articleType, int firstCate) {
        // The progress dialog opens before the request and closes in onEnd on every outcome. The
        // first detail entry's redirect URL is opened in CommonWebActivity. If the detail list is
        // empty, nothing opens.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(articleId).setType(articleType))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList().isEmpty()) {
                            return;
                        }
                        final ArticleDetailBean item = result.getData().getList().get(0);
                        CommonWebActivity.start(getContext(), item.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }
}
