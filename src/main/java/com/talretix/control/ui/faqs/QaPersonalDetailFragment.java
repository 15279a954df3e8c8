/*
 * Shows one user's paged list in a pull-to-refresh RecyclerView, choosing the kind of list from
 * the "function" argument: 0 questions, 1 answers, 2 articles, 3 fans. initView picks the matching
 * adapter once, and every later step branches on the same func value to choose the request, the
 * item cast and the click action. refreshData and loadMoreData move the shared page counter and
 * call one of the four getXxxListData methods. Each response feeds upDateList, which decides
 * whether paging has ended, and each request's onEnd stops the refresh animations. Tapping an item
 * either fetches an article's redirect URL and opens it in a web page, or opens the same detail
 * screen for the tapped fan.
 */
package com.talretix.control.ui.faqs;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.bean.UserBean;
import com.talretix.control.bean.UserRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.UserAnswerApi;
import com.talretix.control.http.api.UserArticleApi;
import com.talretix.control.http.api.UserFansApi;
import com.talretix.control.http.api.UserQuestionApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.adapter.FQASAdapter;
import com.talretix.control.ui.faqs.adapter.FQASAnswerAdapter;
import com.talretix.control.ui.faqs.adapter.FQASArticleAdapter;
import com.talretix.control.ui.faqs.adapter.FQASFansAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * 个人信息列表
 */
