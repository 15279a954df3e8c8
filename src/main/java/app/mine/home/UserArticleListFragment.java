package app.mine.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import app.fire.control.ui.personal.adapter.AnswerListAdapter;
import app.fire.control.ui.personal.adapter.QuestionListAdapter;

import c.i.c.d.h_2;
import c.i.c.i.c.n;
import c.i.e.b_2;
import c.i.e.l.a_2;
import c.k.a.b.d.a.f_2;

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

/**
 * Lists one user's questions (type 0) or answers (type 1) with refresh and paged loading. The type
 * and user come from the fragment arguments.
 */
public final class UserArticleListFragment extends  h_2<MainActivity> implements c.k.a.b.d.d.h_2, c.i.b.d_2.c_2, c.i.b.d_2.d_3 {

    public UserInfo userInfo;
    /**
     * Only 0 and 1 pick an adapter and issue requests.
     */
    public int type=0;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private c.i.c.d.g_2 adapter;
    /**
     * Pages start at 1. reloadFirstPage resets it and loadNextPage increments it before each
     * request.
     */
    public int page=1;

    public static void deleteArticleAt(UserArticleListFragment fragment, String id, int position){
        fragment.deleteArticle(id, position);
    }

    /**
     * The position was captured at long-press time. It is reused after the server replies, so the
     * list must not shift in between.
     */
    private void deleteArticle(String id, int position){
        a4();
        b_2.j(this)
                .a(new ArticleDeleteApi()
                        .setId(id)).s(new a_2<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> listDataBean) {
                super.onSucceed(listDataBean);
                C("删除成功");
                // The row is removed only after the server reports success.
                adapter.i0(position);
            }
            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                Y3();
            }
        });
    }


    private void stopRefreshing(){
        // 结束刷新
        refreshLayout.S();
        refreshLayout.h();
    }


    private void loadAnswers(boolean isFirstPage){
        b_2.f(this)
                .a(new UserAnswerApi()
                        .setUserId(userInfo.getUserid())
                        .setPage(page))
                .s(new a_2<HttpData<ArticleRootBean>>(this){

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        // If the list is absent, the adapter keeps its current rows.
                        if (listDataBean!=null && listDataBean.b()!=null && listDataBean.b().getList()!=null){
                            showArticles(isFirstPage,listDataBean.b().getList(),listDataBean.g());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        stopRefreshing();
                    }
                });
    }
    private void openArticle(String id,String type){
        a4();
        b_2.f(this)
                .a(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .s(new a_2<HttpData<ArticleDetailApi.DataBean>>(this){
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        if (listDataBean==null || listDataBean.b()==null || listDataBean.b().getList().isEmpty()){
                            return;
                        }
                        ArticleDetailBean bean=listDataBean.b().getList().get(0);
                        CommonWebActivity.start(getContext(),bean.getRedirecturl());
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        Y3();
                    }
                });
    }
    private void loadQuestions(boolean isFirstPage){
        b_2.f(this)
                .a(new UserQuestionApi()
                        .setUserId(userInfo.getUserid())
                        .setPage(page))
                .s(new a_2<HttpData<ArticleRootBean>>(this){

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        if (listDataBean!=null && listDataBean.b()!=null && listDataBean.b().getList()!=null){
                            showArticles(isFirstPage,listDataBean.b().getList(),listDataBean.g());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        stopRefreshing();
                    }

                    // Only the question list overrides failure. A failed first page clears the
                    // rows, and a failed later page appends nothing. Either way, loading more is
                    // then ended.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showArticles(isFirstPage,new ArrayList(),0);
                    }
                });
    }

    private void loadMore(){
        loadNextPage();
    }

    private void refresh(){
        reloadFirstPage();
    }

    private void loadNextPage(){
        page++;
        if (type==0){
            loadQuestions(false);
        }else if (type==1){
            loadAnswers(false);
        }
    }

    private void finishLoadMore(){
        refreshLayout.z();
        refreshLayout.b(true);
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
     * A reload replaces the rows and a later page appends to them. Loading more ends when a page
     * has fewer than 12 items or the adapter already holds totalCount. For example, with a total
     * of 30 the pages are 12, 12 and 6, and the 6 stops it. With a total of 24, two full pages
     * bring the size to 24 and that stops it.
     */
    private <T> void showArticles(boolean isReload,List<T> results, int totalCount){
        if (isReload){
            // A reload calls b with false, reversing the b(true) made in finishLoadMore.
            refreshLayout.b(false);
            adapter.Y();
            adapter.k0(results);
        }else {
            adapter.V(results);
        }
        if(results.size()==0 || results.size()<12 || totalCount<=(adapter.c0().size())){
            finishLoadMore();
        }
    }
    /**
     * The keys "function" and "UserInfo" must match the ones P3 reads.
     */
    public static UserArticleListFragment newInstance(int type,UserInfo userInfo){
        UserArticleListFragment f=new UserArticleListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("function",type);
        bundle.putParcelable("UserInfo",userInfo);
        f.g3(bundle);
        return f;
    }

    @Override
    public int N3() {
        return R.layout.fc_layout_common_refresh;
    }

    @Override
    public void O3() {
        reloadFirstPage();
    }

    @Override
    public void P3() {
        refreshLayout=findViewById(R.id.rl_content_refresh);
        recyclerView=findViewById(R.id.rv_content_list);
        // A missing argument defaults to 0, the question list.
        type=B0().getInt("function",0);
        userInfo=g0("UserInfo");
        if (type==0){
            adapter=new QuestionListAdapter(M3(),userInfo);
        }else if (type==1){
            adapter=new AnswerListAdapter(M3());
        }
        adapter.T(this);
        adapter.U(this);
        recyclerView.T1(adapter);
        refreshLayout.t0(this);
    }

    @c.i.c.c.d_2
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Both list types open the detail with type "b".
        if (type==0 || type==1){
            ArticleBean bean= (ArticleBean) adapter.e0(position);
            openArticle(bean.getId(),"b");
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Answers get no edit or delete menu. Long press returns false in every case.
        if (type==1){
            return false;
        }
        ArticleBean bean=(ArticleBean)adapter.e0(position);
        // The order of these entries is the index that ArticleOptionListener.b checks: 0 is edit,
        // 1 is delete.
        List<String> list=new ArrayList<>();
        list.add("编辑");
        list.add("删除");
        new n.b_2(T2())
                .l0(list)
                .p0(new ArticleOptionListener(this,bean,position))
                .e0();
        return false;
    }

    @Override
    public void onLoadMore(@k0 f_2 refreshLayout) {
        S(this::loadMore,100);
    }

    @Override
    public void onRefresh(@k0 f_2 refreshLayout) {
        S(this::refresh,100);
    }
}
