package com.talretix.control.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import app.fire.control.ui.personal.adapter.FansListAdapter;
import app.util.UserSession;
import app.fire.control.widget.DividerDecoration;

import c.i.c.d.g_2;
import c.i.e.b_2;
import c.i.e.l.a_2;
import c.k.a.b.d.a.f_2;
import c.k.a.b.d.d.h_2;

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

/**
 * This screen lists the session user's fans. Only the page number is sent, so a page shorter than
 * 12 items marks the end.
 */
public final class MyFansActivity extends AppActivity implements h_2, c.i.b.d_2.c_2 {

    private TextView countView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private g_2 adapter;

    public int page = 1;

    @Override
    public int B0() {
        return R.layout.fc_act_my_fans;
    }

    @Override
    public void G0() {
        countView = findViewById(R.id.tv_count);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint("搜索姓名");
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.t0(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new FansListAdapter(this);
        adapter.T(this);
        recyclerView.Z1(new d.a.a.c.b_2());
        recyclerView.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));
        recyclerView.T1(adapter);
    }

    @Override
    public void D0() {
        loadFans(true);
    }

    @Override
    @c.i.c.c.d_2
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The cast is needed because the field is typed g_2. The items come from FansListAdapter
        // as UserBean.
        UserBean userBean = (UserBean) adapter.e0(position);
        QaPersonalDetailActivity.start(this,
                new UserInfo(userBean.getMid(), userBean.getNickname(), userBean.getFace()));
    }

    @Override
    public void onRefresh(@k0 f_2 refreshLayout) {
        S(() -> refresh(), 100L);
    }

    @Override
    public void onLoadMore(@k0 f_2 refreshLayout) {
        S(() -> loadMore(), 100L);
    }

    private void refresh() {
        loadFans(true);
    }

    private void loadMore() {
        loadFans(false);
    }

    private void loadFans(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        b_2.f(this).a(new MyFansApi().setUserId(UserSession.getInstance().getUserInfo().getUserid()).setPage(page))
                .s(new a_2<HttpData<UserRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserRootBean> data) {
                        super.onSucceed(data);
                        if (data != null && data.b() != null && data.b().getList() != null) {
                            // The counter is reset from data.g() on every page, including each
                            // load more.
                            countView.setText(String.valueOf(data.g()));
                            List<UserBean> userList = data.b().getList();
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

    /**
     * This runs from onEnd whether or not the request returned data, so both indicators always
     * stop.
     */
    private void finishRefresh() {
        refreshLayout.S();
        refreshLayout.h();
    }

    private void showNoMore() {
        refreshLayout.z();
        refreshLayout.b(true);
    }

    /**
     * On refresh the adapter gets its own copy of the list. On load more, the list is appended as
     * given.
     */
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
        // Any page with fewer than 12 items ends paging. For 24 fans, pages of 12 and 12 keep
        // paging open, and only an empty third page closes it.
        if (list != null && list.size() == 0) {
            showNoMore();
        } else if (list != null && list.size() < 12) {
            showNoMore();
        }
    }
}
