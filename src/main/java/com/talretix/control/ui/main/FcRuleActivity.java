/*
 * Shows a tabbed, paged list of fire-code articles, with a search box that offers live title
 * suggestions. initView wires the views. initData builds the tabs and loads the first page.
 * Pull-to-refresh and tab taps reach loadPage(true) through onRefresh, and scrolling to the end
 * reaches loadPage(false) through onLoadMore. loadPage picks one of four list requests from
 * selectedTab, and each successful request hands its items to updateList, which replaces or
 * appends the adapter data and decides whether more pages exist. The fields selectedTab, page and
 * categoryId carry state between these calls, and each request reads the values loadPage set just
 * before sending it.
 */
package com.talretix.control.ui.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.core.app.ui.fragment.PageFactory;
import com.hjq.demo.ui.popup.ListPopup;
import com.hjq.demo.util.ClickUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.FragmentAdapter;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.bean.TabEntity;
import com.talretix.control.common.CommonWebActivity;
import app.dialog.ArticleDialog;
import com.talretix.control.http.api.ArticleAreaListApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.ArticleLocalListApi;
import com.talretix.control.http.api.ArticleRuleListApi;
import com.talretix.control.http.api.SearchGfListApi;
import app.index.adapter.RulesAdapter;
import app.index.adapter.SearchTypeAdapter;
import app.util.UserSession;
import com.talretix.control.help.DeflateItemDecoration;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.NoScrollViewPager;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is its own refresh and load-more listener for refreshLayout and its own item-click
 * listener for contentAdapter, so those widgets call onRefresh, onLoadMore and onItemClick below.
 */
