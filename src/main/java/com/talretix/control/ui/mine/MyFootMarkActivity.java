/*
 * Shows the locally stored footprints from FootprintStore as one list with no paging, in the
 * reverse of the store's order, and opens each entry's URL in CommonWebActivity on tap. No request
 * is made: refresh and load-more only stop their indicators after 100 ms. The title bar's right
 * button asks for confirmation first. On confirm it empties both the adapter and FootprintStore,
 * then posts "show" on the "show_my_footprint_num" LiveEventBus channel.
 */
package com.talretix.control.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.ui.adapter.mine.FootprintAdapter;
import app.util.FootprintStore;
import com.talretix.control.help.DeflateItemDecoration;

import com.hjq.base.BaseDialog;
import com.hjq.demo.ui.dialog.MessageDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.MyFootprintBean;
import com.talretix.control.common.CommonWebActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.WrapRecyclerView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.util.ArrayList;
import java.util.Collections;

public final class MyFootMarkActivity extends AppActivity implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private FootprintAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_foot_mark;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);
        adapter = new FootprintAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The store's entries are copied into a new list before reversing, so Collections.reverse
        // changes only this copy. For example, a store order of A, B, C shows as C, B, A.
        ArrayList<MyFootprintBean> footprintBeanList = new ArrayList<>();
        footprintBeanList.addAll(FootprintStore.getFootprints());
        Collections.reverse(footprintBeanList);
        adapter.setData(footprintBeanList);
        // The whole store is shown at once, so load-more is closed right away.
        showNoMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // There is nothing to reload here. The delay only lets the refresh animation show before
        // it is stopped.
        postDelayed(() -> finishRefresh(), 100L);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(() -> finishLoadMore(), 100L);
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onRightClick(View v) {
        new MessageDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("您确定将足迹全部清除吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The adapter gets a new empty list and the store is cleared, so the
                        // screen and the stored footprints are emptied together.
                        adapter.setData(new ArrayList<>());
                        FootprintStore.clearFootprints();
                        // The event is posted after clearing, so any listener that reads
                        // FootprintStore finds it empty.
                        LiveEventBus.get("show_my_footprint_num").post("show");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View v, int position) {
        MyFootprintBean footprintBean = adapter.getItem(position);

        // Every entry opens its stored URL directly, with no type check like the one on the
        // favorites screen.
        CommonWebActivity.start(getContext(), footprintBean.getUrl());
    }

    private void showNoMore() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        refreshLayout.setNoMoreData(true);
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    private void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }
}
