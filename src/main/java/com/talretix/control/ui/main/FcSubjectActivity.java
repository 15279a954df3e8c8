/*
 * Shows an article topic page with three lists: categories on the left, the articles of the chosen
 * category, and a collapsible list of newer articles for the fixed id "57". initData() loads the
 * categories and selects the first one, which refreshes the content list, and it also loads the
 * first page of the newer list. The content and newer lists keep their own page counters. They
 * share one refresh listener that routes by layout identity. Tapping an article fetches its detail
 * and opens the redirect address in a web page, and the search box hands its keyword to
 * FcSearchActivity with fcType "57".
 */
package com.talretix.control.ui.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.index.adapter.HeadLineAdapter;
import app.index.adapter.HeadLineCategoryAdapter;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleCategoryApi;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 资讯专题
 */
public final class FcSubjectActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    private WrapRecyclerView leftRecyclerView;
    private LinearLayout newLayout;
    private SmartRefreshLayout contentRefreshLayout;
    private WrapRecyclerView contentRecyclerView;
    private RadioGroup searchTypeGroup;
    private EditText searchEdit;


    /**
     * Holds the categories. Its selected index and the item's id decide which articles the content
     * list loads.
     */
    private HeadLineCategoryAdapter leftAdapter;
    private HeadLineAdapter contentAdapter;

    /**
     * Starts true, matching a shown newer list. Each tap on the pack icon or its text flips it
     * together with the list's visibility.
     */
    public boolean expanded=true;
    /**
     * Id of the selected category, 0 until selectCategory runs. It is sent as a string in each
     * content request.
     */
    public int categoryId=0;
    /**
     * Content page, counting from 1, with 20 rows per request. Only loadContent changes it.
     */
    public int page=1;
    public int pageSize =20;


    private SmartRefreshLayout newRefreshLayout;
    private WrapRecyclerView newRecyclerView;
    private ImageView packIcon;
    private TextView packText;

    private HeadLineAdapter newAdapter;
    /**
     * Separate counter for the newer list, at 5 rows per request, so paging one list never moves
     * the other.
     */
    public int newPage=1;
    public int newPageSize=5;



    @Override
    public int getLayoutId() {
        return R.layout.fc_act_subject;
    }

    @Override
    public void initView() {
        newRefreshLayout =findViewById(R.id.rl_new_refresh);
        contentRefreshLayout=findViewById(R.id.rl_content_refresh);
        // Both layouts report to this activity. refresh() and loadMore() tell them apart by
        // identity.
        newRefreshLayout.setOnRefreshLoadMoreListener(this);
        contentRefreshLayout.setOnRefreshLoadMoreListener(this);
        packIcon=findViewById(R.id.ic_pack_up);
        packText=findViewById(R.id.tv_pack_up);
        newLayout=findViewById(R.id.ll_new);
        newRecyclerView =findViewById(R.id.rv_new_list);
        leftRecyclerView =findViewById(R.id.rv_left_list);
        contentRecyclerView =findViewById(R.id.rv_content_list);
        searchTypeGroup=findViewById(R.id.rg_title_or_content);
        // Title search is checked by default, so a search sends type "1" unless the content button
        // is chosen.
        searchTypeGroup.check(R.id.rb_title);
        searchEdit=findViewById(R.id.et_search);
        // An OnKeyListener receives both the press and the release of Enter. Returning false
        // leaves the key to the EditText as well, and submitSearch returns early on a call that
        // isOnDoubleClick(500) flags.
        searchEdit.setOnKeyListener((v,keyCode,event)-> {
            if (keyCode== KeyEvent.KEYCODE_ENTER){
                submitSearch();
            }
            return false;
        });
        // Both pack views route to onClick, which toggles the newer list.
        setOnClickListener(R.id.ic_pack_up, R.id.tv_pack_up);
        // Item clicks from all three adapters arrive in onItemClick.
        leftAdapter=new HeadLineCategoryAdapter(this);
        leftAdapter.setOnItemClickListener(this);
        leftRecyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        leftRecyclerView.setAdapter(leftAdapter);
        contentAdapter=new HeadLineAdapter(this);
        contentAdapter.setOnItemClickListener(this);
        contentRecyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        contentRecyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        contentRecyclerView.setAdapter(contentAdapter);
        newAdapter=new HeadLineAdapter(this);
        newAdapter.setOnItemClickListener(this);
        newRecyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        newRecyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        newRecyclerView.setAdapter(newAdapter);
    }

    @Override
    public void initData() {
        // Categories are requested for "57" with type "b". The first category's articles load once
        // they arrive.
        loadCategories("57","b");
        loadNewArticles(true);
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onClick(View v) {
        // The icon and the label switch between 展开 and 收起. The newer list is hidden with GONE, so
        // it gives its space to the rest of the layout.
        if (v.getId()==R.id.ic_pack_up|| v.getId()==R.id.tv_pack_up){
            if (expanded) {
                expanded=false;
                packIcon.setImageResource(R.drawable.fc_ic_open);
                packText.setText("展开");
                newRefreshLayout.setVisibility(View.GONE);
            }else {
                expanded=true;
                packIcon.setImageResource(R.drawable.fc_ic_put_away);
                packText.setText("收起");
                newRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Dispatches on the RecyclerView that sent the click. The left list selects a category,
        // and the content and newer lists both open the item's detail with type "b".
        if (leftRecyclerView ==recyclerView){
            selectCategory(position);
        }else if (contentRecyclerView ==recyclerView){
            openArticleDetail(contentAdapter.getItem(position).getId(),"b");
        }else {
            openArticleDetail(newAdapter.getItem(position).getId(),"b");
        }
    }
    private void loadMore(RefreshLayout refreshLayout) {
        // Any layout other than contentRefreshLayout is taken to be newRefreshLayout. refresh()
        // below follows the same rule.
        if (contentRefreshLayout==refreshLayout) {
            loadContent(false);
        }else {
            loadNewArticles(false);
        }
    }
    private void refresh(RefreshLayout refreshLayout) {
        if (contentRefreshLayout==refreshLayout) {
            loadContent(true);
        }else {
            loadNewArticles(true);
        }
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Requests start 100 ms after the pull, posted to the main thread through postDelayed.
        postDelayed(()-> refresh(refreshLayout),100);

    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(()-> loadMore(refreshLayout),100);
    }

    /**
     * A page size of 99 fetches the categories in one request, and the dialog stays up until
     * onEnd. An empty list leaves the left list as it was and selects nothing.
     */
    private void loadCategories(String id,String type){
        showDialog();
        EasyHttp.get(this).api(new ArticleCategoryApi().setId(id).setType(type).setPageSize(99))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> data) {
                        super.onSucceed(data);
                        if (data!=null){
                            if (data.getData()!=null&& !data.getData().getList().isEmpty()){
                                leftAdapter.setData(data.getData().getList());
                                // Selecting index 0 here starts the first content load through
                                // selectCategory.
                                selectCategory(0);
                            }
                        }
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }

                });
    }
    /**
     * Moves page before the request, for example from 3 to 4 on load more, and onFail moves it
     * back. A refresh clears the no-more-data flag and replaces the rows instead of appending.
     */
    private void loadContent(final boolean isLoadStart){
        if (isLoadStart){
            page=1;
        }else {
            page++;
        }
        EasyHttp.get(this).api(new ArticleListApi().setType("b").setId(String.valueOf(categoryId)).setPage(page).setPagesize(pageSize))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data!=null){
                            if (data.getData()!=null&&data.getData().getList()!=null){
                                List<ArticleBean> articles=data.getData().getList();
                                if (isLoadStart){
                                    contentRefreshLayout.setNoMoreData(false);
                                    contentAdapter.clearData();
                                    contentAdapter.setData(articles);
                                }else {
                                    contentAdapter.addData(articles);
                                }
                                // Paging ends on an empty batch, on fewer than pageSize (20)
                                // items, or when the total is no larger than the rows loaded.
                                if (articles.size()==0||articles.size()<pageSize ||data.getTotal() <= contentAdapter.getData().size()) {
                                    // The flag is set first, then the footer closes in its
                                    // no-more-data state, which holds until the next refresh.
                                    contentRefreshLayout.setNoMoreData(true);
                                    contentRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only a failed load more gives its page back. A failed refresh leaves
                        // page at 1 and the previous rows in place.
                        if (!isLoadStart) page--;
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs after success or failure, ending whichever indicator started this
                        // load.
                        contentRefreshLayout.finishRefresh();
                        contentRefreshLayout.finishLoadMore();
                    }

                });
    }
    /**
     * Pages the same way as loadContent, but for id "57" with newPage and 5 rows per request. For
     * example, a total of 12 arrives as batches of 5, 5 and 2, and the batch of 2, being under 5,
     * ends paging.
     */
    private void loadNewArticles(final boolean isLoadStart){
        if (isLoadStart){
            newPage=1;
        }else {
            newPage++;
        }
        EasyHttp.get(this).api(new ArticleListApi().setType("b").setId("57").setPage(newPage).setPagesize(newPageSize))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if (data!=null){
                            if (data.getData()!=null&&data.getData().getList()!=null){
                                List<ArticleBean> articles=data.getData().getList();
                                if (isLoadStart){
                                    newRefreshLayout.setNoMoreData(false);
                                    newAdapter.clearData();
                                    newAdapter.setData(articles);
                                    newAdapter.notifyDataSetChanged();
                                }else {
                                    newAdapter.addData(articles);
                                }
                                if (articles.size()==0||articles.size()<newPageSize ||data.getTotal() <= newAdapter.getData().size()) {
                                    newRefreshLayout.setNoMoreData(true);
                                    newRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isLoadStart) newPage--;
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        newRefreshLayout.finishRefresh();
                        newRefreshLayout.finishLoadMore();
                    }

                });
    }
    /**
     * Shows the dialog until onEnd. Only the first detail entry's redirect address is opened, and
     * an empty list opens nothing.
     */
    private void openArticleDetail(String id,String type){
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi().setId(id).setType(type))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        if (data!=null){
                            if (data.getData()!=null&& !data.getData().getList().isEmpty()){
                                ArticleDetailBean detail=data.getData().getList().get(0);
                                CommonWebActivity.start(getContext(),detail.getRedirecturl());
                            }
                        }
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }

                });
    }
    /**
     * A key that trims to empty, such as "   ", only shows a toast. Otherwise the box is cleared
     * and the keyboard hidden before FcSearchActivity opens with type "2" for a content search or
     * "1" for a title search.
     */
    private void submitSearch(){
        if (DoubleClickHelper.isOnDoubleClick(500)) return;
        String key=searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)){
            toast("请输入检索关键字！");
        }else {
            searchEdit.setText("");
            hideKeyboard(searchEdit);
            FcSearchActivity.start(this,"57",searchTypeGroup.getCheckedRadioButtonId()==R.id.rb_content?"2":"1",key);
        }
    }

    /**
     * Called on a category tap and after the categories load. The index must be inside
     * leftAdapter's data. The list scrolls up and is cleared before the new category's rows
     * arrive.
     */
    private void selectCategory(int index){
        leftAdapter.setSelectedIndex(index);
        categoryId=leftAdapter.getItem(index).getId();
        contentRecyclerView.smoothScrollToPosition(0);
        contentAdapter.clearData();
        // Category id 77 opens a fixed web page and leaves the content list empty. Any other id
        // calls autoRefresh(), which reaches loadContent(true) through onRefresh.
        if (categoryId==77){
            CommonWebActivity.start(getContext(),"http://m.zl.docs.example/news/401.html");
        }else {
            contentRefreshLayout.autoRefresh();
        }
    }

}
