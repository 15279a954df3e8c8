/*
 * Runs a full-screen article search: nothing loads when the screen opens, and results appear only
 * after the user types text and presses Enter. Enter goes through onSearchEnter to
 * hideKeyboardAndSearch, which triggers the layout's refresh. onRefresh and onLoadMore then call
 * requestSearch after 100 ms; it queries the search API page by page and, on success, updates both
 * the header text above the list and the list itself. The header TextView lives in a header view
 * added to the RecyclerView in initView, so it exists before any response arrives. Opening and
 * closing use fade transitions, and tapping a result opens a web page for that article with the
 * current search text.
 */
package com.talretix.control.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.util.ClickUtils;
import app.index.adapter.SearchArticleAdapter;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.SearchListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import okhttp3.Call;

public final class MainSearchActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    private ClearEditText searchInput;
    private SmartRefreshLayout refreshLayout;
    private TextView resultHeader;
    private WrapRecyclerView recyclerView;
    private AppAdapter adapter;
    /**
     * Last requested page: reset to 1 on refresh, advanced on load-more and rolled back when a
     * load-more fails.
     */
    public int pageNumber = 1;
    public int pageSize = 20;

    /**
     * Static bridges that let the key listener and the anonymous HTTP callbacks call the private
     * header, list and layout methods.
     */
    public static void onSearchEnter(MainSearchActivity activity) {
        activity.hideKeyboardAndSearch();
    }

    public static void updateResultHeaderFor(MainSearchActivity activity, String keyword, int total) {
        activity.setResultHeader(keyword, total);
    }

    public static void applySearchResults(MainSearchActivity activity, boolean refresh, List list, int total) {
        activity.updateSearchList(refresh, list, total);
    }

    public static void finishSearchRequest(MainSearchActivity activity) {
        activity.finishRefreshAndLoad();
    }

    private void finishRefreshAndLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Example: after pages 1 and 2, pageNumber is 2 and a load-more sends page 3. If that request
     * fails, onFail returns pageNumber to 2, so the next load-more asks for page 3 again.
     */
    private void requestSearch(final boolean refresh) {
        if (refresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        // The adapter field is declared as AppAdapter, but initView always assigns a
        // SearchArticleAdapter, so this cast holds.
        final String keyword = searchInput.getText().toString().trim();
        ((SearchArticleAdapter) adapter).setKeyword(keyword);
        // An empty keyword sends no request. It clears the list, resets the header to an empty
        // keyword with 0 results and ends the refresh or load-more.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            setResultHeader("", 0);
            finishRefreshAndLoad();
        } else {
            EasyHttp.get(this).api(new SearchListApi().setType("gf").setKeywords(keyword).setPage(pageNumber).setPagesize(pageSize)).request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                @Override
                public void onSucceed(HttpData<ArticleRootBean> data) {
                    super.onSucceed(data);
                    // The header and the list update together only when both the body and its list
                    // are present. Otherwise the previous results stay, and onEnd still stops the
                    // indicators.
                    if (data != null) {
                        if (data.getData() != null && data.getData().getList() != null) {
                            // The header shows the keyword captured when the request began and the
                            // server's total, not the number of items loaded so far.
                            updateResultHeaderFor(MainSearchActivity.this, keyword, data.getTotal());
                            applySearchResults(MainSearchActivity.this, refresh, data.getData().getList(), data.getTotal());
                        }
                    }
                }

                @Override
                public void onEnd(Call call) {
                    super.onEnd(call);
                    // Runs after success or failure, so the refresh or load-more indicator always
                    // stops.
                    finishSearchRequest(MainSearchActivity.this);
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // A refresh stays on page 1; only a failed load-more is undone.
                    if (!refresh) pageNumber--;
                }
            });
        }
    }

    private void loadMoreSearch() {
        requestSearch(false);
    }

    private void refreshSearch() {
        requestSearch(true);
    }

    private void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Returns early when ClickUtils.isFastClick(500) is true. Otherwise it hides the keyboard,
     * scrolls to the top and calls autoRefresh, so the search runs through onRefresh and starts
     * again from page 1.
     */
    private void hideKeyboardAndSearch() {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        hideKeyboard(searchInput);
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    private void setResultHeader(String keyword, int total) {
        // Fills in the keyword first and then the total; the total goes through %s, so it prints
        // as a plain decimal number.
        resultHeader.setText(String.format("搜索“%s”的结果，总共%s条", keyword, total));
    }

    /**
     * A refresh clears the no-more-data flag and replaces the items, while a load-more appends
     * them. Loading stops when a page has fewer than 12 items or the loaded count reaches total.
     * With total 45, pages of 20 bring the count to 20 and then 40. A final page of 5 is both
     * short and reaches 45, so loading stops.
     */
    private <T> void updateSearchList(boolean refresh, List<T> list, int total) {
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
    public int getLayoutId() {
        return R.layout.fc_act_main_search;
    }

    /**
     * Nothing is fetched here; the list stays empty until a search runs.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        searchInput = findViewById(R.id.et_search);
        // Gives the search box focus as soon as the views are built.
        searchInput.requestFocus();
        // Both views route to onClick, which closes the screen.
        setOnClickListener(R.id.tv_go_back, R.id.tv_close);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);
        adapter = new SearchArticleAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(this.getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
        // The header is added after setAdapter and becomes header 0, which the next line reads to
        // find the result TextView.
        recyclerView.addHeaderView(R.layout.fc_head_main_search);
        resultHeader = recyclerView.getHeaderViews().get(0).findViewById(R.id.tv_head_content);
        // Starts the header with an empty keyword and 0 results.
        setResultHeader("", 0);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any Enter key event, down or up, triggers a search; returning false leaves the
                // event to the view's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSearchEnter(MainSearchActivity.this);
                }
                return false;
            }
        });
    }

    @NonNull
    @NotNull
    @Override
    public ImmersionBar getStatusBarConfig() {
        // fitsSystemWindows(true) pads the content so it does not sit under the status bar.
        return super.getStatusBarConfig().fitsSystemWindows(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Together with the same pair in onCreate, this makes both entering and leaving this
        // screen fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // Every registered click, from either the back view or the close view, closes the screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The item is read through getItem and cast to ArticleBean, matching the
        // SearchArticleAdapter set in initView.
        ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
        // The article id and the trimmed, URI-encoded text of the search box go into the page
        // address. The text is read at tap time, so any edits made after the search are the ones
        // used.
        CommonWebActivity.start(getContext(), String.format("https://news.example/m/article-%s.htm?keywords=%s", articleBean.getId(), Uri.encode(searchInput.getText().toString().trim())));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both gestures run their request 100 ms later through postDelayed.
        postDelayed(() -> loadMoreSearch(), 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> refreshSearch(), 100);
    }

}
