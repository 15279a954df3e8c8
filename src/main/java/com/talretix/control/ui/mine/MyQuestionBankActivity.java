package com.talretix.control.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;

import c.client.app.widget.DividerDecoration;
import c.i.app.ui.adapter.QuestionBankAdapter;
import c.i.base.BaseAdapter;
import c.k.a.b.d.a.f_2;
import c.k.a.b.d.d.h_2;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.a.a.c.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 *   desc   : 我的题库
 */
public final class MyQuestionBankActivity extends AppActivity
        implements h_2, BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private QuestionBankAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_question_bank;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.t0(this);
        recyclerView = findViewById(R.id.rv_content_list);

        adapter = new QuestionBankAdapter(this);
        adapter.setOnItemClickListener(this);

        recyclerView.Z1(new b_2());
        recyclerView.o(new DividerDecoration(1, 1, b.i.c.c_2.e(getContext(), R.color.bg_color_f123)));
        recyclerView.T1(adapter);
    }

    @Override
    public void initData() {
        adapter.addAll(createItems());
    }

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
        adapter.append(createItems());
        refreshLayout.h();

        adapter.setHasMore(adapter.getItemCount() >= 100);

        refreshLayout.b(adapter.hasMore());
    }

    /**
     * 下拉刷新
     */
    private void refreshItems() {
        adapter.clear();
        adapter.addAll(createItems());
        refreshLayout.S();
    }

    @Override
    public void onRefresh(@k0 f_2 refreshLayout) {
        postDelayed(this::refreshItems, 1000);
    }

    @Override
    public void onLoadMore(@k0 f_2 refreshLayout) {
        postDelayed(this::loadMoreItems, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String s = (String) adapter.getItem(position);
        toast(s);
    }
}
