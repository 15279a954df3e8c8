/*
 * Lists the users who follow the signed-in user, loaded page by page from MyFansApi into a
 * pull-to-refresh list, with the total shown in a counter. Refresh and load-more both wait 100 ms
 * and then call loadFans. It moves the page counter, sends the current user's id and the page, and
 * on success hands the rows to updateList. Tapping a row opens that user's personal page in
 * QaPersonalDetailActivity.
 */
package com.talretix.control.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.fire.control.ui.personal.adapter.FansListAdapter;
import app.util.UserSession;
import com.talretix.control.help.DeflateItemDecoration;

import com.hjq.demo.app.AppAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.UserBean;
import com.talretix.control.bean.UserRootBean;
import com.talretix.control.http.api.MyFansApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class MyFansActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    private TextView countView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private AppAdapter adapter;

    /**
     * Page number of the last page requested. A refresh resets it to 1, each load-more raises it
     * by one, and a failed load-more lowers it again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_fans;
    }

    @Override
    public void initView() {
        countView = findViewById(R.id.tv_count);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("搜索姓名");
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new FansListAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadFans(true);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The cast is needed because the field is a raw AppAdapter. The items come from FansListAdapter
        // as UserBean.
        UserBean userBean = (UserBean) adapter.getItem(position);
        QaPersonalDetailActivity.start(this,
                new UserInfo(userBean.getMid(), userBean.getNickname(), userBean.getFace()));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> refresh(), 100L);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> loadMore(), 100L);
    }

    private void refresh() {
        loadFans(true);
    }

    private void loadMore() {
        loadFans(false);
    }

    private void loadFans(boolean isRefresh) {
        // For example, after pages 1 and 2 have loaded, a load-more asks for page 3, and a failure
        // there sets page back to 2.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The user id is read from UserSession when the request is built, so the list follows
        // whoever is signed in at that moment.
        EasyHttp.get(this).api(new MyFansApi().setUserId(UserSession.getInstance().getUserInfo().getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            // The counter is reset from data.getTotal() on every page, including each
                            // load more.
                            countView.setText(String.valueOf(data.getTotal()));
                            List<UserBean> userList = data.getData().getList();
                            updateList(isRefresh, userList, data.getTotal());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (!isRefresh) page--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // This runs on success and on failure, so the spinners stop even when the
                        // response carries no list.
                        finishRefresh();
                    }
                });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Closes load-more for this list until a refresh calls setNoMoreData(false) in updateList.
     */
    private void showNoMore() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * Puts a page into the adapter. A refresh replaces the contents with a new list holding the
     * page's items, and a load-more appends them. Paging closes when the page is empty or holds
     * fewer than 12 items. For example, a page of 12 keeps load-more open and a page of 11 closes
     * it.
     */
    private <T> void updateList(boolean isRefresh, List<T> list, int totalCount) {
        if (list != null) {
            if (isRefresh) {
                refreshLayout.setNoMoreData(false);
                adapter.clearData();
                // The page's items go into a new ArrayList before setData, so the adapter receives
                // a list separate from the response's own.
                List<T> dataList = new ArrayList<>();
                dataList.addAll(list);
                adapter.setData(dataList);
            } else {
                adapter.addData(list);
            }
        }
        // A null list changes nothing, neither the adapter nor the no-more-data state.
        if (list != null && list.size() == 0) {
            showNoMore();
        } else if (list != null && list.size() < 12) {
            showNoMore();
        }
    }
}
