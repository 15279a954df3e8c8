/*
 * Shows the user's personal letters as a paged list from PersonalLetterListApi, with
 * pull-to-refresh and pull-up loading. Each gesture is delayed briefly, then requestPage sets the
 * page counter and sends the request. The callback passes the returned list to updateList through
 * the static onPageLoaded, and it always stops the indicators through onPageEnd. updateList either
 * replaces or appends the adapter contents and decides when to stop offering more pages. Tapping a
 * letter opens a web page: the letter's own address, or a chat page built from the session user
 * and the sender.
 */
package com.talretix.control.ui.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.ui.adapter.mine.LetterAdapter;
import app.util.UserSession;
import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.PersonalLetterBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.PersonalLetterListApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.Call;

/**
 *   desc   : 我的个人函件
 */
public final class MyPersonalLetterActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private AppAdapter adapter;
    /** 当前页 */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_personal_letter;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new LetterAdapter(this);
        adapter.setOnItemClickListener(this);

        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        requestPage(true);
    }

    /**
     * Picks the page before sending: a refresh asks for page 1 again, and a load-more asks for the
     * next page. isRefresh is captured by the callback, so the response is applied in the same
     * mode it was requested in.
     */
    private void requestPage(boolean isRefresh) {
        if (isRefresh) {
            page = 1;   // 刷新就是第一页
        } else {
            page++;     // 加载更多
        }
        EasyHttp.get(this)
                .api(new PersonalLetterListApi()
                        .setPage(page))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<PersonalLetterListApi.RootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersonalLetterListApi.RootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            onPageLoaded(MyPersonalLetterActivity.this, isRefresh, data.getData().getList(), data.getTotal());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment so the next pull-up asks for the same page again.
                        // For example, if page 3 fails, page returns to 2 and the retry requests
                        // 3.
                        if (!isRefresh) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Ends both the refresh and the load-more indicators, because the callback
                        // does not know which gesture started the request. It also runs when the
                        // body had no list, so the spinner is still stopped.
                        onPageEnd(MyPersonalLetterActivity.this);
                    }
                });
    }

    public static void onPageLoaded(MyPersonalLetterActivity ac, boolean isRefresh, List list, int total) {
        ac.updateList(isRefresh, list, total);
    }

    public static void onPageEnd(MyPersonalLetterActivity ac) {
        ac.finishRefreshing();
    }

    /**
     * 结束刷新状态
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        requestPage(false);
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        requestPage(true);
    }

    /**
     * 完成列表加载
     */
    private void finishListLoading() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * A refresh clears the no-more-data flag and replaces the contents, while a load-more appends.
     * The appended count is then checked against the page size and the server total.
     */
    private <T>void updateList(boolean isRefresh, List<T> list, int total) {
        if (isRefresh) {
            refreshLayout.setNoMoreData(false);
            adapter.clearData();
            adapter.addData(list);
        } else {
            adapter.addData(list);
        }
        // A page of fewer than 12 items is taken as the last one; otherwise the list stops once it
        // holds total items. With total 24, the second page of 12 brings the adapter to 24, 24 <=
        // 24 holds, and loading ends. With total 30, the third page returns 6 and ends it by size.
        if (list.size() == 0 || list.size() < 12) {
            finishListLoading();
        } else if(total <= adapter.getData().size()) {
            finishListLoading();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts the reload 100 ms later through postDelayed instead of inside the listener call.
        postDelayed(this::refresh, 100);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::loadMore, 100);
    }

    @ClickCheck
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The adapter field is untyped, so the item is cast to the bean that LetterAdapter is
        // expected to hold.
        PersonalLetterBean bean = (PersonalLetterBean) adapter.getItem(position);

        // 跳转到函件详情
        if (!TextUtils.isEmpty(bean.getUrl())) {
            CommonWebActivity.start(getContext(), bean.getUrl(), true);
        } else {
            String url = String.format("https://chat.example/member/chat.aspx?userid=%s&fromid=%s",
                    UserSession.getInstance().getUserInfo().getUserid(),
                    bean.getFromid()
            );
            CommonWebActivity.start(getContext(), url, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        }
    }
}
