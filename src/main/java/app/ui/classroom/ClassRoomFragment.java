/*
 * Builds a classroom screen with three lists: a top list that can be collapsed, a category list,
 * and a list of articles for the chosen category. initView inflates the content stub, and the
 * stub's callback runs bindViews to wire up views, adapters and both refresh layouts. initView
 * then requests the first page of the top list. The first category that loads is selected
 * automatically. Selecting a category stores its id and title and refreshes the article list
 * through the shared onRefresh path. Tapping an article fetches its detail and opens the returned
 * redirect URL in CommonWebActivity.
 */
package app.ui.classroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.aop.ClickCheck;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.app.TitleBarFragment;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.demo.ui.dialog.ActionMenu;
import com.hjq.demo.util.ClickUtils;
import app.index.adapter.HeadLineCategoryAdapter;
import app.fire.control.ui.personal.adapter.TitleListAdapter;
import app.util.IntentUtils;
import app.util.ShareUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.ClassRoomHomeApi;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.classroom.ClassSearchActivity;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class ClassRoomFragment extends TitleBarFragment<MainActivity> implements BaseAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener {

    /**
     * Starts true because the top list's refresh layout is visible when it is inflated.
     * toggleExpanded is the only method that flips it.
     */
    public boolean isExpanded = true; // 是否展开

    public static ClassRoomFragment newInstance() {
        return new ClassRoomFragment();
    }

    private CommonSearchView searchView;
    private ImageView packUpImage;
    private TextView packUpText;
    /**
     * newAdapter feeds the top list, which is paged by ClassRoomHomeApi. contentAdapter feeds the
     * article list for the selected category, which is paged by ArticleListApi. leftAdapter holds
     * the categories.
     */
    private TitleListAdapter newAdapter;
    private WrapRecyclerView newList;
    private SmartRefreshLayout newRefreshLayout;
    private TitleListAdapter contentAdapter;
    private SmartRefreshLayout contentRefreshLayout;
    private HeadLineCategoryAdapter leftAdapter;
    private WrapRecyclerView leftList;
    private WrapRecyclerView contentList;

    /**
     * Hiding newRefreshLayout with GONE removes the top list and its refresh controls from the
     * layout, so the space goes to the views below. The icon and label are swapped in the same
     * branch so they always match the state.
     */
    private void toggleExpanded() {
        if (isExpanded) {
            isExpanded = false;
            packUpImage.setImageResource(R.drawable.fc_ic_open);
            packUpText.setText("展开");
            newRefreshLayout.setVisibility(View.GONE);
        } else {
            isExpanded = true;
            packUpImage.setImageResource(R.drawable.fc_ic_put_away);
            packUpText.setText("收起");
            newRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Taps closer than 500 ms are ignored, and so is empty text. searchType is "1" when the search
     * view reports primary focus and "2" otherwise. ClassSearchActivity gets that type together
     * with the keyword.
     */
    private void performSearch() {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        String content = searchView.getSearchText();
        if (TextUtils.isEmpty(content)) {
            toast("请输入检索关键字！");
            return;
        }
        searchView.resetFocus();
        hideKeyboard(searchView);
        String searchType;
        if (searchView.isPrimaryFocus()) {
            searchType = "1";
        } else {
            searchType = "2";
        }
        ClassSearchActivity.start(getAttachActivity(), searchType, content);
    }

    /**
     * Runs from the stub's onInflate callback, so every view looked up here exists only after the
     * stub has inflated. The same fragment handles item clicks for the top list and the article
     * list, while category clicks go to onLeftItemSelected.
     */
    public void bindViews() {
        newRefreshLayout = findViewById(R.id.rl_new_refresh);
        newList = findViewById(R.id.rv_new_list);
        contentRefreshLayout = findViewById(R.id.rl_content_refresh);
        leftList = findViewById(R.id.rv_left_list);
        contentList = findViewById(R.id.rv_content_list);
        packUpImage = findViewById(R.id.ic_pack_up_new);
        packUpText = findViewById(R.id.tv_pack_up_new);
        setOnClickListener(packUpImage, packUpText);
        setOnClickListener(R.id.tv_share, R.id.iv_share);
        searchView = findViewById(R.id.csv_search);
        searchView.setHintText("视频标题检索", true);
        searchView.setHintText("视频内容检索", false);
        searchView.setOnSubmitListener(keyword -> performSearch());

        newAdapter = new TitleListAdapter(getAttachActivity());
        newAdapter.setOnItemClickListener(this);
        // ScaleInAnimationAdapter wraps the real adapter to animate rows. With
        // setFirstOnly(false), rows animate each time they are bound, not only the first time they
        // appear.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter wrapper = new ScaleInAnimationAdapter(newAdapter);
        wrapper.setFirstOnly(false);
        newList.setAdapter(wrapper);
        newList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        leftAdapter = new HeadLineCategoryAdapter(getAttachActivity());
        leftAdapter.setOnItemClickListener(this::onLeftItemSelected);
        leftList.setAdapter(leftAdapter);
        leftList.setItemAnimator(new ScaleInAnimator());
        leftList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        contentAdapter = new TitleListAdapter(getAttachActivity());
        contentAdapter.setOnItemClickListener(this);
        jp.wasabeef.recyclerview.adapters.AnimationAdapter contentWrapper = new ScaleInAnimationAdapter(contentAdapter);
        contentWrapper.setFirstOnly(false);
        contentList.setAdapter(contentWrapper);
        contentList.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        // Both refresh layouts share this fragment as their listener. refreshRequested and
        // loadMoreRequested tell them apart by identity.
        newRefreshLayout.setOnRefreshLoadMoreListener(this);
        contentRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_class_room_fragment_view_stub;
    }

    @Override
    public void initView() {
        // The listener is set before the stub is made visible so that bindViews runs when it
        // inflates. loadClassRoomHome checks leftAdapter for null, so categories are requested
        // here only if bindViews has already run.
        CustomViewStub stub = findViewById(R.id.cvs_content);
        stub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                bindViews();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int state) {
            }
        });
        // 加载 ViewStub 显示内容
        stub.setVisibility(View.VISIBLE);
        // Passing false moves classRoomPage from 0 to 1, so the first call fetches page 1 without
        // clearing anything.
        loadClassRoomHome(false);
        // The observer is tied to this fragment's lifecycle. Each refresh_page event loads the
        // next page of the top list rather than reloading from page 1, and the Integer value is
        // ignored.
        LiveEventBus.get("refresh_page", Integer.class).observe(this, this::onRefreshEvent);
    }

    @Override
    public void initData() {

    }

    @NonNull
    @NotNull
    @Override
    public ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    @ClickCheck
    @Override
    public void onClick(View v) {
        // The share text opens the selected category's list page, built from categoryId. It does
        // nothing until a category has been selected.
        if (v.getId() == R.id.tv_share) {
            if (TextUtils.isEmpty(categoryId)) {
                return;
            }
            CommonWebActivity.start(getContext(), String.format("https://v.lecture.example/m/list-%s.htm", categoryId));
        } else if (v.getId() == R.id.iv_share) {
            showShareDialog();
        } else if (v == packUpImage || v == packUpText) {
            toggleExpanded();
        }
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ArticleBean item;
        if (recyclerView == newList) {
            item = newAdapter.getItem(position);
        } else {
            item = contentAdapter.getItem(position);
        }
        openArticle(item.getId(), "v", 6);
    }

    /**
     * categoryTitle and categoryId are set by selectCategory and read by the share actions and
     * loadArticles. The page counters start at 0; a refresh sets them to 1 and a load-more adds 1.
     */
    public String categoryTitle;
    public String categoryId;
    public int articlePage;
    public int classRoomPage;

    /**
     * Returns early until a category title exists. Menu position 0 and position 1 pass the title,
     * the title with the URL appended, and the URL to two different ShareUtils calls. Any other
     * position shares a plain text block through IntentUtils.
     */
    private void showShareDialog() {
        if (TextUtils.isEmpty(categoryTitle)) {
            return;
        }
        String shareUrl = String.format("https://v.lecture.example/m/list-%s.htm", categoryId);
        List<String> data = new ArrayList<>();
        data.add("微信好友");
        data.add("微信朋友圈");
        data.add("其他");
        new ActionMenu.Builder(getActivity())
                .setList(data)
                .setListener(new ActionMenu.OnSelectListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String o) {
                        if (position == 0) {
                            ShareUtils.shareLink(getContext(), categoryTitle,
                                    categoryTitle + shareUrl, shareUrl,
                                    R.drawable.share_logo, "");
                        } else if (position == 1) {
                            ShareUtils.shareLinkToCircle(getContext(), categoryTitle,
                                    categoryTitle + shareUrl, shareUrl,
                                    2);
                        } else {
                            String sb = categoryTitle + "-消防大讲堂-示例平台" + "\n" +
                                    String.format("https://v.lecture.example/m/list-%s.htm", categoryId) +
                                    "\n来自：示例平台App";
                            IntentUtils.shareText(getContext(), sb);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for up to 99 categories in one request. An empty or missing list returns without
     * changes, so the category list stays empty and the next loadClassRoomHome call will request
     * categories again.
     */
    private void loadCategories(String id, String type) {
        EasyHttp.get(this)
                .api(new ArticleCategoryApi()
                        .setId(id)
                        .setType(type)
                        .setPageSize(99))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList().isEmpty()) {
                            return;
                        }
                        leftAdapter.setData(result.getData().getList());
                        // Selecting index 0 right after setting the data starts the first article
                        // refresh with no user tap needed.
                        selectCategory(0);
                    }
                });
    }

    /**
     * categoryId and categoryTitle are stored before autoRefresh. The refresh it starts reaches
     * loadArticles(true) through onRefresh and refreshRequested, so the request uses the new id.
     * Clearing the adapter first stops the previous category's articles from staying visible while
     * that request runs.
     */
    private void selectCategory(int position) {
        leftAdapter.setSelectedIndex(position);
        categoryTitle = leftAdapter.getItem(position).getTitle();
        categoryId = String.valueOf(leftAdapter.getItem(position).getId());
        contentList.smoothScrollToPosition(0);
        contentAdapter.clearData();
        contentRefreshLayout.autoRefresh();
    }

    private void onLeftItemSelected(RecyclerView recyclerView, View itemView, int position) {
        selectCategory(position);
    }

    /**
     * A loading dialog covers the request. onEnd hides it whether the request succeeds or fails.
     * Only the first entry of the returned list is used, and its redirect URL is opened in
     * CommonWebActivity.
     */
    private void openArticle(String id, String type, int flag) {
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi()
                .setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList().isEmpty()) {
                            return;
                        }
                        ArticleDetailBean bean = result.getData().getList().get(0);
                        CommonWebActivity.start(getContext(), bean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * A refresh resets articlePage to 1 and a load-more increments it before the request is sent.
     * For example, after pages 1 and 2 have loaded, the next load-more asks for page 3.
     */
    private void loadArticles(boolean refresh) {
        if (refresh) {
            articlePage = 1;
        } else {
            articlePage++;
        }
        EasyHttp.get(this)
                .api(new ArticleListApi()
                        .setId(String.valueOf(categoryId))
                        .setType("v")
                        .setPage(articlePage))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> data = result.getData().getList();
                        // setNoMoreData(false) re-enables load-more after an earlier request
                        // reached the end. The data is cleared and then replaced so that a refresh
                        // never appends to stale rows.
                        if (refresh) {
                            contentRefreshLayout.setNoMoreData(false);
                            contentAdapter.clearData();
                            contentAdapter.setData(data);
                        } else {
                            contentAdapter.addData(data);
                        }
                        // Paging stops when a page has fewer than 12 items or the reported total
                        // is no larger than the rows held. For example, with a total of 30 and
                        // pages of 12, the third page returns 6 items and 6 < 12 marks the end.
                        if (data.size() == 0
                                || data.size() < 12
                                || result.getTotal() <= (contentAdapter.getData() != null ? contentAdapter.getData().size() : 0)) {
                            contentRefreshLayout.finishLoadMoreWithNoMoreData();
                            contentRefreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment after a failed load-more, so the next attempt asks
                        // for the same page again. For example, 2 becomes 3 on the failed call,
                        // goes back to 2, and the retry asks for 3. A refresh stays at 1.
                        if (!refresh) articlePage--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both indicators are stopped whatever the outcome, because the same
                        // callback serves refresh and load-more.
                        super.onEnd(call);
                        contentRefreshLayout.finishRefresh();
                        contentRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Categories are requested only when the category adapter exists and holds no data, so later
     * calls do not reload them. Paging here follows the same rules as loadArticles but uses
     * classRoomPage and the top list.
     */
    private void loadClassRoomHome(boolean refresh) {
        // 左侧分类列表为空时先加载分类
        if (leftAdapter != null && (leftAdapter.getData() == null || leftAdapter.getData().isEmpty())) {
            loadCategories(null, "v");
        }
        if (refresh) {
            classRoomPage = 1;
        } else {
            classRoomPage++;
        }
        EasyHttp.get(this).api(new ClassRoomHomeApi()
                .setPage(classRoomPage))
                .request(new HttpCallback<HttpData<ClassRoomHomeApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ClassRoomHomeApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> data = result.getData().getList();
                        if (refresh) {
                            newRefreshLayout.setNoMoreData(false);
                            newAdapter.clearData();
                            newAdapter.setData(data);
                        } else {
                            newAdapter.addData(data);
                        }
                        // Uses the same end-of-data rule as the article list: fewer than 12 items,
                        // or the total reached. Unlike that path, it reads newAdapter.getData()
                        // without a null guard.
                        if (data.size() == 0
                                || data.size() < 12
                                || result.getTotal() <= newAdapter.getData().size()) {
                            newRefreshLayout.finishLoadMoreWithNoMoreData();
                            newRefreshLayout.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) classRoomPage--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        newRefreshLayout.finishRefresh();
                        newRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void onRefreshEvent(Integer v) {
        loadClassRoomHome(false);
    }

    /**
     * Handling is posted to run 100 ms later, and the layout that raised the event decides which
     * list loads its next page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> loadMoreRequested(refreshLayout), 100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> refreshRequested(refreshLayout), 100);
    }

    /**
     * Any layout other than newRefreshLayout is treated as the article list's layout. That covers
     * the autoRefresh started by selectCategory.
     */
    private void refreshRequested(RefreshLayout refreshLayout) {
        if (refreshLayout == newRefreshLayout) {
            loadClassRoomHome(true);
        } else {
            loadArticles(true);
        }
    }

    private void loadMoreRequested(RefreshLayout refreshLayout) {
        if (refreshLayout == newRefreshLayout) {
            loadClassRoomHome(false);
        } else {
            loadArticles(false);
        }

    }
}
