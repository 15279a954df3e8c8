/*
 * Shows a paged list of help articles for one category, whose name and id arrive as intent extras
 * written by start. Pull-to-refresh and load-more are delayed 100 ms and then call requestList,
 * which moves the page counter, fetches HelpListApi for that page and category, and passes the
 * list and total to renderList through applyListResult. onEnd always stops the refresh indicators.
 * Tapping a row fetches the article by id and opens its first result as rich text.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.help.DeflateItemDecoration;
import app.ui.adapter.mine.HelpAdapter;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;

import com.talretix.control.bean.HelpBean;
import com.talretix.control.common.CommonRichTextActivity;
import com.talretix.control.http.api.HelpArticleApi;
import com.talretix.control.http.api.HelpListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 帮助文档--文章列表
 */
public final class HelpActivity extends AppActivity
        implements OnRefreshLoadMoreListener,
        com.hjq.base.BaseAdapter.OnItemClickListener {


    /** refreshLayout刷新控件 */
    private SmartRefreshLayout refreshLayout;

    /** contentList列表内容的展示控件 */
    private WrapRecyclerView contentList;

    /** RecyclerView 适配器 */
    private AppAdapter adapter;

    /** 第几页 */
    public int page = 1;

    /** 帮助文档类别id */
    public int typeId;

    /**
     * start writes these keys and initData reads them, so the two must stay identical.
     */
    private static final String TYPE_NAME_KEY="typeName";

    /**
     * Key for the category id extra, read into typeId by initData.
     */
    private static final String TYPE_ID_KEY="typeId";

    //--------------列表##固定代码 begin------------------------------//

    public static void applyListResult(HelpActivity helpActivity,boolean refresh, List list, int count) {
        // Static bridge that lets the request callback reach the private renderList.
        helpActivity.renderList(refresh,list, count);
    }

    public static void finishLoading(HelpActivity helpActivity) {
        helpActivity.finishRefreshing();
    }

    /**
     * 结束下拉刷新和加载更多
     */
    private void finishRefreshing() {
        // Both indicators are stopped because the same onEnd serves refresh and load-more
        // requests.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }



    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_help;
    }

    @Override
    public void initData() {
        // Reads the category name extra written by start for the title.
        setTitle("帮助文档--"+getString(TYPE_NAME_KEY));
        // Must be read before autoRefresh below, because the first request sends typeId.
        typeId=getInt(TYPE_ID_KEY);
        //进入刷新状态
        refreshLayout.autoRefresh();
    }

    @Override
    public void initView() {
        refreshLayout=findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        contentList=findViewById(R.id.rv_content_list);
        adapter=new HelpAdapter(this);
        adapter.setOnItemClickListener(this);
        contentList.addItemDecoration(
                new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        contentList.setAdapter(adapter);
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The cast relies on HelpAdapter holding HelpBean items.
        HelpBean item=(HelpBean) adapter.getItem(position);
        openArticle(item.getId());
    }

    //打开帮助文章详情
    private void openArticle(int id){
        // The loading dialog stays up until onEnd, whatever the outcome.
        showDialog();
        com.hjq.http.EasyHttp.get(this).api(new HelpArticleApi().setId(id)
        ).request(new com.hjq.http.listener.HttpCallback<HttpData<HelpListApi.RootBean>>(this){

            @Override
            public void onSucceed(HttpData<HelpListApi.RootBean> result) {
                super.onSucceed(result);
                // A null result, null data or empty list opens nothing; otherwise only the first
                // item is shown.
                if(result==null||result.getData()==null||result.getData().getList().isEmpty()){
                    return;
                }
                HelpBean temp=result.getData().getList().get(0);
                //展示帮助文档详情
                CommonRichTextActivity.start(HelpActivity.this.getContext(),temp.getTitle(),temp.getBody());
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                HelpActivity.this.hideDialog();
            }
        });
    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Both triggers wait 100 ms before requesting.
        postDelayed(()->
                loadNextPage(),100);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(()->
                reloadFirstPage(),100);
    }

    private void loadNextPage(){
        requestList(false);
    }
    private void reloadFirstPage(){
        requestList(true);
    }

    private void requestList(boolean refresh){
        // Page arithmetic: refresh sets 1; load-more from page 3 requests 4, and a failure sets it
        // back to 3.
        if(refresh){
            page=1;
        }else{
            page+=1;
        }
        com.hjq.http.EasyHttp.get(this)
                .api(new HelpListApi()
                                .setPage(page)
                                .setTypeId(typeId))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<HelpListApi.RootBean>>(this){
                    @Override
                    public void onSucceed(HttpData<HelpListApi.RootBean> result) {
                        super.onSucceed(result);
                        // Missing data skips rendering; onEnd still stops the indicators.
                        if(result==null||result.getData()==null||result.getData().getList()==null){
                            return ;
                        }
                        // The total from the response lets renderList tell when everything is
                        // loaded.
                        applyListResult(HelpActivity.this,refresh, result.getData().getList(), result.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only load-more rolls back; a failed refresh leaves page at 1.
                        if(!refresh){
                            page-=1;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishLoading(HelpActivity.this);
                    }
                });
    }

    /**
     * 显示没有更多数据
     */
    private void showNoMoreData() {
        // Marks the list as complete, so load-more stays off until a refresh turns it back on.
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);

    }

    /**
     * 渲染列表
     */
    private <T> void renderList(boolean refresh, List<T> list, int count) {
        // A refresh replaces all adapter data and turns load-more back on.
        if (refresh) {
            // 启用加载更多
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(list);
            adapter.notifyDataSetChanged();

        } else {
            // Load-more appends the new page after the existing rows.
            adapter.addData(list);
        }
        // 判断下拉刷新和加载更多是否已经加载完毕
        if (list.size() == 0 || list.size() < 12 || count <= adapter.getData().size()) {
            // 没有更多数据了
            showNoMoreData();
            // Stops when a page has fewer than 12 rows or the adapter holds count items; e.g.
            // count 30 with pages of 12, 12, 6 stops at 6<12, and count 24 after two full pages
            // stops at 24<=24.
            return;
        }
        //--------------列表##固定代码 end------------------------------//
    }

    @SingleClick
    public static void start(Context context,String typeName,int typeId) {
        // Writes the two extras initData reads; FLAG_ACTIVITY_NEW_TASK is added only for a
        // non-Activity context.
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(TYPE_NAME_KEY,typeName);
        intent.putExtra(TYPE_ID_KEY,typeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
