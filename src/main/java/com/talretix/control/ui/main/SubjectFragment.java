/*
 * Browses articles in three lists and a search box. The lists are categories under a fixed parent
 * id, a paged article list for the chosen category, and a separate collapsible paged list that
 * always uses that same fixed id. Views are built lazily: initData registers a stub listener whose
 * onInflate runs initViewLazy, then requests the categories and the second list. When the
 * categories arrive, the first one is selected, which starts a refresh that loads page one of its
 * articles. Both refresh layouts share this fragment as their listener and are told apart by
 * identity, and a tap on any article goes through getArticleDetail to a web page.
 */
package com.talretix.control.ui.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.talretix.control.http.api.SearchZtListApi;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.main.adapter.SubjectAdapter;
import com.talretix.control.ui.main.adapter.SubjectClassifyAdapter;
import com.talretix.control.ui.main.adapter.SubjectSearchAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.TitleBarFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

import okhttp3.Call;

/**
 * @description: 专题
 */
public final class SubjectFragment extends TitleBarFragment<MainActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    private LinearLayout ll_new;
    private SmartRefreshLayout rl_new_refresh;
    private ImageView ic_pack_up;
    private TextView tv_pack_up;
    private WrapRecyclerView rv_new_list;
    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRvLeft;
    private WrapRecyclerView mRecyclerView;


    private SubjectClassifyAdapter mLeftAdapter;
    private SubjectAdapter mAdapter;
    private SubjectAdapter mNewAdapter;

    private LinearLayout ll_search_result;
    private WrapRecyclerView rv_search_result;
    private SubjectSearchAdapter mSearchResultAdapter;
    private RadioGroup rg_title_or_content;
    private EditText et_search;
    /**
     * True while the second list's refresh layout is shown; onClick flips it together with the
     * toggle icon and text.
     */
    boolean open = true;


    /**
     * Id of the selected category; set by selectPosition before any refresh, and read by
     * getListData when it builds each request.
     */
    int mArticleCategoryId;
    /**
     * Page counters are 1-based: a refresh resets to 1, a load-more increments before the request,
     * and a failed load-more steps back.
     */
    int page = 1;
    int pageSize = 20;
    int newPage = 1;
    int newPageSize = 5;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Fits content to the system windows and asks for dark navigation bar icons on top of the
        // base configuration.
        return super.createStatusBarConfig()
                .fitsSystemWindows(true)
                .navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_act_subject_view_stub;
    }

    @Override
    protected void initView() {
    }

    /**
     * Runs from the stub's onInflate, so every view field and adapter below stays null until the
     * stub has been inflated.
     */
    protected void initViewLazy() {
        rl_new_refresh = findViewById(R.id.rl_new_refresh);
        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        rl_new_refresh.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        ic_pack_up = findViewById(R.id.ic_pack_up);
        tv_pack_up = findViewById(R.id.tv_pack_up);
        ll_new = findViewById(R.id.ll_new);
        rv_new_list = findViewById(R.id.rv_new_list);
        mRvLeft = findViewById(R.id.rv_left_list);
        mRecyclerView = findViewById(R.id.rv_content_list);
        ll_search_result = findViewById(R.id.ll_search_result);
        rv_search_result = findViewById(R.id.rv_search_result);
        // The suggestion panel starts hidden, and tapping the panel itself dismisses it without
        // clearing its data.
        ll_search_result.setVisibility(View.INVISIBLE);
        ll_search_result.setOnClickListener(v -> {
            ll_search_result.setVisibility(View.INVISIBLE);
        });
        rg_title_or_content = findViewById(R.id.rg_title_or_content);
        rg_title_or_content.setVisibility(View.VISIBLE);
        // The check is made before the change listener is attached, so it fires no callback; the
        // hint on the next lines is therefore set by hand to match the title option.
        rg_title_or_content.check(R.id.rb_title);
        et_search = findViewById(R.id.et_search);
        et_search.setHint("专题名称检索");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchTextChanged();
            }
        });
        // No key action is checked, so both the press and the release of Enter reach search(), and
        // returning false lets the event continue to default handling.
        et_search.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                search();
            }
            return false;
        });
        rg_title_or_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_title) {
                    et_search.setHint("专题名称检索");
                } else {
                    et_search.setHint("专题内容检索");
                }
            }
        });
        setOnClickListener(R.id.ic_pack_up, R.id.tv_pack_up);


        // Taps on the category list come back to onItemClick, which tells the lists apart by which
        // RecyclerView was tapped.
        mLeftAdapter = new SubjectClassifyAdapter(getContext());
        mLeftAdapter.setOnItemClickListener(this);
        mRvLeft.addItemDecoration(new DeflateItemDecoration(1,
                1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        mRvLeft.setAdapter(mLeftAdapter);


        mAdapter = new SubjectAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(mAdapter);
        // With first-only off, the wrapper plays its scale-in animation every time an item is
        // bound, not only on its first appearance.
        animAdapter.setFirstOnly(false);
        mRecyclerView.setItemAnimator(new ScaleInAnimator());

        mRecyclerView.addItemDecoration(new DeflateItemDecoration(1,
                1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        mRecyclerView.setAdapter(animAdapter);


        mNewAdapter = new SubjectAdapter(getContext());
        mNewAdapter.setOnItemClickListener(this);
        ScaleInAnimationAdapter animAdapter_new = new ScaleInAnimationAdapter(mNewAdapter);
        animAdapter_new.setFirstOnly(false);
        rv_new_list.addItemDecoration(new DeflateItemDecoration(1,
                1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        rv_new_list.setAdapter(animAdapter_new);


        mSearchResultAdapter = new SubjectSearchAdapter(getContext());
        // Search results get their own listener instead of onItemClick, because onItemClick treats
        // any view that is neither the category list nor the main list as the second list.
        mSearchResultAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // 双击判断
            if (DoubleClickHelper.isOnDoubleClick(700)) {
                return;
            }
            // 跳转到文章详情
            String articleId = mSearchResultAdapter.getData().get(position).getId();
            getArticleDetail(articleId, "b");
        });

        rv_search_result.setAdapter(mSearchResultAdapter);
        rv_search_result.addItemDecoration(new DeflateItemDecoration(1,
                1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The icon and the text act as one toggle; hiding uses GONE, so the second list gives up
        // its space while collapsed.
        if (view.getId() == R.id.ic_pack_up || view.getId() == R.id.tv_pack_up) {
            if (open) {
                open = false;
                ic_pack_up.setImageResource(R.drawable.fc_ic_open);
                tv_pack_up.setText("展开");
                rl_new_refresh.setVisibility(View.GONE);
            } else {
                open = true;
                ic_pack_up.setImageResource(R.drawable.fc_ic_put_away);
                tv_pack_up.setText("收起");
                rl_new_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // The listener is registered before the stub is made visible, so the onInflate hook is in
        // place when the content is shown.
        CustomViewStub cvs_content = findViewById(R.id.cvs_content);
        cvs_content.setOnViewStubListener(new CustomViewStub.OnViewStubListener() {
            @Override
            public void onInflate(CustomViewStub stub, View inflated) {
                initViewLazy();
            }

            @Override
            public void onVisibility(CustomViewStub stub, int visibility) {

            }
        });
        cvs_content.setVisibility(View.VISIBLE);
        String articleCategoryId = "57";
        // Both requests start right after the stub is shown. Their callbacks use the adapters and
        // refresh layouts created in initViewLazy.
        getArticleCategory(articleCategoryId, "b");
        getNewListData(true);
    }

    /**
     * 分类
     */
    private void getArticleCategory(String categoryId, String type) {
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleCategoryApi().setId(categoryId).setType(type).setPageSize(99))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null || result.getData().getList().isEmpty()) {
                            return;
                        }
                        mLeftAdapter.setData(result.getData().getList());
                        // Selecting index 0 stores its id before the refresh starts, so the first
                        // article request already carries a real category id.
                        selectPosition(0);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * 左侧分类
     */
    private void selectPosition(int position) {
        mLeftAdapter.setSelectPosition(position);
        mArticleCategoryId = mLeftAdapter.getItem(position).getId();
        mRecyclerView.smoothScrollToPosition(0);
        mAdapter.clearData();
        if (mArticleCategoryId == 77) {
            CommonWebActivity.start(getContext(), "http://m.subject.example/news/401.html");
        } else {
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * 列表数据
     */
    private void getListData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        EasyHttp.get(this)
                .api(new ArticleListApi().setType("b").setId(String.valueOf(mArticleCategoryId)).setPage(page).setPagesize(pageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null || result.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> articles = result.getData().getList();
                        if (isRefresh) {
                            mRefreshLayout.setNoMoreData(false);
                            mAdapter.clearData();
                            mAdapter.setData(articles);
                        } else {
                            mAdapter.addData(articles);
                        }
                        // Paging stops on an empty page, a short page, or when the server total is
                        // already reached. For example, with a total of 40, page 2 returns 20
                        // items, the adapter then holds 40, and no further request is made.
                        if (articles.size() == 0 || articles.size() < pageSize || result.getTotal() <= mAdapter.getData().size()) {
                            mRefreshLayout.setNoMoreData(true);
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Both finish calls run on every outcome, so whichever animation started
                        // this request is stopped even when onSucceed returns early.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (!isRefresh) page--;
                    }
                });
    }


    /**
     * 新-列表数据
     */
    private void getNewListData(boolean isRefresh) {
        if (isRefresh) {
            newPage = 1;
        } else {
            newPage++;
        }
        EasyHttp.get(this)
                .api(new ArticleListApi().setType("b").setId("57").setPage(newPage).setPagesize(newPageSize))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null || result.getData().getList() == null) {
                            return;
                        }
                        List<ArticleBean> articles = result.getData().getList();
                        if (isRefresh) {
                            rl_new_refresh.setNoMoreData(false);
                            mNewAdapter.clearData();
                            mNewAdapter.setData(articles);
                            mNewAdapter.notifyDataSetChanged();
                        } else {
                            mNewAdapter.addData(articles);
                        }
                        // With five per page, a reply of three items, or any page that brings the
                        // adapter up to the server total, ends paging for this list.
                        if (articles.size() == 0 || articles.size() < newPageSize || result.getTotal() <= mNewAdapter.getData().size()) {
                            rl_new_refresh.setNoMoreData(true);
                            rl_new_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        rl_new_refresh.finishRefresh();
                        rl_new_refresh.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The page given back on failure mirrors getListData, so a failed
                        // load-more of page 3 leaves newPage at 2.
                        if (!isRefresh) newPage--;
                    }
                });
    }


    /**
     * 搜索框回车检索
     */
    private void search() {
        // 双击判断
        if (DoubleClickHelper.isOnDoubleClick(500)) {
            // This guard sits before everything else, so a repeat call that arrives within 500 ms
            // does nothing.
            return;
        }
        String keyWords = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            toast("请输入检索关键字！");
            return;
        }
        // Clearing the box fires the TextWatcher with empty text, which hides the suggestion panel
        // and empties its data.
        et_search.setText("");
        hideKeyboard(et_search);
        int searchType = rg_title_or_content.getCheckedRadioButtonId();
        // Only the content option maps to "2"; any other checked id, including none, maps to "1".
        String searchTypeNew = searchType == R.id.rb_content ? "2" : "1";
        // 跳转搜索列表
        FcSearchActivity.start(getAttachActivity(), "57", searchTypeNew, keyWords);
    }

    /**
     * Live suggestions: each edit either hides and clears the panel when the trimmed text is
     * empty, or asks for the first 10 matches.
     */
    private void searchTextChanged() {
        // 双击判断
        if (!TextUtils.isEmpty(et_search.getText().toString().trim()) && DoubleClickHelper.isOnDoubleClick(350)) {
            return;
        }
        String keyWords = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            ll_search_result.setVisibility(View.INVISIBLE);
            mSearchResultAdapter.setData(new ArrayList<>());
            return;
        }
        rg_title_or_content.getCheckedRadioButtonId();
        EasyHttp.get(this)
                .api(new SearchZtListApi().setKeywords(keyWords).setPage(1).setPagesize(10))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null || result.getData().getList() == null) {
                            return;
                        }
                        ll_search_result.setVisibility(View.VISIBLE);
                        // 加载到列表
                        mSearchResultAdapter.setKeywords(keyWords);
                        mSearchResultAdapter.setData(result.getData().getList());
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Dispatch is by identity: the category list changes the selection, the main list opens
        // its article, and any other caller is treated as the second list.
        if (mRvLeft == recyclerView) {
            selectPosition(position);
        } else if (mRecyclerView == recyclerView) {
            String articleId = mAdapter.getItem(position).getId();
            getArticleDetail(articleId, "b");
        } else {
            String articleId = mNewAdapter.getItem(position).getId();
            getArticleDetail(articleId, "b");
        }
    }

    /**
     * 文章详情
     */
    private void getArticleDetail(String articleId, String type) {
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(articleId).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null || result.getData().getList().isEmpty()) {
                            return;
                        }
                        ArticleDetailBean bean = result.getData().getList().get(0);
                        // 打开链接
                        CommonWebActivity.start(getContext(), bean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both refresh layouts land here; the 100 ms delay lets the refresh animation start before
        // the request goes out.
        postDelayed(() -> {
            if (mRefreshLayout == refreshLayout) {
                getListData(true);
            } else {
                getNewListData(true);
            }
        }, 100);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Any layout other than mRefreshLayout is taken to be the second list, so that layout
            // must be the only other one with this listener.
            if (mRefreshLayout == refreshLayout) {
                getListData(false);
            } else {
                getNewListData(false);
            }
        }, 100);
    }
}
