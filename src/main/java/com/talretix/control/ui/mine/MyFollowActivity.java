package com.talretix.control.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import app.ui.adapter.mine.FansAdapter;
import app.util.UserSession;
import app.fire.control.widget.DividerDecoration;

import c.i.c.d.g_2;
import c.i.c.h.f_2;
import c.i.e.b_2;
import c.i.e.l.a_2;
import c.k.a.b.d.d.h_2;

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
 * This screen reuses the fans layout. G0 changes the title and the count label, and each row has a
 * cancel-follow button.
 */
public final class MyFollowActivity extends AppActivity implements h_2, c.i.b.d_2.c_2 {

    private TextView countView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private g_2 adapter;

    public int page = 1;

    /**
     * This holds the count last sent by the server. It is lowered by one after each successful
     * unfollow so the label stays right without a reload.
     */
    public int followCount = 0;

    @Override
    public int B0() {
        return R.layout.fc_act_my_fans;
    }

    @Override
    public void G0() {
        TitleBar titleBar = findViewById(R.id.tb_title);
        titleBar.g0("我的关注");
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("共关注");

        countView = findViewById(R.id.tv_count);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("搜索姓名");
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.t0(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new FansAdapter(this);
        // A tap on tv_cancel_attention in a row goes to cancelFollow. A tap elsewhere on the row
        // goes to onItemClick.
        adapter.R(R.id.tv_cancel_attention, (recyclerView, itemView, position)-> onCancelClick(recyclerView, itemView, position));
        adapter.T(this);
        recyclerView.Z1(new d.a.a.c.b_2());
        recyclerView.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));
        recyclerView.T1(adapter);
    }

    @Override
    public void D0() {
        loadFollows(true);
    }

    @Override
    @c.i.c.c.d_2
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        UserBean userBean = (UserBean) adapter.e0(position);
        QaPersonalDetailActivity.start(this,
                new UserInfo(userBean.getMid(), userBean.getNickname(), userBean.getFace()));
    }

    @Override
    public void onRefresh(@k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> refresh(), 100L);
    }

    @Override
    public void onLoadMore(@k0 c.k.a.b.d.a.f_2 refreshLayout) {
        S(() -> loadMore(), 100L);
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
        b_2.f(this).a(new MyFollowApi().setUserId(UserSession.getInstance().getUserInfo().getUserid()).setPage(page))
                .s(new a_2<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.b() != null && data.b().getList() != null) {
                            followCount = data.g();
                            countView.setText(String.valueOf(followCount));
                            List<UserBean> userList = data.b().getList();
                            // A refresh overwrites followCount with the server value, which
                            // replaces any local decrements.
                            updateList(isRefresh, userList, data.g());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        finishRefresh();
                    }
                });
    }

    private void finishRefresh() {
        refreshLayout.S();
        refreshLayout.h();
    }

    private void showNoMore() {
        refreshLayout.z();
        refreshLayout.b(true);
    }

    private <T> void updateList(boolean isRefresh, List<T> list, int totalCount) {
        if (list != null) {
            if (isRefresh) {
                refreshLayout.b(false);
                adapter.Y();
                List<T> dataList = new ArrayList<>();
                dataList.addAll(list);
                adapter.k0(dataList);
            } else {
                adapter.V(list);
            }
        }
        // Same rule as the fans screen: a page with fewer than 12 items, empty included, ends
        // paging.
        if (list != null && list.size() == 0) {
            showNoMore();
        } else if (list != null && list.size() < 12) {
            showNoMore();
        }
    }

    private void onCancelClick(RecyclerView recyclerView, View itemView, int position) {
        cancelFollow(position);
    }

    private void cancelFollow(int position) {
        // When f_2.b(800) is true, nothing below runs, including the dialog.
        if (f_2.b(800)) return;
        showDialog();
        // The user id is read now. The callback later removes the row at this same captured
        // position.
        int mid = ((UserBean) adapter.e0(position)).getMid();
        b_2.j(this).a(new FollowApi().setToId(mid)).s(new a_2<HttpData<String>>(this) {

            @Override
            public void onSucceed(HttpData<String> data) {
                super.onSucceed(data);
                if (data == null) return;
                // Only a value of 1 from a() counts as success. Any other value passes d() to C
                // and leaves the list and count as they were.
                if (data.a() == 1) {
                    adapter.i0(position);
                    // The decrement happens before the value is shown, so a count of 10 shows 9
                    // after the row is removed.
                    countView.setText(String.valueOf(--followCount));
                } else {
                    C(data.d());
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                hideDialog();
            }

        });

    }

}
