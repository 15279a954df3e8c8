/*
 * Searches articles by keyword and shows the paged results under a header line that gives the
 * keyword and the total count. start() packs the list type, search type and keyword into the
 * Intent. initData() reads them back and sets the title, then either runs the preset search or
 * clears the inputs and opens the keyboard. A search runs through SmartRefreshLayout:
 * autoRefresh() or a pull calls onRefresh or onLoadMore. Either one waits 100 ms and then calls
 * loadSearchResults, which moves the shared page counter. For the "gf" type a full-text search
 * opens a web page instead of sending a request, and tapping a result opens a web page built from
 * its id.
 */
package com.talretix.control.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.util.UserSession;
import app.ui.category.adapter.SearchAdapter;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.SearchListApi;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 资讯列表搜索
 */
public final class FcSearchActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    /**
     * The three extra keys are shared by start() and initData(); renaming one in either leaves this
     * page without its type or its preset keyword.
     */
    private static final String FC_TYPE_KEY="fcType";
    private static final String SEARCH_TYPE_KEY="searchType";
    private static final String SEARCH_KEY_KEY="searchKey";

    /**
     * Read once in initData. It chooses the title, the request type and the page a tapped item
     * opens, and any value other than "gf" is parsed as the request's type id.
     */
    public String fcType;

    /**
     * Counts from 1. loadSearchResults resets it on refresh and bumps it before a load-more
     * request, and a failed load more steps it back.
     */
    public int page =1;
    /**
     * Rows asked for per request. updateResults stops paging below 12 rows, not below this value.
     */
    public int pageSize=20;

    private AppAdapter adapter;


    private SmartRefreshLayout refreshLayout;
    private CommonSearchView searchView;
    private WrapRecyclerView recyclerView;
    private TextView resultText;


    /**
     * 启动列表页
     */
    @com.hjq.demo.aop.Log
    public static void start(BaseActivity activity, String fcType,String searchType,String searchKey) {
        Intent intent = new Intent(activity, FcSearchActivity.class);
        intent.putExtra(FC_TYPE_KEY,fcType);
        intent.putExtra(SEARCH_TYPE_KEY,searchType);
        intent.putExtra(SEARCH_KEY_KEY,searchKey);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fc_act_search;
    }

    @Override
    public void initView() {
        refreshLayout=findViewById(R.id.rl_content_refresh);
        searchView=findViewById(R.id.csv_search);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView=findViewById(R.id.rv_content_list);
        // The casts to SearchAdapter in initData and loadSearchResults depend on this being the
        // adapter's real type.
        adapter=new SearchAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(R.layout.fc_head_main_search);
        // The header must be added before its text view is looked up, and as the only header it
        // sits at index 0.
        resultText=recyclerView.getHeaderViews().get(0).findViewById(R.id.tv_head_content);
        // Shows the empty header text, 搜索“”的结果，总共0条, until a search returns.
        setResultCount("",0);
        // Each submit goes through resetSearch, which clears the old rows before a new page 1 is
        // fetched.
        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String s) {
                resetSearch();

            }
        });
    }

    @Override
    public void initData() {
        // "57" and "38" each get their own title. Any other value, "gf" included, gets the third
        // title and makes the adapter show type names.
        fcType=getString(FC_TYPE_KEY);
        if ("57".equals(fcType)){
            setTitle("消防专题检索");
        }else if ("38".equals(fcType)){
            setTitle("资讯专栏检索");
        }else {
            setTitle("消防规范检索");
            ((SearchAdapter)adapter).setUseTypename(true);
        }
        String searchType=getString(SEARCH_TYPE_KEY);
        String searchKey=getString(SEARCH_KEY_KEY);
        if (!TextUtils.isEmpty(searchKey)) {
            // The preset keyword goes into the search view with searchType "1" as the flag, and
            // autoRefresh() then runs the search through onRefresh.
            searchView.setSearchText(searchKey, "1".equals(searchType));
            refreshLayout.autoRefresh();
        }else {
            // With no preset keyword, the inputs are cleared after 360 ms. The input chosen by the
            // same "1" rule is then passed to showKeyboard().
            postDelayed(()-> {
                searchView.clearInputs();
                showKeyboard("1".equals(searchType) ? searchView.getSearchInput() : searchView.getContentInput());
            },360);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same fade pair as finish(), so the page fades both in and out.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        ArticleBean bean=(ArticleBean) adapter.getItem(position);
        // For "gf" the focused input picks the page: the primary input opens the item's list page
        // and the other opens its article page. All other types open the article page.
        if ("gf".equals(fcType)){
            if (searchView.isPrimaryFocus()){
                CommonWebActivity.start(getContext(),String.format("https://gf.docs.example/m/list-%s.htm",bean.getId()));
            }else {
                CommonWebActivity.start(getContext(),String.format("https://gf.docs.example/m/article-%s.htm",bean.getId()));
            }
        }else {
            CommonWebActivity.start(getContext(),String.format("https://b.docs.example/m/article-%s.htm",bean.getId()));
        }
    }
    private void loadMore() {
        loadSearchResults(false);
    }
    private void refreshSearch() {
        loadSearchResults(true);
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both handlers wait 100 ms through postDelayed. onLoadMore does the same for the next
        // page.
        postDelayed(()-> refreshSearch(),100);

    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(()-> loadMore(),100);
    }

    /**
     * Serves both refresh (isLoadStart true) and load more. The page counter moves before the
     * request, for example from 2 to 3 on load more, and onFail moves it back. An empty keyword
     * clears the list and ends loading without sending a request.
     */
    private void loadSearchResults(final boolean isLoadStart) {
        if (isLoadStart){
            page=1;
        }else {
            page++;
        }
        // The keyword is read once into sk, so the header written by the callback shows the
        // keyword this request used.
        final String sk=searchView.getSearchText();
        ((SearchAdapter)adapter).setKeyword(sk);
        if (TextUtils.isEmpty(sk)){
            adapter.clearData();
            setResultCount("",0);
            finishLoading();
        }else {
            // The primary input means a title search (fulltext 0). Any other focus sends full text
            // (1) and makes the adapter show content.
            final int fulltext =searchView.isPrimaryFocus()?0:1;
            ((SearchAdapter)adapter).setShowContent(fulltext==1);
            SearchListApi searchListApi=new SearchListApi().setType("b");
            if ("gf".equals(fcType)){
                searchListApi=new SearchListApi().setType("gf");
                if (fulltext==1){//全文检索时打开网页搜索
                    adapter.clearData();
                    setResultCount("",0);
                    finishLoading();
                    // The encoded keyword and the session token go into the page address. The list
                    // stays empty, and 0 is posted on the token_error_info event channel before
                    // returning.
                    CommonWebActivity.start(getContext(),String.format("https://gf.docs.example/m/app_search/?keywords=%s&accesstoken=%s&typeid=0", Uri.encode(sk), UserSession.getInstance().getTokenValue()));
                    LiveEventBus.get("token_error_info").post(0);
                    return;
                }
            }else {
                // Outside "gf", fcType must be numeric, since Integer.parseInt throws on anything
                // else.
                searchListApi.setTypeId(Integer.parseInt(fcType));
            }
            EasyHttp.get(this).api(searchListApi
                    .setKeywords(sk)
                    .setFulltext(fulltext)
                    .setPage(page)
                    .setPagesize(pageSize)
            ).request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleRootBean>>(this) {

                @Override
                public void onSucceed(HttpData<ArticleRootBean> data) {
                    super.onSucceed(data);
                    // Rows and count change only when both the data and its list are non-null.
                    // Otherwise the previous rows stay.
                    if (data!=null){
                        if (data.getData()!=null&&data.getData().getList()!=null){
                            setResultCount(sk,data.getTotal());
                            updateResults(isLoadStart,data.getData().getList(),data.getTotal());
                        }
                    }

                }
                @Override
                public void onEnd(Call call) {
                    super.onEnd(call);
                    // Loading is ended here rather than in onFail, which clears the results
                    // and the count.
                    finishLoading();
                }
                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // Gives back the page bumped for this load more, so the next attempt asks for
                    // the same page again.
                    if (!isLoadStart) page--;
                    adapter.clearData();
                    setResultCount("",0);
                }
            });
        }
    }

    /**
     * Writes the header. For example, keyword 灭火 with count 35 gives 搜索“灭火”的结果，总共35条.
     */
    private void setResultCount(String sk,int count){
        resultText.setText(String.format("搜索“%s”的结果，总共%s条",sk,count));
    }

    /**
     * Replaces the rows on refresh or appends them on load more, then decides whether more pages
     * exist.
     */
    private <T> void updateResults(boolean isLoadStart,List<T> dataList,int dataTotal){
        if (isLoadStart){
            // A refresh clears the flag markNoMoreData set, so a new query can page again.
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.setData(dataList);
        }else {
            adapter.addData(dataList);
        }
        // Paging stops on an empty batch, on a batch under 12 items, or when the reported total is
        // no more than the rows loaded. For example, a total of 40 stops after two full pages of 20.
        if (dataList.size()==0||dataList.size()<12 ||dataTotal <= adapter.getData().size()) {
            markNoMoreData();
        }
    }

    private void resetSearch(){
        // Returns early when isOnDoubleClick(500) flags the call. Otherwise the old rows and count
        // are cleared before autoRefresh() starts again from page 1.
        if(DoubleClickHelper.isOnDoubleClick(500)) return ;
        hideKeyboard(searchView);
        recyclerView.scrollToPosition(0);
        adapter.clearData();
        setResultCount("",0);
        refreshLayout.autoRefresh();
    }

    /**
     * Closes the load-more footer in its no-more-data state and keeps that flag until a refresh
     * clears it in updateResults.
     */
    private void markNoMoreData(){
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Ends both indicators, since the callers do not track which of them started the load.
     */
    private void finishLoading(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

}
