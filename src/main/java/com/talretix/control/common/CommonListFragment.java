/*
 * Base for paged list screens that pairs a SmartRefreshLayout with a WrapRecyclerView and keeps
 * every loaded item in mList. initView inflates an optional fixed view above the list, builds the
 * list through the subclass's layout manager, adapter and header hooks, then wires pull-to-refresh
 * and load-more. Both gestures end in refreshData, which moves pageNum and calls the subclass's
 * getData. The subclass passes each fetched page to upData, which appends it and decides when to
 * stop offering more pages. Item clicks are filtered for double taps before they reach the
 * abstract onItemClick.
 */
package com.talretix.control.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonListFragment<T> extends AppFragment<AppActivity> implements BaseAdapter.OnItemClickListener {

    /**
     * One-based page index: refreshData(true) sets it back to 1 and each load-more adds 1 before
     * getData runs.
     */
    protected int pageNum = 1;
    /**
     * Page length that upData compares against: a page shorter than this is treated as the last
     * one.
     */
    protected int pageSize = 10;


    protected SmartRefreshLayout mRrefresh;
    protected WrapRecyclerView mRv;

    protected View mHeaderView;
    /**
     * Whatever setAdapter() returns, kept here so the refresh, append and click paths all notify
     * and report the same instance.
     */
    protected AppAdapter mListAdapter;
    FrameLayout fl_fixed;
    protected View mHeaderFixedView;

    /**
     * Grows across pages and is emptied only by a full refresh; the adapter returned by setAdapter
     * is expected to show this list, because only notifyDataSetChanged is called here.
     */
    protected List<T> mList = new ArrayList();


    @Override
    protected int getLayoutId() {
        return R.layout.fc_common_list_fragment;
    }

    @Override
    protected void initView() {


        fl_fixed = findViewById(R.id.fl_fixed);
        // Runs before the list is set up, so a subclass's fixed view exists by the time initRv and
        // bindViews run.
        addFixedView(getFixedViewId());


        mRrefresh = findViewById(R.id.srl_content_refresh);
        mRv = findViewById(R.id.rv_content_list);

        //rv 初始化
        initRv();
        bindViews();
    }

    @Override
    protected void initData() {

    }

    protected void refreshData(boolean repeate) {
        // A full refresh also re-enables load-more, which setNoMoreData may have switched off on
        // an earlier page, and notifies the adapter so the cleared list is drawn before getData
        // returns.
        if (repeate) {
            pageNum = 1;
            mList.clear();
            mRrefresh.setNoMoreData(false);
            mListAdapter.notifyDataSetChanged();
        } else {
            pageNum++;
        }
        getData();
    }

    protected void upData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Example with pageSize 10: a page of 7 items, an empty page, or an empty list after the
        // append all stop load-more; a null page leaves the flag alone unless mList is empty.
        if (mList.size() == 0 || (list != null && list.size() == 0) || (list != null && list.size() < pageSize)) {
            setNoMoreData();
        }
        mListAdapter.notifyDataSetChanged();
    }

    protected abstract void getData();

    protected abstract AppAdapter setAdapter();

    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected int getHeaderViewId() {
        return 0;
    }

    protected int getFixedViewId() {
        return 0;
    }

    private void addFixedView(int fixedId) {
        if (fixedId <= 0)
            return;
        // Inflating against fl_fixed without attaching gives FrameLayout.LayoutParams, which the
        // cast below relies on; the view then takes fl_fixed's width and height before it is
        // added.
        mHeaderFixedView = LayoutInflater.from(getContext()).inflate(fixedId, fl_fixed, false);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHeaderFixedView.getLayoutParams();
        layoutParams.width = fl_fixed.getLayoutParams().width;
        layoutParams.height = fl_fixed.getLayoutParams().height;
        mHeaderFixedView.setLayoutParams(layoutParams);

        fl_fixed.addView(mHeaderFixedView);
    }

    private void addHeardView(int heardId) {
        if (heardId <= 0)
            return;
        // Inflated with no parent, so the header's root layout params from XML are not applied.
        mHeaderView = LayoutInflater.from(getContext()).inflate(heardId, null);
        mRv.addHeaderView(mHeaderView);
    }


    private void initRv() {
        mRv.setLayoutManager(setLayoutManager());
        mListAdapter = setAdapter();
        // The header is added after the adapter exists and before setAdapter, so the header and
        // the adapter are attached to mRv together.
        addHeardView(getHeaderViewId());
        mRv.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click that DoubleClickHelper reports as a rapid repeat is dropped; any other click is
        // passed on with this fragment's adapter.
        if (DoubleClickHelper.isOnDoubleClick()) {
            return;
        }
        onItemClick(mListAdapter, itemView, position);
    }

    protected abstract void onItemClick(AppAdapter adapter,View itemView, int position);

    private void bindViews() {

        mRrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData(true);
            }
        });
        mRrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshData(false);
            }
        });
        mRrefresh.setEnableAutoLoadMore(true);

    }

    protected void setNoMoreData() {
        mRrefresh.setNoMoreData(true);
        mRrefresh.finishLoadMoreWithNoMoreData();
    }

    protected void endRefreshList() {
        if (mRrefresh == null) {
            return;
        }
        // Passes 1 as the delay for both, so whichever gesture is running is closed; the null
        // check lets callers use it before initView or after the views are gone.
        mRrefresh.finishRefresh(1);
        mRrefresh.finishLoadMore(1);
    }

    protected void forbidRefreshList() {
        if (mRrefresh == null) {
            return;
        }
        mRrefresh.setEnableRefresh(false);
        mRrefresh.setEnableLoadMore(false);
    }

    protected void openRefreshList() {
        if (mRrefresh == null) {
            return;
        }
        mRrefresh.setEnableRefresh(true);
        mRrefresh.setEnableLoadMore(true);
    }

    protected abstract String setTitle();


}
