/*
 * Shows one user's questions or answers in a pull-to-refresh list with paging; the type argument
 * selects which (0 questions, 1 answers). initView reads the arguments from newInstance and builds
 * the matching adapter, then initData loads page 1. Refresh and load-more go through
 * reloadFirstPage and loadNextPage, which set the shared page counter before the request.
 * Responses that carry a list go through showArticles, which replaces or appends rows and decides
 * when no more data remains. A tap fetches a row's detail and opens its page; a long press on a
 * question offers edit or delete through ArticleOptionListener and DeleteConfirmListener.
 */
package app.mine.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.fire.control.ui.personal.adapter.AnswerListAdapter;
import app.fire.control.ui.personal.adapter.QuestionListAdapter;

import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.dialog.ActionMenu;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDeleteApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.UserAnswerApi;
import com.talretix.control.http.api.UserQuestionApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.MainActivity;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class UserArticleListFragment extends  AppFragment<MainActivity> implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener, com.hjq.base.BaseAdapter.OnItemLongClickListener {

    /**
     * Set in initView from the arguments; both list requests send its user id.
     */
    public UserInfo userInfo;
    /**
     * 0 selects questions and 1 selects answers. It is read from the "function" argument in
     * initView and checked again by the loaders, the click handler and the long-click handler.
     */
    public int type=0;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private com.hjq.demo.app.AppAdapter adapter;
    /**
     * Page to request. reloadFirstPage resets it to 1 and loadNextPage increments it before
     * sending, which is why the answer loader decrements it again when a later page fails.
     */
    public int page=1;

    /**
     * Static entry that DeleteConfirmListener uses to reach the private deleteArticle.
     */
    public static void deleteArticleAt(UserArticleListFragment fragment, String id, int position){
        fragment.deleteArticle(id, position);
    }

    /**
     * Posts the delete for id under a progress dialog and, on success, removes the adapter row at
     * position. That position was captured when the menu opened, so it must still point at the
     * same row.
     */
    private void deleteArticle(String id, int position){
        showDialog();
        EasyHttp.post(this)
                .api(new ArticleDeleteApi()
                        .setId(id)).request(new HttpCallback<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> listDataBean) {
                super.onSucceed(listDataBean);
                toast("删除成功");
                adapter.removeItem(position);
            }
            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Placed in onEnd so the dialog closes after both success and failure.
                hideDialog();
            }
        });
    }


    /**
     * Ends both the refresh indicator and the load-more indicator, whichever one started the
     * request; both list loaders call it from onEnd.
     */
    private void stopRefreshing(){
        // 结束刷新
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    /**
     * Requests the current page of the user's answers. isFirstPage tells showArticles whether to
     * replace or append, and decides whether onFail steps page back.
     */
    private void loadAnswers(boolean isFirstPage){
        EasyHttp.get(this)
                .api(new UserAnswerApi()
                        .setUserId(userInfo.getUserid())
                        .setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this){

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        // A response without data or without a list leaves the rows untouched;
                        // onEnd still stops the indicators.
                        if (listDataBean!=null && listDataBean.getData()!=null && listDataBean.getData().getList()!=null){
                            showArticles(isFirstPage,listDataBean.getData().getList(),listDataBean.getTotal());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        stopRefreshing();
                    }

                    // A failed later page is asked again by the next load-more.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isFirstPage){
                            page--;
                        }
                    }
                });
    }
    /**
     * Fetches the detail for id and opens the first entry's redirect URL in the web activity; a
     * null response, null data or empty list opens nothing. onItemClick passes "b" as type.
     */
    private void openArticle(String id,String type){
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this){
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        if (listDataBean==null || listDataBean.getData()==null || listDataBean.getData().getList().isEmpty()){
                            return;
                        }
                        ArticleDetailBean bean=listDataBean.getData().getList().get(0);
                        CommonWebActivity.start(getContext(),bean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }
    /**
     * Builds the same request as loadAnswers, but for questions. It differs on failure: page is
     * left unchanged, and an empty result is shown instead.
     */
    private void loadQuestions(boolean isFirstPage){
        EasyHttp.get(this)
                .api(new UserQuestionApi()
                        .setUserId(userInfo.getUserid())
                        .setPage(page))
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this){

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        if (listDataBean!=null && listDataBean.getData()!=null && listDataBean.getData().getList()!=null){
                            showArticles(isFirstPage,listDataBean.getData().getList(),listDataBean.getTotal());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        stopRefreshing();
                    }

                    // The question list shows an empty page on failure. A failed first page clears the
                    // rows, and a failed later page appends nothing. Either way, loading more is
                    // then ended.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showArticles(isFirstPage,new ArrayList(),0);
                    }
                });
    }

    /**
     * Thin wrapper posted from onLoadMore.
     */
    private void loadMore(){
        loadNextPage();
    }

    /**
     * Thin wrapper posted from onRefresh.
     */
    private void refresh(){
        reloadFirstPage();
    }

    /**
     * Increments page before requesting, so the first load-more after page 1 asks for page 2; a
     * type other than 0 or 1 requests nothing.
     */
    private void loadNextPage(){
        page++;
        if (type==0){
            loadQuestions(false);
        }else if (type==1){
            loadAnswers(false);
        }
    }

    /**
     * Marks the list as exhausted so further load-more gestures stop; showArticles clears the mark
     * on the next reload.
     */
    private void finishLoadMore(){
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    private void reloadFirstPage(){
        page=1;
        if (type==0){
            loadQuestions(true);
        }else if (type==1){
            loadAnswers(true);
        }
    }
    /**
     * A reload replaces all rows; otherwise results are appended. Loading more is then ended when
     * this page is empty, holds fewer than 12 rows, or when the rows shown already reach
     * totalCount.
     */
    private <T> void showArticles(boolean isReload,List<T> results, int totalCount){
        if (isReload){
            // A reload calls setNoMoreData with false, reversing the setNoMoreData(true) made in finishLoadMore.
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(results);
        }else {
            adapter.addData(results);
        }
        // Example with a total of 30: page 1 gives 12 rows, and 30 > 12, so loading continues.
        // Page 3 brings 6 rows, fewer than 12, so loading ends. A first page of 12 with a total of
        // 12 also ends, since 12 <= 12.
        if(results.size()==0 || results.size()<12 || totalCount<=(adapter.getData().size())){
            finishLoadMore();
        }
    }
    /**
     * The keys "function" and "UserInfo" must match the ones initView reads.
     */
    public static UserArticleListFragment newInstance(int type,UserInfo userInfo){
        UserArticleListFragment f=new UserArticleListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("function",type);
        bundle.putParcelable("UserInfo",userInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_layout_common_refresh;
    }

    @Override
    public void initData() {
        // Loads page 1, using the type, userInfo and adapter that initView has already set.
        reloadFirstPage();
    }

    @Override
    public void initView() {
        refreshLayout=findViewById(R.id.rl_content_refresh);
        recyclerView=findViewById(R.id.rv_content_list);
        // Defaults to questions when the arguments hold no "function" entry.
        type=getArguments().getInt("function",0);
        userInfo=getParcelable("UserInfo");
        if (type==0){
            // Question rows also receive userInfo; answer rows do not.
            adapter=new QuestionListAdapter(getAttachActivity(),userInfo);
        }else if (type==1){
            adapter=new AnswerListAdapter(getAttachActivity());
        }
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Rows of either list are cast to ArticleBean and opened with detail type "b".
        if (type==0 || type==1){
            ArticleBean bean= (ArticleBean) adapter.getItem(position);
            openArticle(bean.getId(),"b");
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Answers get no menu. The method returns false both here and after showing the menu.
        if (type==1){
            return false;
        }
        ArticleBean bean=(ArticleBean)adapter.getItem(position);
        // The order of these entries is the index that ArticleOptionListener.onSelected checks: 0 is edit,
        // 1 is delete.
        List<String> list=new ArrayList<>();
        list.add("编辑");
        list.add("删除");
        new ActionMenu.Builder(requireContext())
                .setList(list)
                .setListener(new ArticleOptionListener(this,bean,position))
                .show();
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Runs loadMore through postDelayed after 100 ms rather than inside the listener callback
        // itself.
        postDelayed(this::loadMore,100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Runs refresh through postDelayed after 100 ms, the same way onLoadMore runs loadMore.
        postDelayed(this::refresh,100);
    }
}