public final class QaPersonalDetailFragment extends AppFragment<MainActivity> implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Recycler view and refresh layout are looked up in initView, so they are null until that
     * runs.
     */
    private WrapRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set once in initView to one of four adapters whose item type depends on func; callers cast
     * items back to ArticleBean or UserBean to match.
     */
    private AppAdapter mAdapter;


    /**
     * Selects the list kind for the fragment's life; read from arguments in initView and checked
     * again in refreshData, loadMoreData and onItemClick.
     */
    int func = 0;

    /**
     * The user whose lists are loaded; every request passes its user id, so it must be non-null by
     * the time initData runs.
     */
    UserInfo tUserInfo;

    /**
     * Stores the list kind and the user under the "function" and "UserInfo" keys, which initView
     * reads back.
     */
    public static QaPersonalDetailFragment newInstance(int function, UserInfo userInfo) {
        QaPersonalDetailFragment fragment = new QaPersonalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function", function);
        bundle.putParcelable("UserInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc_layout_common_refresh;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRecyclerView = findViewById(R.id.rv_content_list);
        // A missing "function" argument falls back to 0, the question list.
        func = getArguments().getInt("function", 0);
        tUserInfo = getParcelable("UserInfo");
        if (func == 0) {
            mAdapter = new FQASAdapter(getAttachActivity(), tUserInfo);
        } else if (func == 1) {
            mAdapter = new FQASAnswerAdapter(getAttachActivity());
        } else if (func == 2) {
            mAdapter = new FQASArticleAdapter(getAttachActivity());
        } else if (func == 3) {
            mAdapter = new FQASFansAdapter(getAttachActivity());
        }
        // The listener is set before the adapter is attached, so taps reach onItemClick from the
        // first bound row.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // 设置刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load goes through the same path as pull-to-refresh, with page reset to 1 and
        // the list replaced.
        refreshData();
    }

    private void refreshData() {
        // Resetting page before the request makes a refresh always ask for the first page,
        // whatever load-more reached.
        page = 1;
        if (func == 0) {
            getQaListData(true);
        } else if (func == 1) {
            getAnswerListData(true);
        } else if (func == 2) {
            getArticleListData(true);
        } else if (func == 3) {
            getFansListData(true);
        }
    }

    private void loadMoreData() {
        // The page is advanced before the request goes out; the onFail handlers step it back when
        // a load-more fails.
        page++;
        if (func == 0) {
            getQaListData(false);
        } else if (func == 1) {
            getAnswerListData(false);
        } else if (func == 2) {
            getArticleListData(false);
        } else if (func == 3) {
            getFansListData(false);
        }
    }

    /**
     * Current page number, starting at 1; shared by all four loaders and read when each request is
     * built.
     */
    int page = 1;

    /**
     * Starts false so errors from the first automatic load stay silent in the question list;
     * onRefresh sets it to true, after which that list's failures go to the base handler.
     */
    private boolean showToast = false;

    /**
     * 获取提问列表
     *
     * @param refresh 是否刷新
     */
    private void getQaListData(boolean refresh) {
        EasyHttp.get(this)
                .api(new UserQuestionApi().setUserId(tUserInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        // A missing body or list leaves the adapter untouched; onEnd still runs,
                        // so the spinner stops either way.
                        if (data == null || data.getData() == null || data.getData().getList() == null) return;
                        upDateList(refresh, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (!refresh) page--;
                        // Only the question list gates the base error handling on showToast; the
                        // other three loaders always call super.onFail.
                        if (showToast) {
                            super.onFail(e);
                        }
                    }
                });
    }

    /**
     * 获取回答列表
     *
     * @param refresh 是否刷新
     */
    private void getAnswerListData(boolean refresh) {
        // Same flow as the question loader, but against the answer endpoint.
        EasyHttp.get(this)
                .api(new UserAnswerApi().setUserId(tUserInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) return;
                        upDateList(refresh, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * 获取文章列表
     *
     * @param refresh 是否刷新
     */
    private void getArticleListData(boolean refresh) {
        // Same flow again, for the user's articles.
        EasyHttp.get(this)
                .api(new UserArticleApi().setUserId(tUserInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) return;
                        upDateList(refresh, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    /**
     * 获取粉丝列表
     *
     * @param refresh 是否刷新
     */
    private void getFansListData(boolean refresh) {
        // Fans come back as UserRootBean, so upDateList receives UserBean items for
        // FQASFansAdapter.
        EasyHttp.get(this)
                .api(new UserFansApi().setUserId(tUserInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null) return;
                        upDateList(refresh, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                });
    }

    //更新数据
    private <T> void upDateList(boolean refresh, List<T> list, int total) {
        if (refresh) {
            // A refresh clears the no-more-data state set by an earlier last page, so the footer
            // can load again.
            mRefreshLayout.setNoMoreData(false);
            mAdapter.clearData();
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
        // Paging stops on a page shorter than 12 items or once the adapter holds the server's
        // total. Example: with total 30, pages of 12 and 12 leave 24 loaded and paging continues;
        // a third page of 6 is under 12 and ends it. With total 24, the second full page brings
        // the count to 24 and also ends it.
        if (list.size() == 0 || list.size() < 12 || total <= mAdapter.getData().size()) {
            noMoreData();
        }
    }

    //没有更多数据
    private void noMoreData() {
        // Ends the current load-more animation and marks the footer as exhausted, so pulling up no
        // longer calls onLoadMore until a refresh resets it.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.setNoMoreData(true);
    }

    //关闭刷新动画
    private void finishRefresh() {
        // Both animations are stopped because the same loaders serve refresh and load-more;
        // calling both covers either case.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    @SingleClick
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Questions and answers both hold ArticleBean items, so both open the article detail the
        // same way as the article list.
        if (func == 0 || func == 1) {
            ArticleBean articleBean = ((ArticleBean) mAdapter.getItem(position));
            getArticleDetail(articleBean.getId(), "b");
        } else if (func == 2) {
            getArticleDetail(((ArticleBean) mAdapter.getItem(position)).getId(), "b");
        } else if (func == 3) {
            UserBean userBean = (UserBean) mAdapter.getItem(position);

            // A new UserInfo is built from the fan's id, nickname and face so the detail screen
            // can load that user's lists.
            UserInfo userInfo = new UserInfo(userBean.getUserid(), userBean.getNickname(), userBean.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
        }
    }

    //文章详情接口
    private void getArticleDetail(String id, String type) {
        // The dialog is shown before the request, and onEnd hides it whatever the outcome.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // Only the first detail entry is used; its redirect URL is opened in
                        // CommonWebActivity.
                        if (data == null || data.getData() == null || data.getData().getList().isEmpty()) return;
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both handlers wait 100 ms before loading; only a pull-to-refresh turns showToast on.
        postDelayed(() -> {
            showToast = true;
            refreshData();
        }, 100);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> loadMoreData(), 100);
    }

}
