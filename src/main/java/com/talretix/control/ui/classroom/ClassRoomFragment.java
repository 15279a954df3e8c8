/*
 * Shows a collapsible list of newest articles, plus a category list next to an article list for
 * the chosen category, and pages each list from the server. The real views live in a view stub:
 * initData makes it visible, its inflate callback binds the views and adapters, and then the
 * newest list is loaded, which also fetches categories when none are held. Picking a category
 * stores its title and id, clears the article list and starts a refresh. Both refresh layouts
 * share one listener that routes by identity to the matching loader. Tapping an article fetches
 * its detail and opens the returned link in a web screen.
 */
package com.talretix.control.ui.classroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.help.DeflateItemDecoration;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.talretix.control.http.api.ClassRoomHomeApi;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.adapter.FQASLineAdapter;
import com.talretix.control.ui.main.adapter.SubjectClassifyAdapter;
import app.util.IntentUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import okhttp3.Call;

public final class ClassRoomFragment extends TitleBarFragment<MainActivity> implements BaseAdapter.OnItemClickListener
        , OnRefreshLoadMoreListener {

    public static ClassRoomFragment newInstance() {
        return new ClassRoomFragment();
    }

    private SmartRefreshLayout mRefreshLayout;
    private SmartRefreshLayout mRefreshLayoutNew;
    private WrapRecyclerView mRecyclerView;
    private WrapRecyclerView mRvNew;
    private WrapRecyclerView mRvCategory;
    private ImageView ic_pack_up_new;
    private TextView tv_pack_up_new;

    private SubjectClassifyAdapter mCategoryAdapter;
    private FQASLineAdapter mNewAdapter;
    private FQASLineAdapter mAdapter;
    /**
     * True while the newest list is shown. It starts true to match the visible list, and openNew
     * flips it.
     */
    boolean openNew = true;
    /**
     * Id of the selected category as text. It stays null until a category is chosen, so the share
     * button does nothing before then.
     */
    String id;

    /**
     * Last page requested for the category list and for the newest list. Both start at 0, so the
     * first non-refresh load asks for page 1.
     */
    int page;
    int pageNew;
    String nowTitle;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().fitsSystemWindows(true).navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_class_room_fragment_view_stub;
    }




    /**
     * Left empty because the views sit inside the lazily inflated stub and are bound in
     * initViewLazy instead.
     */
    @Override
    protected void initView() {

    }

    /**
     * Runs from the stub's inflate callback. Every view field and adapter is created here, so the
     * loaders and click handlers depend on it having run.
     */
    protected void initViewLazy() {

        mRefreshLayoutNew = findViewById(R.id.rl_new_refresh);
        mRvNew = findViewById(R.id.rv_new_list);
        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRvCategory = findViewById(R.id.rv_left_list);
        mRecyclerView = findViewById(R.id.rv_content_list);
        ic_pack_up_new = findViewById(R.id.ic_pack_up_new);
        tv_pack_up_new = findViewById(R.id.tv_pack_up_new);
        setOnClickListener(ic_pack_up_new, tv_pack_up_new);
        findViewById(R.id.tv_cr_search).setVisibility(View.VISIBLE);
        setOnClickListener(R.id.tv_cr_search, R.id.tv_share, R.id.iv_share);

        mNewAdapter = new FQASLineAdapter(getAttachActivity());
        // The newest list and the category article list both use this fragment as item listener;
        // onItemClick tells them apart by the RecyclerView it receives.
        mNewAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(mNewAdapter);
        // Animates every bound item, not only the first appearance of each position.
        animationAdapter.setFirstOnly(false);
        mRvNew.setAdapter(animationAdapter);
        mRvNew.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));


        mCategoryAdapter = new SubjectClassifyAdapter(getAttachActivity());
        mCategoryAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            selectPosition(position);
        });
        mRvCategory.setAdapter(mCategoryAdapter);
        mRvCategory.setItemAnimator(new ScaleInAnimator());
        mRvCategory.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));


        mAdapter = new FQASLineAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter mAnimationAdapter = new ScaleInAnimationAdapter(mAdapter);
        mAnimationAdapter.setFirstOnly(false);
        mRecyclerView.setAdapter(mAnimationAdapter);
        mRecyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));

        // One listener serves both refresh layouts; onRefresh and onLoadMore branch on which
        // layout fired.
        mRefreshLayoutNew.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

    }


    /**
     * Marks the row selected and records its title and id for loading and sharing. It then scrolls
     * the article list to the top and clears it, and autoRefresh triggers onRefresh, which reloads
     * page 1 for the new id.
     */
    private void selectPosition(int position) {
        mCategoryAdapter.setSelectPosition(position);
        nowTitle = mCategoryAdapter.getItem(position).getTitle();
        id = String.valueOf(mCategoryAdapter.getItem(position).getId());
        mRecyclerView.smoothScrollToPosition(0);
        mAdapter.clearData();
        mRefreshLayout.autoRefresh();
    }

    /**
     * Refresh resets to page 1. Load-more advances the page before the request and onFail steps it
     * back, so a failed page is requested again next time.
     */
    private void getChildListData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        EasyHttp.get(this).api(new ArticleListApi()

                .setId(String.valueOf(id))
                .setType("v")
                .setPage(page)
        ).request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleRootBean> data) {
                super.onSucceed(data);
                if (data != null && data.getData() != null && data.getData().getList() != null) {

                    List<ArticleBean> list = data.getData().getList();
                    // A refresh replaces the rows and clears the no-more-data flag left by an
                    // earlier category; load-more appends.
                    if (isRefresh) {
                        mRefreshLayout.setNoMoreData(false);
                        mAdapter.clearData();
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // A page counts as the last when it has fewer than 12 rows or the loaded count
                    // reaches the server total. For example, a total of 30 loads 12, 12, then 6,
                    // and the 6-row page ends paging.
                    if (list.size() == 0 || list.size() < 12 || data.getTotal() <= (mAdapter.getData() != null ? mAdapter.getData().size() : 0)) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setNoMoreData(true);
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!isRefresh) page--;
            }

            @Override
            public void onEnd(@NonNull Call call) {
                // Runs after success or failure, so both the refresh and the load-more indicators
                // always stop.
                super.onEnd(call);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        // Making the stub visible inflates its layout, whose callback binds the views. The first
        // newest-list load then runs with isRefresh false, so pageNew goes from 0 to 1 and the
        // rows are appended to the empty adapter.
        CustomViewStub stub = findViewById(R.id.cvs_content);
        stub.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                initViewLazy();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int visibility) {

            }
        });
        stub.setVisibility(View.VISIBLE);

        getNewestData(false);


    }

    private void getNewestData(boolean isRefresh) {
        // Categories are requested only when the category adapter exists and holds no rows, so
        // later pages or refreshes of the newest list do not refetch them.
        if (mCategoryAdapter != null && (mCategoryAdapter.getData() == null || mCategoryAdapter.getData().isEmpty())) {
            getArticleCategory(null, "v");
        }

        if (isRefresh) {
            pageNew = 1;
        } else {
            pageNew++;
        }
        EasyHttp.get(this).api(new ClassRoomHomeApi()

                .setPage(pageNew)
        ).request(new HttpCallback<HttpData<ClassRoomHomeApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ClassRoomHomeApi.DataBean> data) {
                super.onSucceed(data);
                if (data != null && data.getData() != null && data.getData().getList() != null) {

                    List<ArticleBean> list = data.getData().getList();
                    if (isRefresh) {
                        mRefreshLayoutNew.setNoMoreData(false);
                        mNewAdapter.clearData();
                        mNewAdapter.setData(list);
                    } else {
                        mNewAdapter.addData(list);
                    }

                    // Same last-page rule as the category article list: fewer than 12 rows, or the
                    // loaded count at or above the server total.
                    if (list.size() == 0 || list.size() < 12 || data.getTotal() <= mNewAdapter.getData().size()) {
                        mRefreshLayoutNew.finishLoadMoreWithNoMoreData();
                        mRefreshLayoutNew.setNoMoreData(true);
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (!isRefresh) pageNew--;
            }

            @Override
            public void onEnd(@NonNull Call call) {
                super.onEnd(call);
                mRefreshLayoutNew.finishRefresh();
                mRefreshLayoutNew.finishLoadMore();
            }
        });
    }


    /**
     * Requests up to 99 categories of the given type in one page. A non-empty result fills the
     * side list and selects its first row, which in turn loads that category's articles.
     */
    private void getArticleCategory(String id, String type) {

        EasyHttp.get(this).api(new ArticleCategoryApi()
                .setId(id)
                .setType(type)
                .setPageSize(99)
        ).request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleCategoryRootBean> data) {
                super.onSucceed(data);
                if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                    mCategoryAdapter.setData(data.getData().getList());
                    selectPosition(0);
                }
            }
        });
    }

    /**
     * Looks the item up in whichever adapter backs the tapped list, then fetches its detail.
     */
    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ArticleBean bean;
        if (recyclerView == mRvNew) {
            bean = mNewAdapter.getItem(position);
        } else {
            bean = mAdapter.getItem(position);
        }
        getArticleDetail(bean.getId(), "v", 6);
    }


    /**
     * Shows a loading dialog, fetches the article detail and opens the first entry's redirect link
     * in the web screen; an empty detail list opens nothing. onEnd hides the dialog whether the
     * request succeeded or failed.
     */
    private void getArticleDetail(String id, String type, int urlType) {
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi()
                .setId(id)
                .setType(type)
        ).request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                super.onSucceed(data);
                if (data != null && data.getData() != null && !data.getData().getList().isEmpty()) {
                    ArticleDetailBean detailBean = data.getData().getList().get(0);
                    CommonWebActivity.start(getContext(), detailBean.getRedirecturl());
                }
            }

            @Override
            public void onEnd(@NonNull Call call) {
                super.onEnd(call);
                hideDialog();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Opens the web page of the current category, built from the id; nothing happens until a
        // category id is set.
        if (view.getId() == R.id.tv_share) {
            if (TextUtils.isEmpty(id)) return;
            String urlCurrentId = String.format("https://v.anpei.example/m/list-%s.htm", id);
            CommonWebActivity.start(getContext(), urlCurrentId);

        } else if (view.getId() == R.id.iv_share) {
            share();
        } else if (view.getId() == R.id.tv_cr_search) {
            startActivity(ClassSearchActivity.class);
        } else if (view == ic_pack_up_new || view == tv_pack_up_new) {
            openNew();
        }
    }

    /**
     * Shares the category title and its page link as plain text. It returns early until a category
     * has been chosen.
     */
    private void share() {
        if (TextUtils.isEmpty(nowTitle)) return;
        String textShare = nowTitle + "-消防大讲堂-安培学苑" + "\n" + String.format("https://v.anpei.example/m/list-%s.htm", id) + "\n来自：安培学苑App";
        IntentUtils.shareText(getContext(), textShare);
    }

    /**
     * Toggles the newest list. It either hides the list's refresh layout and switches the icon and
     * label to the expand state, or shows the layout again and switches them back.
     */
    private void openNew() {
        if (openNew) {
            openNew = false;
            ic_pack_up_new.setImageResource(R.drawable.fc_ic_open);
            tv_pack_up_new.setText("展开");
            mRefreshLayoutNew.setVisibility(View.GONE);
        } else {
            openNew = true;
            ic_pack_up_new.setImageResource(R.drawable.fc_ic_put_away);
            tv_pack_up_new.setText("收起");
            mRefreshLayoutNew.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both layouts call in here. After a 100 ms delay the request goes to the loader that matches
     * the layout that fired, asking for page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            if (refreshLayout == mRefreshLayoutNew) {
                getNewestData(true);
            } else {
                getChildListData(true);
            }
        }, 100);
    }


    /**
     * Same routing as onRefresh, but asks the matching loader for its next page.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> {
            if (refreshLayout == mRefreshLayoutNew) {
                getNewestData(false);
            } else {
                getChildListData(false);
            }
        }, 100);
    }
}
