/*
 * Fills a list with generated placeholder text rows, with no network involved. Pull-to-refresh
 * resets the list to one batch of 20, and pull-up loading appends batches until 100 rows exist.
 * Each gesture waits one second, then edits the adapter and ends the matching indicator. Tapping a
 * row shows its text as a toast.
 */
package com.talretix.control.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.talretix.control.help.DeflateItemDecoration;
import app.fire.control.ui.personal.adapter.StringListAdapter;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 *   desc   : 我的题库
 */
public final class MyQuestionBankActivity extends AppActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private StringListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_question_bank;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new StringListAdapter(this);
        adapter.setOnItemClickListener(this);

        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The first batch is numbered from 0 because the adapter is still empty here.
        adapter.addData(createItems());
    }

    /**
     * Numbering continues from the current item count: with 40 rows shown, the batch holds rows 40
     * to 59. The loop bound stays fixed because the new rows are only added to the adapter after
     * the list is returned.
     */
    private List<String> createItems() {
        List<String> list = new ArrayList<>();
        for (int i = adapter.getItemCount(); i < adapter.getItemCount() + 20; i++) {
            list.add("我是第" + i + "条目");
        }

        return list;
    }

    /**
     * 上拉加载
     */
    private void loadMoreItems() {
        adapter.addData(createItems());
        refreshLayout.finishLoadMore();


        // Starting from 20 rows, the fourth load reaches 100 and the footer switches to
        // no-more-data.
        refreshLayout.setNoMoreData(adapter.getItemCount() >= 100);
    }

    /**
     * 下拉刷新
     */
    private void refreshItems() {
        // Clearing first makes createItems start numbering at 0 again.
        adapter.clearData();
        adapter.addData(createItems());
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both gestures run their handler one second later through postDelayed.
        postDelayed(this::refreshItems, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::loadMoreItems, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String s = adapter.getItem(position);
        toast(s);
    }
}
