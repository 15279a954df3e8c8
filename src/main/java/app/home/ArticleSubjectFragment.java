/*
 * Shows two article feeds side by side with search and share actions: a short, collapsible feed
 * always loaded for one fixed section id, and a main list whose section is chosen from a category
 * sidebar. initView shows the content stub, whose inflate hook builds every child view and
 * adapter, and then loads the short feed. That first load also fetches the categories while the
 * sidebar is empty. Choosing a category auto-refreshes the main list, which comes back through
 * onRefresh. The page counters and the selected category's id, id text and title are shared by the
 * loaders, the share actions and the search query.
 */
package app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.index.adapter.HeadLineAdapter;
import app.index.adapter.HeadLineCategoryAdapter;
import app.index.adapter.SearchRuleAdapter;
import app.util.IntentUtils;
import app.util.ShareUtils;
import com.talretix.control.help.DeflateItemDecoration;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.SearchZtListApi;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.main.FcSearchActivity;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.dialog.ActionMenu;
import com.hjq.demo.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class ArticleSubjectFragment extends TitleBarFragment<MainActivity>
        implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicks are routed by which RecyclerView raised them, so any list other than the sidebar
        // and the main list is treated as the short feed; the search result list never reaches
        // here because it has its own listener.
        if (leftList == recyclerView) {
            // 处理左侧栏分类选择
            selectCategory(position);
        } else if (contentList == recyclerView) {
            // 处理右侧新闻列表
            openArticleDetail(contentAdapter.getItem(position).getId(), "b");
        } else {
            // 处理新鲜事列表项点击
            openArticleDetail(newAdapter.getItem(position).getId(), "b");
        }
    }

    /**
     * Both refresh layouts share this listener, so refreshArticles decides which list to reload by
     * comparing the layout instance; the work is posted 100 ms later rather than run inside the
     * callback.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 异步刷新内容
        postDelayed(() -> refreshArticles(refreshLayout), 100);
    }

    /**
     * Same routing as onRefresh, but for the next page of whichever list was pulled up.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 异步加载更多
        postDelayed(() -> loadMoreArticles(refreshLayout), 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_subject_view_stub;
    }

    @Override
    public void initView() {
        CustomViewStub cvsContent = findViewById(R.id.cvs_content);
        // The listener is attached before the stub is made visible, so its inflate hook is in
        // place when the stub inflates; every view field stays null until initSubViews runs from
        // there.
        cvsContent.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub view, View inflated) {
                initSubViews();
            }

            @Override
            public void onVisibility(CustomViewStub view, int status) {

            }
        });
        // Showing the stub comes before the first load, because the load callbacks write into the
        // adapters and refresh layouts that initSubViews creates.
        cvsContent.setVisibility(View.VISIBLE);
        reloadNewArticles();

        // Observing with this fragment as lifecycle owner ties the subscription to its lifecycle;
        // any Integer posted under this key reloads the short feed from page 1, and the value
        // itself is ignored.
        LiveEventBus.get("refresh_page", Integer.class).observe(this, what -> onRefreshEvent(what));
    }
    /**
     * Ignores the event value and always does a full reset of the short feed.
     */
    private void onRefreshEvent(Integer what) {
        reloadNewArticles();
    }
    @Override
    public void initData() {

    }

    @NonNull
    @Override
    @org.jetbrains.annotations.NotNull
    public com.gyf.immersionbar.ImmersionBar createStatusBarConfig() {
        // Extends the base status bar setup so the content fits the system windows and the
        // navigation bar uses dark icons.
        return super.createStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    /**
     * 初始化子控件
     */
    public void initSubViews() {
        newRefreshLayout = findViewById(R.id.rl_new_refresh);
        contentRefreshLayout = findViewById(R.id.rl_content_refresh);
        // Registering this fragment on both layouts is what lets refreshArticles and
        // loadMoreArticles tell the two lists apart by instance.
        newRefreshLayout.setOnRefreshLoadMoreListener(this);
        contentRefreshLayout.setOnRefreshLoadMoreListener(this);
        // 新鲜事布局收起按钮
        packUpIcon = findViewById(R.id.ic_pack_up);
        packUpText = findViewById(R.id.tv_pack_up);
        newLayout = findViewById(R.id.ll_new);
        newList = findViewById(R.id.rv_new_list);
        leftList = findViewById(R.id.rv_left_list);
        contentList = findViewById(R.id.rv_content_list);
        searchResultLayout = findViewById(R.id.ll_search_result);
        searchResultList = findViewById(R.id.rv_search_result);
        // The result panel starts hidden, and a tap on the panel itself hides it again.
        searchResultLayout.setVisibility(View.INVISIBLE);
        searchResultLayout.setOnClickListener(this::onSearchResultClick);
        searchView = findViewById(R.id.csv_search);
        // Submitting a query opens a separate search screen instead of filling the in-page result
        // panel.
        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String key) {
                openSearchPage();
            }
        });
        // These ids are handled in onClick, which matches on the view id.
        setOnClickListener(R.id.ic_pack_up, R.id.tv_pack_up);
        setOnClickListener(R.id.tv_share, R.id.iv_share);

        // 初始化左侧栏适配器
        leftAdapter = new HeadLineCategoryAdapter(getContext());
        leftAdapter.setOnItemClickListener(this);
        leftList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        leftList.setAdapter(leftAdapter);

        // 初始化右侧新闻适配器
        contentAdapter = new HeadLineAdapter(getContext());
        contentAdapter.setOnItemClickListener(this);
        // setFirstOnly(false) makes the scale-in animation play every time an item is bound, not
        // only the first time it appears; the main list also gets a ScaleInAnimator for insert and
        // remove changes, which the short feed does not.
        AnimationAdapter contentWrapper = new ScaleInAnimationAdapter(contentAdapter);
        contentWrapper.setFirstOnly(false);
        contentList.setItemAnimator(new ScaleInAnimator());
        contentList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        contentList.setAdapter(contentWrapper);

        // 初始化新鲜事列表适配器
        newAdapter = new HeadLineAdapter(getContext());
        newAdapter.setOnItemClickListener(this);
        AnimationAdapter newWrapper = new ScaleInAnimationAdapter(newAdapter);
        newWrapper.setFirstOnly(false);
        newList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        newList.setAdapter(newWrapper);

        // 初始化搜索结果列表
        searchResultAdapter = new SearchRuleAdapter(getContext());
        // Search results have their own click handler with a longer debounce, instead of going
        // through onItemClick.
        searchResultAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onSearchResultItemClick(recyclerView, itemView, position));
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
    }

    /**
     * 刷新文章
     * @param refreshLayout
     */
    private void refreshArticles(RefreshLayout refreshLayout) {
        // Pull-to-refresh on either list restarts it from page 1.
        if (contentRefreshLayout == refreshLayout) {
            loadContentArticles(true);
        } else {
            // 刷新新鲜事
            loadNewArticles(true);
        }
    }

    /**
     * 重新加载新鲜事
     */
    private void reloadNewArticles() {
        loadNewArticles(true);
    }

    /**
     * 搜索页面
     */
    private void openSearchPage() {
        // A second submit within 500 ms is dropped, so a double tap cannot launch the search
        // screen twice.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        String keywords = searchView.getSearchText();
        if (TextUtils.isEmpty(keywords)) {
            toast("请输入检索关键字！");
            return;
        }
        // Reads the keywords before clearing the input box, so the cleared box does not affect the
        // query that is passed on.
        searchView.clearInputs();
        hideKeyboard(searchView);
        // The search range is "1" when the search view reports primary focus and "2" otherwise;
        // the fixed section id and the keywords are passed along with it.
        String searchRange = searchView.isPrimaryFocus() ? "1" : "2";
        FcSearchActivity.start(getAttachActivity(), "57", searchRange, keywords);
    }

    /**
     * 搜索文章
     */
    private void searchArticles() {
        // Typing can fire this often, so calls within 350 ms of the last are dropped.
        if (ClickUtils.isFastClick(350)) {
            return;
        }
        String keywords = searchView.getSearchText();
        // An empty box hides the panel and replaces the results with an empty list, so stale hits
        // are not shown when the panel is opened again.
        if (TextUtils.isEmpty(keywords)) {
            searchResultLayout.setVisibility(View.INVISIBLE);
            searchResultAdapter.setData(new ArrayList<>());
            return;
        }
        searchView.isPrimaryFocus();
        // The page number is the main list's contentPage counter, with 10 results per page.
        EasyHttp.get(this)
                .api(new SearchZtListApi()
                        .setKeywords(keywords)
                        .setPage(contentPage)
                        .setPagesize(10))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) {
                            return;
                        }
                        // The panel becomes visible only after a non-null list arrives, and the
                        // adapter receives the keyword so it can match it against the results.
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultAdapter.setKeyword(keywords);
                        searchResultAdapter.setData(data.getData().getList());

                    }
                });
    }

    private void onSearchResultClick(View view) {
        searchResultLayout.setVisibility(View.INVISIBLE);
    }

    private void onSearchResultItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A 700 ms guard keeps a double tap from starting two detail requests.
        if (ClickUtils.isFastClick(700)) {
            return;
        }
        ArticleBean item = searchResultAdapter.getData().get(position);
        openArticleDetail(item.getId(), "b");
    }

    /**
     * 选择分类
     * @param position
     */
    private void selectCategory(int position) {
        // The id is kept three ways: as an int for list requests, as text for the share links, and
        // with the title, which also acts as the "category selected" check in shareCategory.
        leftAdapter.setSelectedIndex(position);
        categoryId = leftAdapter.getItem(position).getId();
        categoryIdText = String.valueOf(leftAdapter.getItem(position).getId());
        categoryTitle = leftAdapter.getItem(position).getTitle();
        // 滚动到最顶部
        contentList.smoothScrollToPosition(0);
        // 切换分类时，进行数据重置
        contentAdapter.clearData();
        // 重新加载内容列表
        if (categoryId == 77) {
            CommonWebActivity.start(getContext(), "http://m.zl.sample-site.example/news/401.html");
        } else {
            contentRefreshLayout.autoRefresh();
        }
    }

    /**
     * 分享栏目
     */
    private void shareCategory() {
        // Nothing is shared until a category has been selected and its title set.
        if (TextUtils.isEmpty(categoryTitle)) {
            return;
        }
        // For example, a category id of 12 puts "list-12.htm" at the end of the link.
        String url = String.format("https://b.sample-site.example/m/list-%s.htm", categoryIdText);
        List<String> list = new ArrayList<>();
        list.add("微信好友");
        list.add("微信朋友圈");
        list.add("其他");
        new ActionMenu.Builder(requireContext())
                .setList(list)
                .setListener(new ActionMenu.OnSelectListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String text) {
                        // The positions follow the order of the menu entries: 0 shares to a
                        // friend, 1 shares to moments, and any other position sends plain text
                        // through the system share.
                        if (position == 0) {
                            ShareUtils.shareToFriend(getContext(), categoryTitle, categoryTitle + url, url, R.drawable.share_logo, "");
                        } else if (position == 1) {
                            ShareUtils.shareToMoments(getContext(), categoryTitle, categoryTitle + url, url, 2);
                        } else {
                            // The plain-text share is built from three lines: the title with a
                            // fixed suffix, the category link, and a source line.
                            String content = categoryTitle + "-消防大讲堂-示例平台"
                                    + "\n" + String.format("https://b.sample-site.example/m/list-%s.htm", categoryIdText)
                                    + "\n来自：示例平台App";
                            IntentUtils.shareText(getContext(), content);
                        }
                    }
                }).show();
    }

    /**
     * 加载栏目分类
     * @param siteId
     * @param type
     */
    private void loadCategories(String siteId, String type) {
        // The dialog is closed in onEnd, which runs after both success and failure, so it cannot
        // stay on screen after a request.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleCategoryApi()
                        .setId(siteId)
                        .setType(type)
                        .setPageSize(99))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> data) {
                        super.onSucceed(data);
                        // A null payload or an empty list leaves the sidebar empty, so the next
                        // loadNewArticles call asks for the categories again.
                        if (data == null || data.getData() == null || data.getData().getList().isEmpty()) {
                            return;
                        }
                        // The first category is selected right away, and that selection in turn
                        // refreshes the main list.
                        leftAdapter.setData(data.getData().getList());
                        // 默认选择第一项
                        selectCategory(0);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * 打开文章详情
     */
    private void openArticleDetail(String articleId, String type) {
        // Every list, whether sidebar, main list, short feed or search, opens articles through
        // this method; the "b" type and the id fetch a detail record whose redirect URL is opened
        // in the web activity.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi()
                        .setId(articleId)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList().isEmpty()) {
                            return;
                        }
                        // Only the first record is used, even if the response holds more.
                        ArticleDetailBean articleDetailBean = data.getData().getList().get(0);
                        CommonWebActivity.start(getContext(), articleDetailBean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    // 头条新闻
    private void loadContentArticles(boolean isReset) {
        // The counter is moved before the request goes out, so it always holds the page being
        // asked for.
        if (isReset) {
            contentPage = 1;
        } else {
            contentPage++;
        }
        EasyHttp.get(this)
                .api(new ArticleListApi()
                        .setType("b")
                        .setId(String.valueOf(categoryId))
                        .setPage(contentPage)
                        .setPagesize(contentPageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> list = data.getData().getList();
                        // A reset turns the no-more-data state back off, because an earlier
                        // category may have left it set.
                        if (isReset) {
                            contentRefreshLayout.setNoMoreData(false);
                            contentAdapter.clearData();
                            contentAdapter.setData(list);
                        } else {
                            contentAdapter.addData(list);
                        }
                        // 是否加载完整数据
                        if (list.size() == 0 || list.size() < contentPageSize || data.getTotal() <= contentAdapter.getData().size()) {
                            contentRefreshLayout.setNoMoreData(true);
                            contentRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more is asked again by the next one
                        if (!isReset) {
                            // Stepping back here means the next load-more asks for the same page
                            // again; a reset needs no rollback because it always starts at page 1.
                            contentPage--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both are finished whatever kind of load this was, so neither the header
                        // nor the footer spinner is left running after success or failure.
                        contentRefreshLayout.finishRefresh();
                        contentRefreshLayout.finishLoadMore();
                    }
                });
    }

    // 新鲜事
    private void loadNewArticles(boolean isReset) {
        // The sidebar is filled lazily here: the first load and any later load while the sidebar
        // is empty also request the categories. A null adapter, meaning the stub has not inflated,
        // skips this.
        if (leftAdapter != null && (leftAdapter.getData() == null || leftAdapter.getData().isEmpty())) {
            loadCategories("57", "b");
        }
        // Same page handling as the main list, but always for the fixed section id and only
        // newPageSize rows per page.
        if (isReset) {
            newPage = 1;
        } else {
            newPage++;
        }
        EasyHttp.get(this)
                .api(new ArticleListApi()
                        .setType("b")
                        .setId("57")
                        .setPage(newPage)
                        .setPagesize(newPageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> list = data.getData().getList();
                        if (isReset) {
                            newRefreshLayout.setNoMoreData(false);
                            newAdapter.clearData();
                            newAdapter.setData(list);
                            // After setData, an extra notifyDataSetChanged forces the short feed
                            // to redraw.
                            newAdapter.notifyDataSetChanged();
                        } else {
                            newAdapter.addData(list);
                        }
                        // 是否加载完整数据
                        if (list.size() == 0 || list.size() < newPageSize || data.getTotal() <= newAdapter.getData().size()) {
                            newRefreshLayout.setNoMoreData(true);
                            newRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Same rollback as the main list: only a failed load-more steps the
                        // counter back.
                        if (!isReset) {
                            newPage--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Finishes both states on the short feed's layout, just as the main list
                        // does on its own.
                        newRefreshLayout.finishRefresh();
                        newRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * 加载更多文章
     * @param refreshLayout 刷新布局
     */
    private void loadMoreArticles(RefreshLayout refreshLayout) {
        // The layout is compared by instance, matching how refreshArticles chooses the list.
        if (contentRefreshLayout == refreshLayout) {
            // 加载头条新闻数据
            loadContentArticles(false);
        } else {
            // 加载新鲜事数据
            loadNewArticles(false);
        }
    }

    @Override
    @ClickCheck
    public void onClick(View view) {
        // The text button opens the category's list page in the web activity, while the icon opens
        // the share menu.
        if (view.getId() == R.id.tv_share) {
            if (TextUtils.isEmpty(categoryIdText)) {
                return;
            }
            String url = String.format("https://b.sample-site.example/m/list-%s.htm", categoryIdText);
            CommonWebActivity.start(getContext(), url);
        } else if (view.getId() == R.id.iv_share) {
            // 分享栏目
            shareCategory();
        } else if (view.getId() == R.id.ic_pack_up || view.getId() == R.id.tv_pack_up) {
            // The toggle only hides the short feed's refresh layout with GONE, which frees its
            // space; the loaded rows and page counter are kept for when it is shown again.
            if (expanded) {
                expanded = false;
                packUpIcon.setImageResource(R.drawable.fc_ic_open);
                packUpText.setText("展开");
                newRefreshLayout.setVisibility(View.GONE);
            } else {
                expanded = true;
                packUpIcon.setImageResource(R.drawable.fc_ic_put_away);
                packUpText.setText("收起");
                newRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private WrapRecyclerView leftList;
    private HeadLineCategoryAdapter leftAdapter;
    // 新鲜事列表
    private WrapRecyclerView newList;
    private HeadLineAdapter newAdapter;
    // 内容列表
    private WrapRecyclerView contentList;
    private HeadLineAdapter contentAdapter;
    // 刷新布局
    private SmartRefreshLayout newRefreshLayout;
    private SmartRefreshLayout contentRefreshLayout;
    private CommonSearchView searchView;
    // 新鲜事列表是否展开
    public boolean expanded = true;
    private ImageView packUpIcon;
    private TextView packUpText;
    private LinearLayout newLayout;
    private LinearLayout searchResultLayout;
    private WrapRecyclerView searchResultList;
    private SearchRuleAdapter searchResultAdapter;
    // 分类id
    public int categoryId;
    public String categoryTitle;
    public String categoryIdText;
    // 右侧列表当前页
    public int contentPage = 1;
    /**
     * Also used to test for a short page: a response with fewer rows than this ends loading for
     * the main list.
     */
    public int contentPageSize = 20;

    // 新鲜事当前页
    public int newPage = 1;
    /**
     * Also used to test for a short page: a response with fewer rows than this ends loading for
     * the short feed.
     */
    public int newPageSize = 5;


}
