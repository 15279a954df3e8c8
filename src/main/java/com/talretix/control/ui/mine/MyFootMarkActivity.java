package com.talretix.control.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import app.ui.adapter.mine.FootprintAdapter;
import app.util.FootprintStore;
import app.fire.control.widget.DividerDecoration;

import c.i.b.e_2;
import c.i.c.i.c.p;
import c.k.a.b.d.a.f_2;
import c.k.a.b.d.d.h_2;

import com.talretix.control.bean.MyFootprintBean;
import com.talretix.control.common.CommonWebActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.a.a.c.b_2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Footprints come from FootprintStore, with no network request. Refresh and load more only stop
 * their indicators.
 */
public final class MyFootMarkActivity extends AppActivity implements h_2, c.i.b.d_2.c_2 {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private FootprintAdapter adapter;

    @Override
    public int B0() {
        return R.layout.fc_act_my_foot_mark;
    }

    @Override
    public void G0() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.t0(this);
        recyclerView = findViewById(R.id.rv_content_list);
        adapter = new FootprintAdapter(this);
        adapter.T(this);
        recyclerView.Z1(new b_2());
        recyclerView.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));
        recyclerView.T1(adapter);
    }

    @Override
    public void D0() {
        // The entries are copied first, so the reverse acts on a new list and not on the one
        // getFootprints returns.
        ArrayList<MyFootprintBean> footprintBeanList = new ArrayList<>();
        footprintBeanList.addAll(FootprintStore.getFootprints());
        // The reverse puts the last stored footprint at the top.
        Collections.reverse(footprintBeanList);
        adapter.k0(footprintBeanList);
        // All footprints are shown at once, so paging is closed right away.
        showNoMore();
    }

    @Override
    public void onRefresh(@k0 f_2 refreshLayout) {
        S(() -> finishRefresh(), 100L);
    }

    @Override
    public void onLoadMore(@k0 f_2 refreshLayout) {
        S(() -> finishLoadMore(), 100L);
    }

    @c.i.c.c.d_2
    @Override
    public void onRightClick(View v) {
        new p.a_2(h0())
                .q0("温馨提示")
                .t0("您确定将足迹全部清除吗？")
                .l0(getString(R.string.common_confirm))
                .j0(getString(R.string.common_cancel))
                .r0(new p.b_2() {

                    @Override
                    public void b(e_2 dialog) {
                        // The shown list is emptied before the store is cleared. Then "show" is
                        // posted under "show_my_footprint_num" so observers of that key can
                        // update.
                        adapter.k0(new ArrayList<>());
                        FootprintStore.clearFootprints();
                        LiveEventBus.get("show_my_footprint_num").post("show");
                    }

                    // Cancel leaves both the list and the store as they were.
                    @Override
                    public void a(e_2 dialog) {

                    }
                }).e0();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View v, int position) {
        MyFootprintBean footprintBean = adapter.e0(position);

        CommonWebActivity.start(getContext(), footprintBean.getUrl());
    }

    private void showNoMore() {
        refreshLayout.z();
        refreshLayout.b(true);
    }

    private void finishRefresh() {
        refreshLayout.S();
    }

    private void finishLoadMore() {
        refreshLayout.h();
    }
}