public final class FcRuleActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private RadioGroup searchModeGroup;
    private RadioButton titleRadio;
    private RadioButton contentRadio;
    private LinearLayout searchLayout;
    private LinearLayout searchResultLayout;
    private EditText searchInput;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView contentList;
    private AppAdapter contentAdapter;
    private WrapRecyclerView searchResultList;
    private SearchTypeAdapter searchResultAdapter;
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    /**
     * Tab titles in display order. A title's index is the selectedTab value that loadPage and
     * onItemClick branch on, so reordering this array changes which request and which page address
     * each tab uses.
     */
    private String[] tabTitles = {"消防规范", "强条汇编", "部局文件", "行业标准", "地方文件", "答疑汇编"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Index of the active tab, set only by the tab listener; it starts at 0 to match
     * setCurrentTab(0) in initTabs.
     */
    public int selectedTab = 0;
    /**
     * 1-based number of the last requested page. loadPage resets it to 1 on refresh and increments
     * it before a load-more, and a failed load-more decrements it again.
     */
    public int page = 1;
    /**
     * Items per request; updateList also compares each returned batch against it to detect the
     * last page.
     */
    public int pageSize = 20;
    /**
     * Category id sent by the area, local and article list requests. loadPage overwrites it for
     * tabs 1, 2, 3, 4 and 5 before sending, and tab 0 leaves it unchanged.
     */
    public int categoryId = 0;
    /**
     * Suggestion dropdown, built on first use and reused for every later keyword list.
     */
    public ArticleDialog.Builder suggestionPopup;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_fc_rules;
    }

    @Override
    public void initView() {
        searchModeGroup = findViewById(R.id.rg_title_or_content);
        titleRadio = findViewById(R.id.rb_title);
        contentRadio = findViewById(R.id.rb_content);
        searchLayout = findViewById(R.id.ll_search);
        searchResultLayout = findViewById(R.id.ll_search_result);
        searchResultList = findViewById(R.id.rv_search_result);
        // The results panel stays hidden until a suggestion query returns data; INVISIBLE keeps
        // its space in the layout.
        searchResultLayout.setVisibility(View.INVISIBLE);
        searchResultLayout.setOnClickListener(this::hideSearchResult);
        searchInput = findViewById(R.id.et_search);
        // Title mode is the default, matching the hint set next, so typing queries suggestions
        // from the start.
        searchModeGroup.check(R.id.rb_title);
        searchInput.setHint("规范名称检索");
        // Every text change, including clearing the box, goes to searchSuggestions, which
        // throttles the calls and decides whether to query.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                searchSuggestions();
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        searchInput.setOnKeyListener(this::onSearchKey);
        // Switching to title mode reruns the suggestion query for the current text. Switching to
        // content mode clears and hides any suggestions, because that mode searches only when
        // Enter is pressed.
        searchModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_title) {
                    searchInput.setHint("规范名称检索");
                    searchSuggestions();
                } else {
                    searchInput.setHint("多关键字：“空格”与，和“/”或");
                    if (searchResultAdapter != null) {
                        searchResultAdapter.clearData();
                        searchResultLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        tabLayout = findViewById(R.id.stl_title_bar);
        viewPager = findViewById(R.id.vp_line);
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        contentList = findViewById(R.id.rv_content_list);
        contentAdapter = new RulesAdapter(this);
        contentAdapter.setOnItemClickListener(this);
        // The animation adapter wraps contentAdapter: data changes go through contentAdapter while
        // the RecyclerView holds the wrapper. setFirstOnly(false) animates an item on every bind,
        // not only the first time it appears.
        AnimationAdapter adapter = new ScaleInAnimationAdapter(contentAdapter);
        adapter.setFirstOnly(false);
        contentList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        contentList.setAdapter(adapter);
        // Suggestion list; its taps go through onSearchItemClick, which throttles them.
        searchResultAdapter = new SearchTypeAdapter(this);
        searchResultAdapter.setOnItemClickListener((recyclerView, view, i) -> onSearchItemClick(recyclerView, view, i));
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
    }

    @Override
    public void initData() {
        // Builds the tabs, leaving selectedTab at 0, then requests the first page for that tab.
        initTabs();
        loadPage(true);
    }

    /**
     * Fills the dropdown with the articles and a filter keyword and anchors it below the search
     * bar. The width is read from searchLayout only when the builder is first created, so the bar
     * must already be laid out at that moment.
     */
    private void showSuggestions(List<ArticleBean> articles, String keyword) {
        if (suggestionPopup == null) {
            suggestionPopup = new ArticleDialog.Builder(this)
                    .setWidth(searchLayout.getWidth())
                    .setGravity(Gravity.TOP | Gravity.LEFT)
                    .setOnItemClickListener((ListPopup.OnListener<ArticleBean>) (dialog, position, article) -> onSuggestionSelected(dialog, position, article));
        }
        suggestionPopup.setArticles(articles);
        suggestionPopup.setFilter(keyword);
        suggestionPopup.showAsDropDown(searchLayout);
    }

    /**
     * Runs on Enter. It is skipped while isFastClick(500) reports a repeat, and blank input only
     * gets a toast. Content mode opens a web search page carrying the keywords and the session
     * token, then posts 0 on the "token_error_info" bus key; title mode opens FcSearchActivity
     * with the keywords.
     */
    private void search() {
        if (!ClickUtils.isFastClick(500)) {
            String keywords = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keywords)) {
                toast("请输入检索关键字！");
                return;
            }
            // Clearing the box fires afterTextChanged, so searchSuggestions sees empty text and
            // hides the suggestion list.
            searchInput.setText("");
            hideKeyboard(searchInput);
            if (searchModeGroup.getCheckedRadioButtonId() == R.id.rb_content) {
                CommonWebActivity.start(getContext(),
                        String.format("https://library.example/m/app_search/?keywords=%s&accesstoken=%s&typeid=0",
                                keywords, UserSession.getInstance().getTokenValue()));
                LiveEventBus.get("token_error_info").post(0);
                return;
            }
            FcSearchActivity.start(this, "gf", "1", keywords);
        }
    }

    @Override
    @ClickCheck
    public void onItemClick(RecyclerView recyclerView, View view, int i) {
        ArticleBean article = (ArticleBean) contentAdapter.getData().get(i);
        // The address depends on the tab. Tab 0 uses the list page of the article id, and tab 4
        // uses a fixed topic page with the id as a parameter. Tab 1 uses the article page and the
        // remaining tabs the list page, both keyed by listid, falling back to id when listid is 0.
        // For example, on tab 3 an article with listid 0 and id 57 opens list page 57, while
        // listid 12 opens list page 12.
        String url;
        if (selectedTab == 0) {
            url = String.format("https://library.example/m/list-%s.htm", article.getId());
        } else if (selectedTab == 1) {
            url = String.format("https://library.example/m/article-%s.htm",
                    article.getListid() == 0 ? article.getId() : article.getListid());
        } else if (selectedTab == 4) {
            url = String.format("https://library.example/m/topic-1277.htm?aid=%s", article.getId());
        } else {
            url = String.format("https://library.example/m/list-%s.htm",
                    article.getListid() == 0 ? article.getId() : article.getListid());
        }
        CommonWebActivity.start(getContext(), url);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both callbacks defer their request by 100 ms on the activity instead of calling loadPage
        // inside the refresh layout's callback.
        postDelayed(() -> loadMore(), 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> refreshArticles(), 100);
    }

    private void initTabs() {
        FragmentAdapter pagerAdapter = new FragmentAdapter(this);
        int i = 0;
        // Adds one TabEntity and one PageFactory page per title, so the pager has exactly as many
        // pages as tabTitles has entries.
        while (i < tabTitles.length) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
            pagerAdapter.addFragment(PageFactory.newInstance());
            i++;
        }
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setCurrentTab(0);
        // autoRefresh shows the refresh header and ends in onRefresh, which loads page 1 for the
        // current selectedTab.
        refreshLayout.autoRefresh();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public void onTabReselect(int i) {
                // A tap on a tab is refused while a refresh or load-more is running, so selectedTab
                // and page do not change under a request in flight.
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
                    toast("正在刷新，请稍后...");
                    return;
                }
                selectedTab = i;
                refreshLayout.autoRefresh();
            }

            public void onTabSelect(int i) {
                // A newly selected tab is handled exactly like a reselected one, so both pass the
                // busy check and trigger a refresh.
                onTabReselect(i);
            }
        });
    }

    private void loadPage(boolean refresh) {
        // isLocal stays true only for tabs 2, 3 and 5, which go to loadLocalArticles; tab 4 falls
        // through to the area request.
        boolean isLocal = true;
        // page is updated before any branch, so all four requests read the new value. After pages
        // 1 and 2, for example, a load-more sets page to 3.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // Tab 0 sends no category id.
        if (selectedTab == 0) {
            loadRuleList(refresh);
            return;
        }
        if (selectedTab == 1) {
            categoryId = 86;
            loadArticleList(refresh);
            return;
        }
        if (selectedTab == 2) {
            categoryId = 1184;
        } else if (selectedTab == 3) {
            categoryId = 1251;
        } else if (selectedTab == 5) {
            categoryId = 1276;
        } else {
            isLocal = false;
        }
        if (isLocal) {
            loadLocalArticles(refresh);
            return;
        }
        // Only tab 4 sets a category here; any other index reaching this line keeps the previous
        // categoryId.
        if (selectedTab == 4) {
            categoryId = 1277;
        }
        EasyHttp.get(this).api(new ArticleAreaListApi()
                        .setId(categoryId)
                        .setPage(page)
                        .setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    public void onSucceed(HttpData<ArticleRootBean> httpData) {
                        super.onSucceed(httpData);
                        // A response with no data or no list leaves the current items and the
                        // no-more-data state untouched.
                        if (httpData != null && httpData.getData() != null && httpData.getData().getList() != null) {
                            updateList(refresh, httpData.getData().getList(), httpData.getTotal());
                        }
                    }

                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // finishLoading stops both indicators here, including when the response
                        // had no list and updateList was skipped.
                        finishLoading();
                    }

                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoing the increment on a failed load-more makes the next load-more ask
                        // for the same page again; a failed refresh leaves page at 1.
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * Request used by tab 1. A categoryId of 0 is sent as a null id rather than the string "0".
     */
    private void loadArticleList(boolean refresh) {
        EasyHttp.get(this).api(new ArticleListApi()
                        .setType("gf")
                        .setId(categoryId == 0 ? null : String.valueOf(categoryId))
                        .setPage(page)
                        .setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    public void onSucceed(HttpData<ArticleRootBean> httpData) {
                        super.onSucceed(httpData);
                        if (httpData != null && httpData.getData() != null && httpData.getData().getList() != null) {
                            updateList(refresh, httpData.getData().getList(), httpData.getTotal());
                        }
                    }

                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading();
                    }

                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * Request used by tabs 2, 3 and 5, with the same success, end and failure handling as the
     * other lists.
     */
    private void loadLocalArticles(boolean refresh) {
        EasyHttp.get(this).api(new ArticleLocalListApi()
                        .setId(categoryId)
                        .setPage(page)
                        .setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    public void onSucceed(HttpData<ArticleRootBean> httpData) {
                        super.onSucceed(httpData);
                        if (httpData != null && httpData.getData() != null && httpData.getData().getList() != null) {
                            updateList(refresh, httpData.getData().getList(), httpData.getTotal());
                        }
                    }

                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading();
                    }

                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * Request used by tab 0, keyed only by type, page and page size.
     */
    private void loadRuleList(boolean refresh) {
        EasyHttp.get(this).api(new ArticleRuleListApi()
                        .setType("gf")
                        .setPage(page)
                        .setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    public void onSucceed(HttpData<ArticleRootBean> httpData) {
                        super.onSucceed(httpData);
                        if (httpData != null && httpData.getData() != null && httpData.getData().getList() != null) {
                            updateList(refresh, httpData.getData().getList(), httpData.getTotal());
                        }
                    }

                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading();
                    }

                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * On refresh, setNoMoreData(false) re-enables load-more that an earlier last page turned off,
     * and the new items replace the old ones. The last page is detected when a batch is short or
     * the adapter already holds total items. With pageSize 20 and total 45, two pages of 20 give
     * 40 and loading continues; the next page of 5 is short and stops it. With a total of exactly
     * 40, loading stops after the second page because 40 <= 40.
     */
    private <T> void updateList(boolean refresh, List<T> items, int total) {
        if (refresh) {
            refreshLayout.setNoMoreData(false);
            contentAdapter.clearData();
            contentAdapter.setData(items);
        } else {
            contentAdapter.addData(items);
        }
        if (items.size() == 0 || items.size() < pageSize || total <= contentAdapter.getData().size()) {
            showNoMoreData();
        }
    }

    /**
     * Stops both the refresh header and the load-more footer, so one method serves the end of
     * either kind of request.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Ends the current load-more and keeps the footer in its no-more-data state until the next
     * refresh clears it in updateList.
     */
    private void showNoMoreData() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    private void refreshArticles() {
        loadPage(true);
    }

    private void loadMore() {
        loadPage(false);
    }

    private boolean onSearchKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false lets the EditText still handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            search();
        }
        return false;
    }

    /**
     * Tapping the results panel hides the suggestions without clearing the adapter.
     */
    private void hideSearchResult(View view) {
        searchResultLayout.setVisibility(View.INVISIBLE);
    }

    private void searchSuggestions() {
        // Calls rejected by isFastClick(350) are dropped, not retried, so the last keystroke in a
        // quick burst may not trigger a query. Empty text is never dropped, so clearing the box
        // always hides the list.
        if (searchInput.getText().toString().trim().isEmpty() || !ClickUtils.isFastClick(350)) {
            String keywords = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keywords)) {
                searchResultLayout.setVisibility(View.INVISIBLE);
                searchResultAdapter.setData(new ArrayList<>());
                return;
            }
            // Only title mode sends a suggestion request. In content mode, non-empty text produces
            // no query and the list keeps its current state.
            int checkedId = searchModeGroup.getCheckedRadioButtonId();
            boolean isContentMode = false;
            if (checkedId == R.id.rb_content) {
                isContentMode = checkedId != 0;
            }
            if (!isContentMode) {
                // Requests the first 10 matches. The panel becomes visible only when a non-null
                // list arrives, and the adapter also gets the keyword.
                EasyHttp.get(this).api(new SearchGfListApi()
                                .setKeywords(keywords)
                                .setPage(1)
                                .setPagesize(10))
                        .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                            public void onSucceed(HttpData<ArticleRootBean> httpData) {
                                super.onSucceed(httpData);
                                if (httpData != null && httpData.getData() != null && httpData.getData().getList() != null) {
                                    searchResultLayout.setVisibility(View.VISIBLE);
                                    searchResultAdapter.setKeyword(keywords);
                                    searchResultAdapter.setData(httpData.getData().getList());
                                }
                            }
                        });
            }
        }
    }

    /**
     * A dropdown tap opens the list page for the article id, whatever tab is active.
     */
    private void onSuggestionSelected(BasePopupWindow dialog, int i, ArticleBean article) {
        CommonWebActivity.start(getContext(),
                String.format("https://library.example/m/list-%s.htm", article.getId()));
    }

    private void onSearchItemClick(RecyclerView recyclerView, View view, int i) {
        // A tap is ignored while isFastClick(700) reports a repeat. An accepted tap opens the list
        // page for the tapped article's id.
        if (!ClickUtils.isFastClick(700)) {
            ArticleBean article = searchResultAdapter.getData().get(i);
            CommonWebActivity.start(getContext(),
                    String.format("https://library.example/m/list-%s.htm", article.getId()));
        }
    }
}
