/*
 * Searches articles page by page for a typed keyword and opens a tapped result as a web page. A
 * submit, or a keyword passed in through start, triggers the refresh layout, whose refresh and
 * load-more callbacks both reach requestSearchPage after a 100 ms delay. That method moves the
 * shared page counter, sends the query and hands the returned rows to applyResults, which replaces
 * or appends them and decides whether paging stops. Tapping a row fetches that article's detail
 * and opens its redirect address.
 */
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

import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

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

import com.talretix.control.help.DeflateItemDecoration;
import app.ui.category.adapter.SearchAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.util.List;

import okhttp3.Call;

public final class QaSearchActivity extends AppActivity
        implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    /**
     * Intent extra keys written by start and read back in initData; a type of "1" selects the
     * search view's first input, any other type the content input.
     */
    private static final String SEARCH_TYPE_PARAM = "searchType";
    private static final String SEARCH_KEY_PARAM = "searchKey";

    private AppAdapter adapter;
    private TextView resultText;
    private CommonSearchView searchView;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    /**
     * Page of the most recent request: reset to 1 on refresh, raised before a load-more is sent,
     * and lowered again if that load-more fails.
     */
    public int page = 1;
    public int pageSize = 20;

    /**
     * Ends both the refresh and the load-more animations, because one request path serves both and
     * neither caller records which one is running.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Shows a loading dialog while the detail for infoId is fetched with preType as its type.
     */
    private void openArticleDetail(String infoId, String preType, int otherId) {
        showDialog();
        ArticleDetailApi api = new ArticleDetailApi()
                .setId(infoId)
                .setType(preType);
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // A missing or empty detail list opens nothing; only the first detail
                        // item's redirect address is used.
                        if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                            ArticleDetailBean articleDetailBean = data.getData().getList().get(0);
                            CommonWebActivity.start(QaSearchActivity.this.getContext(), articleDetailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // onEnd runs after success and after failure alike, so the dialog is
                        // always closed.
                        QaSearchActivity.this.hideDialog();
                    }
                });
    }

    /**
     * A refresh asks for page 1 and a load-more for the next page; the keyword is also handed to
     * the adapter before any early return.
     */
    private void requestSearchPage(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        String keyword = searchView.getSearchText();
        ((SearchAdapter) adapter).setKeyword(keyword);
        // An empty keyword clears the rows and resets the header count to 0 without sending a
        // request, so it has to stop the loading animation itself because no onEnd will follow.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            setResultText("", 0);
            finishLoading();
            return;
        }
        // Sends 0 when the search view's primary input has focus and 1 otherwise.
        int fulltext = searchView.isPrimaryFocus() ? 0 : 1;
        EasyHttp.get(this)
                .api(new SearchListApi()
                        .setType("b")
                        .setFulltext(fulltext)
                        .setTypeId(Integer.valueOf("19"))
                        .setKeywords(keyword)
                        .setPage(page)
                        .setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        // A response without a list leaves the shown rows unchanged, and onEnd
                        // still stops the animation.
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            setResultText(keyword, data.getTotal());
                            applyResults(refresh, data.getData().getList(), data.getTotal());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * Clears the search view's focus, then opens the keyboard on the search input for type "1" and
     * on the content input for any other type, including null.
     */
    private void selectSearchMode(String type) {
        searchView.resetFocus();
        showKeyboard("1".equals(type) ? searchView.getSearchInput() : searchView.getContentInput());
    }

    private void loadMore() {
        requestSearchPage(false);
    }

    private void refreshSearch() {
        requestSearchPage(true);
    }

    private void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Ignores a repeat submit within 500 ms, then hides the keyboard, scrolls to the top and
     * starts the refresh animation, whose onRefresh callback sends the first-page request.
     */
    private void performSearch() {
        if (DoubleClickHelper.isOnDoubleClick(500)) {
            return;
        }
        hideKeyboard(searchView);
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    private void setResultText(String keyword, int count) {
        // With keyword "abc" and count 37 the header reads 搜索“abc”的结果，总共37条.
        resultText.setText(String.format("搜索“%s”的结果，总共%s条", keyword, count));
    }

    private <T> void applyResults(boolean refresh, List<T> data, int totalCount) {
        // A refresh clears any no-more-data state left by an earlier search before replacing the
        // rows; a load-more appends to them.
        if (refresh) {
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(data);
        } else {
            adapter.addData(data);
        }
        // Stop paging once the results run short or the total has been reached
        if (data.size() == 0 || data.size() < 12 || totalCount <= adapter.getData().size()) {
            // Example: a first page of 20 rows with total 45 keeps paging, a second page brings 40
            // of 45 and still continues, and a last page of 5 rows is under 12 and stops it.
            showNoMoreData();
        }
    }

    @com.hjq.demo.aop.Log
    public static void start(BaseActivity baseActivity, String type, String key) {
        Intent intent = new Intent(baseActivity, QaSearchActivity.class);
        intent.putExtra(SEARCH_TYPE_PARAM, type);
        intent.putExtra(SEARCH_KEY_PARAM, key);
        // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that is not
        // an Activity instance.
        if (!(baseActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    @Override
    public void initData() {
        String type = getString(SEARCH_TYPE_PARAM);
        String keyword = getString(SEARCH_KEY_PARAM);
        // A passed keyword is put into the search view and searched straight away; the type picks
        // which input receives it.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setSearchText(keyword, "1".equals(type));
            refreshLayout.autoRefresh();
        } else {
            // With no keyword, the matching input gets focus and the keyboard after a 360 ms
            // delay.
            postDelayed(() -> selectSearchMode(type), 360);
        }
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        searchView = findViewById(R.id.csv_search);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);
        adapter = new SearchAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1,
                ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
        // The header row holds the result count, so it must be added before its text view is
        // looked up on the next line.
        recyclerView.addHeaderView(R.layout.fc_head_main_search);
        resultText = recyclerView.getHeaderViews().get(0).findViewById(R.id.tv_head_content);
        setResultText("", 0);
        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String s) {
                performSearch();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // finish and onCreate both apply the fade pair, so the screen fades when it opens and when
        // it closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Items in this adapter are cast to ArticleBean; the article id is sent with type "b".
        ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
        openArticleDetail(articleBean.getId(), "b", 6);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both refresh-layout callbacks wait 100 ms before sending their request.
        postDelayed(this::loadMore, 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::refreshSearch, 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_qa_search;
    }
}
