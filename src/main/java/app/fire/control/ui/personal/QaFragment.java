/*
 * Runs a question-and-answer screen with a horizontal user ranking, collapsible "new" and "hot"
 * article lists, and a content list filtered by category and sort order. initData inflates the
 * view stub, whose inflate callback runs initViews to build every view and adapter, and then
 * starts the first rank, new, hot and category requests. Each paged list keeps its own page
 * counter: a refresh resets it to 1, a load-more advances it, and a failed load-more rolls it
 * back. Refresh events are routed by which layout raised them, and tapping any article fetches its
 * detail to open a web page.
 */
package app.fire.control.ui.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.dialog.WheelPickerDialog;
import app.index.adapter.HeadLineCategoryAdapter;
import app.fire.control.ui.personal.adapter.RankListAdapter;
import app.fire.control.ui.personal.adapter.TitleListAdapter;
import app.util.UserSession;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.listener.HttpCallback;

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

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One fragment serves as the refresh and load-more listener for all three refresh layouts and as
 * the item-click listener for the rank, new, hot and content lists, so every handler tells its
 * sources apart by object identity.
 */
public final class QaFragment extends com.hjq.demo.app.TitleBarFragment<MainActivity>
        implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private RadioGroup rankGroup;
    /**
     * Each layout wraps one paged list; routing checks only newRefresh and hotRefresh, so any
     * other layout is handled as the content section.
     */
    private SmartRefreshLayout contentRefresh, newRefresh, hotRefresh;
    private WrapRecyclerView rankList, newList, hotList, leftList, contentList;

    private ImageView newExpandIcon;
    private TextView newExpandText;
    private ImageView hotExpandIcon;
    private TextView hotExpandText;

    private AppAdapter contentAdapter;
    private AppAdapter newAdapter;

    private AppAdapter hotAdapter;
    private HeadLineCategoryAdapter categoryAdapter;

    private RankListAdapter rankAdapter;

    /**
     * Filled from the first non-empty category response; onRightClick does nothing while this is
     * empty, and a content refresh requests categories again as long as it stays empty.
     */
    public List<ArticleCategoryBean> categories = new ArrayList<>();
    /**
     * Holds the week, month and year rankings from one response; it is null until the rank request
     * succeeds, which is why the radio listener checks it and a content refresh refetches it.
     */
    public QaRankApi.DataBean rankData;
    public WheelPickerDialog.Builder orderDialog;
    public WheelPickerDialog.Builder categoryMenu;
    /**
     * Sort key sent with content list requests; onOrderSelected sets it to "new", "hot" or "undo".
     */
    public String order = "new";
    /**
     * A null value sends the content request without a specific category; selectCategory and
     * onCategorySelected set it.
     */
    public String categoryId;

    /**
     * Page numbers start at 1 on refresh and stay 0 until the first refresh of their section.
     */
    public int newPage;
    public int hotPage;
    public int contentPage;

    /**
     * This same list instance is given to rankAdapter in initViews, and setRankUsers refills it in
     * place, so the adapter sees new users without another setData call.
     */
    private List<UserBean> rankUsers = new ArrayList<>();

    /**
     * Both start true to match the panels being visible when the layout is first shown; the toggle
     * methods flip them.
     */
    public boolean newExpanded = true;
    public boolean hotExpanded = true;

    public static QaFragment newInstance() {
        return new QaFragment();
    }

    /**
     * Category request whose success hands the list to both the categories field and the category
     * adapter, then selects the first entry, which auto-refreshes the content list. A null or
     * empty response leaves everything unchanged.
     */
    private void loadCategories(String id, String type) {
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleCategoryApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.getData() != null && !result.getData().getList().isEmpty()) {
                            categories.addAll(result.getData().getList());
                            categoryAdapter.setData(result.getData().getList());
                            selectCategory(0);
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog, requests the article detail and opens the first detail's redirect
     * URL in the web activity; onEnd hides the dialog whether the request succeeded or failed.
     */
    private void loadArticleDetail(String id, String type) {
        showDialog();
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.getData() != null && !result.getData().getList().isEmpty()) {
                            ArticleDetailBean detailBean = result.getData().getList().get(0);
                            CommonWebActivity.start(getContext(), detailBean.getRedirecturl());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * Pages through the hot section with a fixed id and the "hot" order. Example: a load-more that
     * moves from page 2 to page 3 and then fails is rolled back to 2 in onFail, so the next
     * attempt asks for page 3 again.
     */
    private void loadHot(boolean isRefresh) {
        if (isRefresh) {
            hotPage = 1;
        } else {
            hotPage++;
        }
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleListApi()
                        .setType("b")
                        .setId("19")
                        .setorder("hot")
                        .setPage(hotPage))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.getData() != null && result.getData().getList() != null) {
                            List<ArticleBean> list = result.getData().getList();
                            if (isRefresh) {
                                // The no-more-data flag is cleared before the list is replaced, so
                                // a refresh enables load-more again after an earlier page ended
                                // it.
                                hotRefresh.setNoMoreData(false);
                                hotAdapter.clearData();
                                hotAdapter.setData(list);
                            } else {
                                hotAdapter.addData(list);
                            }
                            // Pages hold up to 12 items. With a total of 30, pages of 12 and 12
                            // fill the adapter to 24, and a third page of 6 ends loading because 6
                            // < 12. With a total of 24, a full second page also ends it, because
                            // 24 <= 24.
                            if (list.size() == 0 || list.size() < 12 || result.getTotal() <= hotAdapter.getData().size()) {
                                hotRefresh.finishLoadMoreWithNoMoreData();
                                hotRefresh.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isRefresh) {
                            hotPage--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both indicators are finished because either a refresh or a load-more may
                        // be running, and onEnd follows both success and failure.
                        hotRefresh.finishRefresh();
                        hotRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * On refresh it first fetches the ranking and categories if they are still missing. When the
     * category request succeeds, selectCategory triggers another content auto-refresh, this time
     * with a category id.
     */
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
            // Requests one page of articles for the current categoryId and order, and sends a
            // non-null list to onContentLoaded.
            com.hjq.http.EasyHttp.get(this)
                    .api(new ArticleListApi()
                            .setType("b")
                            .setId(categoryId)
                            .setorder(order)
                            .setPage(contentPage))
                    .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> result) {
                            super.onSucceed(result);
                            if (result != null && result.getData() != null && result.getData().getList() != null) {
                                onContentLoaded(isRefresh, result.getData().getList(), result.getTotal());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // Only a load-more advanced the counter, so only a load-more rolls it
                            // back; a failed refresh keeps page 1.
                            if (!isRefresh) {
                                contentPage--;
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            super.onEnd(call);
                            finishRefreshing();
                        }
                    });
        } else {
            com.hjq.http.EasyHttp.get(this)
                    .api(new SearchListApi()
                            .setType("b")
                            .setKeywords(keyword)
                            .setPage(contentPage))
                    .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<ArticleRootBean> result) {
                            super.onSucceed(result);
                            if (result != null && result.getData() != null && result.getData().getList() != null) {
                                onContentLoaded(isRefresh, result.getData().getList(), result.getTotal());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            if (!isRefresh) {
                                contentPage--;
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

    /**
     * Called from onEnd, so the content layout's spinners stop after success and after failure
     * alike.
     */
    private void finishRefreshing() {
        contentRefresh.finishRefresh();
        contentRefresh.finishLoadMore();
    }

    /**
     * Shared by both request paths. A refresh replaces the adapter data and re-enables load-more,
     * while a load-more appends. The end-of-data test is the same one the new and hot sections
     * use.
     */
    private <T> void onContentLoaded(boolean isRefresh, List<T> items, int total) {
        if (isRefresh) {
            contentRefresh.setNoMoreData(false);
            contentAdapter.clearData();
            contentAdapter.setData(items);
        } else {
            contentAdapter.addData(items);
        }
        // A short page or everything already shown means there is nothing more to load
        if (items.size() == 0 || items.size() < 12 || total <= contentAdapter.getData().size()) {
            endLoadMore();
        }
    }

    /**
     * Finishes the load-more in progress as having no more data and also sets the flag, so further
     * pull-ups do not start another load.
     */
    private void endLoadMore() {
        contentRefresh.finishLoadMoreWithNoMoreData();
        contentRefresh.setNoMoreData(true);
    }

    /**
     * Same paging rules as loadHot, but sends no id and always uses the "new" order.
     */
    private void loadNew(boolean isRefresh) {
        if (isRefresh) {
            newPage = 1;
        } else {
            newPage++;
        }
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleListApi()
                        .setType("b")
                        .setorder("new")
                        .setPage(newPage))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.getData() != null && result.getData().getList() != null) {
                            List<ArticleBean> list = result.getData().getList();
                            if (isRefresh) {
                                newRefresh.setNoMoreData(false);
                                newAdapter.clearData();
                                newAdapter.setData(list);
                            } else {
                                newAdapter.addData(list);
                            }
                            if (list.size() == 0 || list.size() < 12 || result.getTotal() <= newAdapter.getData().size()) {
                                newRefresh.finishLoadMoreWithNoMoreData();
                                newRefresh.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isRefresh) {
                            newPage--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        newRefresh.finishRefresh();
                        newRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Fetches all three ranking ranges in one response and shows list3 first, which matches the
     * year button that initViews checks at start.
     */
    private void loadRank(boolean isRefresh) {
        com.hjq.http.EasyHttp.get(this)
                .api(new QaRankApi())
                .request(new HttpCallback<HttpData<QaRankApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<QaRankApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result != null && result.getData() != null) {
                            rankData = result.getData();
                            setRankUsers(rankData.getList3());
                        }
                    }
                });
    }

    /**
     * Clears and refills the list shared with rankAdapter. users must be non-null, because addAll
     * on null throws.
     */
    private void setRankUsers(List<UserBean> users) {
        rankUsers.clear();
        rankUsers.addAll(users);
        rankAdapter.notifyItemRangeChanged(0, 20);
    }

    @Override
    public void initData() {
        // The content views exist only inside the stub, so initViews runs from the inflate
        // callback; the visibility change below comes before the requests that fill those views.
        CustomViewStub viewStub = findViewById(R.id.cvs_content);
        viewStub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                initViews();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int visible) {
            }
        });
        viewStub.setVisibility(View.VISIBLE);

        // The content list is not requested here; it first loads when the category response
        // selects the first category and auto-refreshes.
        loadRank(true);
        loadNew(true);
        loadHot(true);
        loadCategories("19", "b");
    }

    @Override
    @NonNull
    @org.jetbrains.annotations.NotNull
    public com.gyf.immersionbar.ImmersionBar createStatusBarConfig() {
        // Adds window fitting and dark navigation bar icons to the base status bar setup.
        return super.createStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Runs the refresh 100 ms later on the fragment's handler; refreshSection chooses the
        // loader by the layout that fired.
        postDelayed(() -> refreshSection(refreshLayout), 100);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Same delay and routing as onRefresh, but calls the loaders with isRefresh false so they
        // advance a page.
        postDelayed(() -> loadMoreSection(refreshLayout), 100);
    }

    /**
     * Any layout other than newRefresh and hotRefresh, meaning contentRefresh here, refreshes the
     * content list.
     */
    private void refreshSection(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        if (layout == newRefresh) {
            loadNew(true);
        } else if (layout == hotRefresh) {
            loadHot(true);
        } else {
            loadContent(true);
        }
    }

    private void loadMoreSection(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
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
        // The ask button does nothing while logged out. When logged in, it opens a web page built
        // from the user id and passes a "pwd=" value from the stored user info as the extra
        // argument.
        if (v.getId() == R.id.tv_ask) {
            if (UserSession.getInstance().isLoggedIn()) {
                String url = String.format("https://app.example/member/app/ask/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), url, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
            }
        } else if (v == newExpandIcon || v == newExpandText) {
            toggleNewPanel();
        } else if (v == hotExpandIcon || v == hotExpandText) {
            toggleHotPanel();
        } else if (v.getId() == R.id.tv_cr_search) {
            startActivity(QaSearchActivity.class);
        }
    }

    /**
     * Hides or shows the whole refresh layout, and the list inside it, and swaps the icon and
     * label to match; newExpanded records the current state.
     */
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

    /**
     * Mirrors toggleNewPanel for the hot section, using hotExpanded.
     */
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
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Rank items open the user's personal detail page. Items from every other list are read as
        // ArticleBean, with a cast because those adapters are raw AppAdapter, and their detail is
        // fetched with type "b".
        if (parent == rankList) {
            UserBean userBean = rankAdapter.getItem(position);
            UserInfo userInfo = new UserInfo(userBean.getUserid(), userBean.getNickname(), userBean.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
        } else {
            ArticleBean articleBean;
            if (parent == newList) {
                articleBean = (ArticleBean) newAdapter.getItem(position);
            } else if (parent == hotList) {
                articleBean = (ArticleBean) hotAdapter.getItem(position);
            } else {
                articleBean = (ArticleBean) contentAdapter.getItem(position);
            }
            loadArticleDetail(articleBean.getId(), "b");
        }
    }

    /**
     * Marks the entry as selected, stores its id as a string, scrolls to the top and empties the
     * list. The auto-refresh then goes through onRefresh to loadContent(true), which restarts at
     * page 1. position must be within the category adapter's data.
     */
    private void selectCategory(int position) {
        categoryAdapter.setSelectedIndex(position);
        categoryId = String.valueOf(categoryAdapter.getItem(position).getId());
        contentList.smoothScrollToPosition(0);
        contentAdapter.clearData();
        contentRefresh.autoRefresh();
    }

    /**
     * Positions follow the item order set in onLeftClick. Any other position leaves order
     * unchanged, but the list still scrolls to the top and refreshes.
     */
    void onOrderSelected(com.hjq.base.BaseDialog dialog, int position, String text) {
        setLeftTitle(text);
        if (position == 0) {
            order = "new";
        } else if (position == 1) {
            order = "hot";
        } else if (position == 2) {
            order = "undo";
        }
        contentList.smoothScrollToPosition(0);
        contentRefresh.autoRefresh();
    }

    void onCategorySelected(com.hjq.base.BaseDialog dialog, int position, ArticleCategoryBean category) {
        // The picked category's title becomes the right title-bar text.
        setRightTitle(category.getTitle());
        // Id 0 stands for all categories
        categoryId = category.getId() == 0 ? null : String.valueOf(category.getId());
        contentList.smoothScrollToPosition(0);
        contentRefresh.autoRefresh();
    }

    /**
     * The picker builder is created on the first click and reused afterwards, so its items and
     * listener are fixed at that point.
     */
    @Override
    public void onLeftClick(View v) {
        if (orderDialog == null) {
            orderDialog = new WheelPickerDialog.Builder(getContext())
                    .setItems("最新", "热门", "待解决")
                    .setOnResultListener(this::onOrderSelected)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
        }
        orderDialog.show();
    }

    @Override
    public void onRightClick(View v) {
        // Returns early so no picker is built before categories have loaded.
        if (categories.isEmpty()) {
            return;
        }
        if (categoryMenu == null) {
            categoryMenu = new WheelPickerDialog.Builder(getContext())
                    .setItems(categories)
                    .setOnResultListener(this::onCategorySelected)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
        }
        categoryMenu.show();
    }

    /**
     * Finds every view and creates every adapter and listener that the loaders and click handlers
     * use; those fields stay null until this runs.
     */
    public void initViews() {
        rankGroup = findViewById(R.id.rg_rank);
        // Year is checked first so the initial display matches loadRank, which shows list3.
        rankGroup.check(R.id.rb_rank_year);
        rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Scrolls back to the first user only when the adapter has data, then swaps in the
                // ranking for the checked range; with rankData still null the change only moves
                // the check.
                if (!(rankAdapter.getData() == null || rankAdapter.getData().isEmpty())) {
                    rankList.smoothScrollToPosition(0);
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

        rankList = findViewById(R.id.rv_ranking_list);

        contentRefresh = findViewById(R.id.rl_content_refresh);
        newRefresh = findViewById(R.id.rl_new_refresh);
        hotRefresh = findViewById(R.id.rl_hot_refresh);

        newList = findViewById(R.id.rv_new_list);
        hotList = findViewById(R.id.rv_hot_list);
        leftList = findViewById(R.id.rv_left_list);
        contentList = findViewById(R.id.rv_content_list);

        newExpandIcon = findViewById(R.id.ic_pack_up_new);
        newExpandText = findViewById(R.id.tv_pack_up_new);
        hotExpandIcon = findViewById(R.id.ic_pack_up_hot);
        hotExpandText = findViewById(R.id.tv_pack_up_hot);

        setOnClickListener(
                newExpandIcon,
                newExpandText,
                hotExpandIcon,
                hotExpandText
        );
        setOnClickListener(R.id.tv_ask,
                R.id.tv_cr_search);

        rankAdapter = new RankListAdapter(getAttachActivity());
        rankAdapter.setData(rankUsers);
        rankAdapter.setOnItemClickListener(this);
        // The rank adapter is wrapped in a slide-in animation adapter; setFirstOnly(false) makes
        // items animate on every bind, not only the first time they appear.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter itemWrapperAdapter = new jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter(rankAdapter);
        itemWrapperAdapter.setFirstOnly(false);
        rankList.setAdapter(itemWrapperAdapter);
        // A horizontal layout manager makes the ranking scroll sideways.
        rankList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        newAdapter = new TitleListAdapter(getAttachActivity());
        newAdapter.setOnItemClickListener(this);
        // The new, hot and content lists each wrap their TitleListAdapter in a scale-in animation
        // adapter that animates on every bind.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter wrapper = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(newAdapter);
        wrapper.setFirstOnly(false);
        newList.setAdapter(wrapper);
        newList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        hotAdapter = new TitleListAdapter(getAttachActivity());
        hotAdapter.setOnItemClickListener(this);
        jp.wasabeef.recyclerview.adapters.AnimationAdapter hotWrapper = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(hotAdapter);
        hotWrapper.setFirstOnly(false);
        hotList.setAdapter(hotWrapper);
        hotList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        categoryAdapter = new HeadLineCategoryAdapter(getAttachActivity());
        // Category taps go straight to selectCategory, not to onItemClick.
        categoryAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            selectCategory(position);
        });
        leftList.setAdapter(categoryAdapter);
        leftList.setItemAnimator(new ScaleInAnimator());
        leftList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        contentAdapter = new TitleListAdapter(getAttachActivity());
        contentAdapter.setOnItemClickListener(this);
        // Tapping the writer avatar opens that author's personal page built from mid, writer and
        // face. Taps within 800 ms of the previous one are ignored.
        contentAdapter.setOnChildClickListener(R.id.iv_writer, (recyclerView, itemView, position) -> {
            if (DoubleClickHelper.isOnDoubleClick(800)) {
                return;
            }
            // The position indexes the unwrapped adapter's data list directly.
            ArticleBean article = (ArticleBean) contentAdapter.getData().get(position);
            UserInfo userInfo = new UserInfo(article.getMid(), article.getWriter(), article.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter contentWrapper = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(contentAdapter);
        contentWrapper.setFirstOnly(false);
        contentList.setAdapter(contentWrapper);
        contentList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        // All three layouts share this listener, and refreshSection and loadMoreSection separate
        // them.
        newRefresh.setOnRefreshLoadMoreListener(this);
        hotRefresh.setOnRefreshLoadMoreListener(this);
        contentRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        // This layout holds the cvs_content view stub that initData looks up and inflates.
        return R.layout.fc_faqs_fragment_view_stub;
    }

    /**
     * Left empty because view setup waits for stub inflation and happens in initViews.
     */
    @Override
    public void initView() {
    }
}
