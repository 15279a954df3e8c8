/*
 * Lists the users the signed-in user follows, loaded page by page from MyFollowApi into a
 * pull-to-refresh list, and lets each row be unfollowed. Refresh and load-more wait 100 ms, and
 * then loadFollows moves the page counter and requests that page for the current user. It stores
 * the total in followCount and hands the rows to updateList. A tap on a row's cancel button sends
 * FollowApi with that user's mid. On success the row is removed and followCount drops by one, so
 * the counter stays in step without a reload.
 */
package com.talretix.control.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.ui.adapter.mine.FansAdapter;
import app.util.UserSession;
import com.talretix.control.help.DeflateItemDecoration;

import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.UserBean;
import com.talretix.control.bean.UserRootBean;
import com.talretix.control.http.api.FollowApi;
import com.talretix.control.http.api.MyFollowApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.hjq.bar.TitleBar;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * This screen reuses the fans layout. initView changes the title and the count label, and each row has a
 * cancel-follow button.
 */
public final class MyFollowActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    private TextView countView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private AppAdapter adapter;

    /**
     * Page number of the last page requested. It is 1 after a refresh, goes up by one per
     * load-more, and goes back down when that load-more fails.
     */
    public int page = 1;

    /**
     * Total follows shown in countView. It is set from each page's total and lowered locally after
     * each successful unfollow.
     */
    public int followCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_fans;
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.tb_title);
        titleBar.setTitle("我的关注");
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("共关注");

        countView = findViewById(R.id.tv_count);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("搜索姓名");
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new FansAdapter(this);
        // Only taps on the tv_cancel_attention view inside a row go to onCancelClick. Other taps
        // on the row reach onItemClick.
        adapter.setOnChildClickListener(R.id.tv_cancel_attention, (recyclerView, itemView, position)-> onCancelClick(recyclerView, itemView, position));
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadFollows(true);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        UserBean userBean = (UserBean) adapter.getItem(position);
        QaPersonalDetailActivity.start(this,
                new UserInfo(userBean.getMid(), userBean.getNickname(), userBean.getFace()));
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        postDelayed(() -> refresh(), 100L);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        postDelayed(() -> loadMore(), 100L);
    }

    private void refresh() {
        loadFollows(true);
    }

    private void loadMore() {
        loadFollows(false);
    }

    private void loadFollows(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // For example, with pages 1 and 2 loaded, a load-more asks for page 3 for the session's
        // current user id.
        EasyHttp.get(this).api(new MyFollowApi().setUserId(UserSession.getInstance().getUserInfo().getUserid()).setPage(page))
                .request(new HttpCallback<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            // Each successful page, load-more included, overwrites followCount
                            // with the server total, which replaces any local decrements made
                            // since the last load.
                            followCount = data.getTotal();
                            countView.setText(String.valueOf(followCount));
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
                        // This runs on success and on failure, so both spinners stop even when no
                        // list arrives.
                        finishRefresh();
                    }
                });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void showNoMore() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    /**
     * A refresh replaces the adapter's contents with a copy of the page, and a load-more appends
     * the page. Paging closes when the page is empty or shorter than 12 items: 12 items keep it
     * open and 7 close it. A null list leaves everything unchanged.
     */
    private <T> void updateList(boolean isRefresh, List<T> list, int totalCount) {
        if (list != null) {
            if (isRefresh) {
                refreshLayout.setNoMoreData(false);
                adapter.clearData();
                List<T> dataList = new ArrayList<>();
                dataList.addAll(list);
                adapter.setData(dataList);
            } else {
                adapter.addData(list);
            }
        }
        if (list != null && list.size() == 0) {
            showNoMore();
        } else if (list != null && list.size() < 12) {
            showNoMore();
        }
    }

    private void onCancelClick(RecyclerView recyclerView, View itemView, int position) {
        // Only the position is passed on, because the view arguments are not needed to unfollow.
        cancelFollow(position);
    }

    private void cancelFollow(int position) {
        // When DoubleClickHelper.isOnDoubleClick(800) is true, nothing below runs, including the dialog.
        if (DoubleClickHelper.isOnDoubleClick(800)) return;
        showDialog();
        // The row's mid is read at tap time, and the success callback later removes the item at
        // this same position value.
        int mid = ((UserBean) adapter.getItem(position)).getMid();
        EasyHttp.post(this).api(new FollowApi().setToId(mid)).request(new HttpCallback<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                super.onSucceed(data);
                // A null response changes nothing here, and onEnd still hides the dialog.
                if (data == null) return;
                // Only a value of 1 from getCode() counts as success. Any other value passes getMessage() to toast
                // and leaves the list and count as they were.
                if (data.getCode() == 1) {
                    adapter.removeItem(position);
                    // The pre-decrement lowers followCount before it is shown. For example, 10
                    // becomes 9 both in the field and on screen.
                    countView.setText(String.valueOf(--followCount));
                } else {
                    toast(data.getMessage());
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // Hides the dialog from showDialog whether the request succeeded or failed.
                hideDialog();
            }

        });

    }

}
