/*
 * Shows one of four paged lists of a user's content in a pull-to-refresh list: questions, answers,
 * articles or fans, picked by the int passed to newInstance. initView builds the matching adapter
 * and initData loads page 1. Pull-to-refresh and load-more go through delayed callbacks into
 * reloadFirstPage or requestNextPage, which dispatch on listType to one of four request methods.
 * Every request reads the shared page field, hands its results to setListData, steps page back
 * when a later page fails, and stops the refresh animations when it ends. Tapping a row opens
 * article detail, a web page or another user's personal page, depending on listType.
 */
package app.fire.control.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.fire.control.ui.personal.adapter.AnswerListAdapter;
import app.fire.control.ui.personal.adapter.ArticleListAdapter;
import app.fire.control.ui.personal.adapter.FansListAdapter;
import app.fire.control.ui.personal.adapter.QuestionListAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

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
import com.hjq.demo.app.AppActivity;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

/**
 * 用户首页
 */
public final class UserHomeFragment extends com.hjq.demo.app.AppFragment<AppActivity>
        implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    // 刷新列表
    private SmartRefreshLayout refreshLayout;
    // 主页列表
    private WrapRecyclerView recyclerView;
    /**
     * Holds one of the four list adapters chosen in initView. onItemClick casts its items by
     * listType, so listType and the adapter's item type must stay in step: types 0 to 2 hold
     * ArticleBean and type 3 holds UserBean.
     */
    private AppAdapter adapter;
    // 用户 信息
    public UserInfo userInfo;
    // 列表类型
    public int listType = 0;
    // 页数
    public int page = 1;
    // 刷新状态
    private boolean refreshing = false;

    /**
     * Packs the list type and user into the arguments bundle, so they are read back in initView
     * and survive with the fragment's arguments.
     */
    public static UserHomeFragment newInstance(int type, UserInfo info) {
        UserHomeFragment userHomeFragment = new UserHomeFragment();
        Bundle args = new Bundle();
        // The keys "function" and "UserInfo" must match the keys read back in initView.
        args.putInt("function", type);
        args.putParcelable("UserInfo", info);
        userHomeFragment.setArguments(args);
        return userHomeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_layout_common_refresh;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);
        // Defaults to 0, the question list, when the argument is missing.
        listType = getArguments().getInt("function", 0);
        userInfo = getParcelable("UserInfo");
        // Only the question adapter receives the user, so it can fill in the avatar and name on
        // rows that have no writer.
        if (listType == 0) {
            adapter = new QuestionListAdapter(getAttachActivity(), userInfo);
        } else if (listType == 1) {
            adapter = new AnswerListAdapter(getAttachActivity());
        } else if (listType == 2) {
            adapter = new ArticleListAdapter(getAttachActivity());
        } else if (listType == 3) {
            adapter = new FansListAdapter(getAttachActivity());
        }
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The fragment itself handles both pull-to-refresh and load-more from this layout.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        //   加载
        reloadFirstPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads the first page after a 100 ms delay, going through startRefresh so the
        // refreshing flag gets set.
        postDelayed(this::startRefresh, 100);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads the next page after the same 100 ms delay.
        postDelayed(this::loadNextPage, 100);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Questions and answers always open through the detail request. Articles open their own
        // url directly when they carry one, and fall back to the detail request otherwise.
        if(listType==0 || listType==1){
            ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
            openArticleDetail(articleBean.getId(), "b");
        }else if(listType==2){
            ArticleBean articleBean = (ArticleBean) adapter.getItem(position);
            if(TextUtils.isEmpty(articleBean.getUrl())){
                openArticleDetail(articleBean.getId(), "b");
            }else {
                CommonWebActivity.start(getContext(), articleBean.getUrl());
            }
        } else if (listType==3){
            // Fan rows open that fan's personal page, built from the UserBean's userid, nickname
            // and face.
            UserBean userBean = (UserBean) adapter.getItem(position);
            UserInfo userInfo = new UserInfo(userBean.getUserid(), userBean.getNickname(), userBean.getFace());
            QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
        }
    }

    /**
     * Replaces the list on a first-page load and appends otherwise, then decides whether more
     * pages remain. Example: totalNum is 30 and pages hold 12 rows; page 3 returns 6 items, so the
     * page is shorter than 12 and the adapter holds 30 rows, and load-more is switched off.
     */
    private <T> void setListData(boolean isRefresh, List<T> list, int totalNum) {
        if (isRefresh) {
            // Re-enables load-more, which an earlier last page may have switched off.
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        // Treats the list as finished when the page is empty, holds fewer than 12 items, or the
        // adapter already holds totalNum rows or more.
        if (list.size() == 0 || list.size() < 12 || totalNum <= adapter.getData().size()) {
            finishRefreshing();
        }
    }

    /**
     * Ends the load-more animation and marks the layout as having no more data, until setListData
     * clears the mark on the next first-page load.
     */
    private void finishRefreshing() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Stops both the refresh and the load-more animations. Each list request calls this from
     * onEnd, so it runs whether the request succeeded or failed.
     */
    private void finishLoadingState() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Fetches article detail by id and type while a loading dialog is shown, then opens a web page
     * for the result.
     */
    private void openArticleDetail(String id, String type) {
        showDialog();
        com.hjq.http.EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // A missing body or an empty list opens nothing; the dialog still closes
                        // in onEnd.
                        if (data == null || data.getData() == null || data.getData().getList().isEmpty()) {
                            return;
                        }
                        // Only the first entry of the detail list is used, and its redirect url is
                        // what gets opened.
                        ArticleDetailBean articleDetailBean = data.getData().getList().get(0);
                        CommonWebActivity.start(getContext(), articleDetailBean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // hideDialog here pairs with the showDialog call made before the request.
                        hideDialog();
                    }
                });
    }

    /**
     * Advances page before dispatching, so each request method sends the new page number; each of
     * them steps page back by one if the request fails.
     */
    private void requestNextPage() {
        page++;
        if (listType==0) {
            requestUserQuestions(false);
        } else if (listType==1) {
            requestUserAnswers(false);
        } else if (listType==2) {
            requestUserArticles(false);
        } else if (listType==3) {
            requestUserFans(false);
        }
    }

    //   加载下一页面
    private void loadNextPage() {
       requestNextPage();
    }

    //   开始刷新
    private void startRefresh() {
        // Marks that a user pull started this load, which decides whether question-list failures
        // reach the base failure handling.
        refreshing = true;
        reloadFirstPage();
    }

    //   加载首页面
    private void reloadFirstPage() {
        // Resets to page 1 so the request sends the first page and setListData replaces the list
        // rather than appending.
        page = 1;
        if (listType==0) {
            requestUserQuestions(true);
        } else if (listType==1) {
            requestUserAnswers(true);
        } else if (listType==2) {
            requestUserArticles(true);
        } else if (listType==3) {
            requestUserFans(true);
        }
    }

    //   获取用户提问
    private void requestUserQuestions(boolean first) {
        // Sends the user id and the current page. The first flag tells the callback whether to
        // replace or append, and whether to step page back on failure.
        com.hjq.http.EasyHttp.get(this)
                .api(new UserQuestionApi().setUserId(userInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        // A null body or list leaves the adapter unchanged; onEnd still stops the
                        // animations.
                        if (data == null || data.getData() == null || data.getData().getList() == null)
                            return;
                        setListData(first, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Undoes the increment from requestNextPage: a failed request for page 3
                        // leaves page at 2, so the next load-more asks for page 3 again.
                        if (!first) page--;
                        // Skips the base failure handling unless startRefresh has set refreshing;
                        // the initial load from initData does not set it.
                        if (!refreshing) {
                            return;
                        }
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoadingState();
                    }
                });
    }

    // 获取用户回答
    private void requestUserAnswers(boolean first) {
        // Same flow as the question request, using the answers api. Here the base failure handling
        // always runs, and then page is stepped back.
        com.hjq.http.EasyHttp.get(this).api(new UserAnswerApi().setUserId(userInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null)
                            return;
                        setListData(first, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!first) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoadingState();
                    }
                });
    }

    // 获取用户文章
    private void requestUserArticles(boolean first) {
        // Same flow for the user's articles, using the article api.
        com.hjq.http.EasyHttp.get(this).api(new UserArticleApi().setUserId(userInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null)
                            return;
                        setListData(first, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!first) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoadingState();
                    }
                });
    }

    // 获取用户粉丝
    private void requestUserFans(boolean first) {
        // Same flow using the fans api. Its response holds UserBean rows, which match the fans
        // adapter's item type.
        com.hjq.http.EasyHttp.get(this).api(new UserFansApi().setUserId(userInfo.getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data == null || data.getData() == null || data.getData().getList() == null)
                            return;
                        setListData(first, data.getData().getList(), data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!first) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoadingState();
                    }
                });
    }



}
