/*
 * Shows a paged, pull-to-refresh list of a user's questions (function 0) or answers (function 1),
 * picked from the arguments that newInstance stores. initView chooses the adapter and registers
 * this fragment as the refresh, load-more and item-click listener, and initData starts the first
 * refresh. refreshData and loadMoreData set the shared page counter and call the matching request.
 * A successful request feeds upDateList, and every request's onEnd stops the refresh indicators.
 * Tapping a row requests that article's detail and opens the first entry's redirect URL in the web
 * activity.
 */
package com.talretix.control.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.UserAnswerApi;
import com.talretix.control.http.api.UserQuestionApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.talretix.control.ui.faqs.adapter.FQASAdapter;
import com.talretix.control.ui.faqs.adapter.FQASAnswerAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

public final class MyAskLiskFragment extends AppFragment<MainActivity> implements OnRefreshLoadMoreListener
        , BaseAdapter.OnItemClickListener{
    /**
     * User whose questions or answers are listed; its user id goes into every list request, so
     * initView must read it before any request is made.
     */
    UserInfo tUserInfo;
    /**
     * List kind read from the "function" argument in initView: 0 lists questions, 1 lists answers.
     */
    int func = 0;
    /**
     * Page of the current request, starting at 1; it is raised before a load-more and lowered
     * again if that load fails, so a retry asks for the same page.
     */
    int page = 1;
    /**
     * initView reads the arguments back under the same "function" and "UserInfo" keys, so the keys
     * here must match those.
     */
    public static MyAskLiskFragment newInstance(int function,UserInfo info) {
        MyAskLiskFragment mf = new MyAskLiskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("function", function);
        bundle.putParcelable("UserInfo", info);
        mf.setArguments(bundle);
        return mf;
    }

    private WrapRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private AppAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fc_layout_common_refresh;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_content_refresh);
        mRecyclerView = findViewById(R.id.rv_content_list);

        func = getArguments().getInt("function", 0);
        tUserInfo = getParcelable("UserInfo");
        // The adapter follows func: questions use FQASAdapter, which also receives the user info,
        // and answers use FQASAnswerAdapter.
        if (func == 0)
             mAdapter = new FQASAdapter(getAttachActivity(),tUserInfo);
        else if (func == 1)
            mAdapter = new FQASAnswerAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        refreshData();
    }
    /**
     * The first load and pull-to-refresh both start over at page 1 and pass refresh=true, so
     * upDateList replaces the list instead of appending to it.
     */
    private void refreshData(){
        page = 1;
        if (func == 0)
            getQaListData(true);
        else if (func == 1)
            getAnswerListData(true);
    }
    /**
     * Advances page before the request; onFail in either request rolls it back.
     */
    private void loadMoreData(){
        page++;
        if (func == 0)
            getQaListData(false);
        else if (func == 1)
            getAnswerListData(false);

    }
    /**
     * Requests the current page of the user's questions. On success with a non-null list, the list
     * and the server total go to upDateList; a null body or list leaves the adapter as it was.
     * onEnd runs after success or failure and stops the indicators.
     */
    private void getQaListData(boolean refresh) {
        EasyHttp.get(this)
                .api(new UserQuestionApi()
                        .setUserId(tUserInfo.getUserid())
                        .setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList()!=null){
                            upDateList(refresh,data.getData().getList(),data.getTotal());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only a load-more undoes its page increment; a failed refresh keeps page
                        // at 1.
                        if (!refresh) page--;
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }

                });
    }

    /**
     * Same flow as getQaListData, but it calls UserAnswerApi; both share page, upDateList and
     * finishRefresh.
     */
    private void getAnswerListData(boolean refresh) {
        EasyHttp.get(this)
                .api(new UserAnswerApi()
                        .setUserId(tUserInfo.getUserid())
                        .setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList()!=null){
                            upDateList(refresh,data.getData().getList(),data.getTotal());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!refresh) page--;
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }

    /**
     * A refresh clears the no-more-data flag and replaces the adapter contents, while a load-more
     * appends. The list counts as used up when this page is empty, has fewer than 12 items, or the
     * adapter holds at least total items. Example: with total 30, pages of 12 bring the size to 12
     * and then 24, and a third page of 6 brings it to 30, which trips both the short-page and the
     * total checks.
     */
    private <T> void upDateList(boolean refresh, List<T> list,int total){
        if (refresh) {
            mRefreshLayout.setNoMoreData(false);
            mAdapter.clearData();
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
        if (list.size() == 0 || list.size() < 12
            || total <= mAdapter.getData().size()) {
            // 说明没有更多数据了
            noMoreData();
        }
    }
    /**
     * Closes the pending load-more in its no-more-data state and keeps the flag set until the next
     * refresh clears it in upDateList.
     */
    private void noMoreData(){
        mRefreshLayout.finishLoadMoreWithNoMoreData();
        mRefreshLayout.setNoMoreData(true);
    }

    /**
     * Stops both indicators because the same onEnd serves refresh and load-more requests alike.
     */
    private void finishRefresh() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    @SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Both adapters are read as holding ArticleBean rows, so the tapped row's id is used to
        // request detail type "b".
        if (func == 0 || func == 1)
            getArticleDetail(((ArticleBean) mAdapter.getItem(position)).getId(),"b");
    }

    /**
     * 获取文章内容
     */
    private void getArticleDetail(String id,String type) {
        // Shows a loading dialog, which onEnd hides whether the request succeeds or fails.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // Returns without navigating on a null response or an empty detail list;
                        // only the first detail's redirect URL is opened.
                        if (data == null || data.getData() == null || data.getData().getList().isEmpty()) {
                            return;
                        }
                        ArticleDetailBean detailBean = data.getData().getList().get(0);
                        CommonWebActivity.start(getContext(), detailBean.getRedirecturl());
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
        // Both listeners wait 100 ms through postDelayed before changing page and sending the
        // request.
        postDelayed(() -> refreshData(), 100);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> loadMoreData(), 100);
    }
}
