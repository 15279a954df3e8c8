/*
 * Base for paged list screens: it wraps a RecyclerView in a pull-to-refresh layout, numbers pages
 * from 1 and leaves fetching to the subclass. initView must run before initData, because it finds
 * the views, builds the adapter through createAdapter and installs the refresh and load-more
 * listeners that call reloadPage. initData then loads page 1. A subclass's requestData fetches the
 * page held in pageIndex and passes the result to showListData, which replaces the list on page 1,
 * appends on later pages, and ends paging when a page comes back shorter than pageSize. Item
 * clicks pass a double-click guard before reaching onItemChildClicked.
 */
package app.config;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.help.DeflateItemDecoration;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.app.AppAdapter;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends AppFragment<AppActivity>
        implements BaseAdapter.OnItemClickListener {
    public SmartRefreshLayout refreshLayout;
    public WrapRecyclerView recyclerView;
    public AppAdapter adapter;
    public FrameLayout statusContainer;
    public View headerView;
    public View footerView;
    /**
     * Current 1-based page. reloadPage resets it to 1 on refresh and increments it on load-more,
     * before requestData reads it.
     */
    public int pageIndex = 1;
    /**
     * A page that returns fewer items than this is treated as the last one.
     */
    public int pageSize = 10;

    /**
     * A zero or negative id means no header. Inflating against statusContainer without attaching
     * yields the FrameLayout layout params the cast below needs, and leaves the actual add to the
     * explicit addView call.
     */
    private void addHeaderView(int headerLayoutId) {
        if (headerLayoutId <= 0) {
            return;
        }
        headerView = LayoutInflater.from(getContext())
                .inflate(headerLayoutId, statusContainer, false);
        FrameLayout.LayoutParams params
                = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        params.width = statusContainer.getLayoutParams().width;
        params.height = statusContainer.getLayoutParams().height;
        headerView.setLayoutParams(params);
        statusContainer.addView(headerView);
    }

    /**
     * A zero or negative id means no footer; the inflated view is handed to the WrapRecyclerView
     * before the adapter is set.
     */
    private void addFooterView(int footLayoutId) {
        if (footLayoutId <= 0) {
            return;
        }
        footerView = LayoutInflater.from(getContext())
                .inflate(footLayoutId, null);
        recyclerView.addHeaderView(footerView);
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                reloadPage(false);
            }
        });
        // Lets load-more fire by itself when the list is scrolled to its end, without a pull.
        refreshLayout.setEnableAutoLoadMore(true);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        // The field keeps the inner adapter, so data calls such as setData and addData go to it
        // rather than to the animation wrapper set last.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        addFooterView(getFooterLayoutId());
        recyclerView.setAdapter(adapter);
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        // false animates every bind, not only the first appearance of each item.
        animationAdapter.setFirstOnly(false);
        recyclerView.addItemDecoration(new DeflateItemDecoration(1, 1, ContextCompat.getColor(getContext(), R.color.bg_color_f123)));
        // Replaces the adapter set above with the scale-in wrapper, which delegates to it, so the
        // view ends up showing the wrapper.
        recyclerView.setAdapter(animationAdapter);
    }

    @Override
    public void initData() {
        reloadPage(true);
    }

    @Override
    public void initView() {
        statusContainer = findViewById(R.id.fl_fixed);
        addHeaderView(getHeaderLayoutId());
        refreshLayout = findViewById(R.id.srl_content_refresh);
        recyclerView = findViewById(R.id.rv_content_list);
        setupRecyclerView();
        initRefreshListener();
    }

    public void addStatusView(View view) {
        if (view == null) {
            return;
        }
        statusContainer.addView(view);
    }

    /**
     * Ends both refresh and load-more after a 1 ms delay. Does nothing until initView has set
     * refreshLayout.
     */
    public void resetRefreshState() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh(1);
        refreshLayout.finishLoadMore(1);
    }

    public void disableRefreshAndLoad() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    public void enableRefreshAndLoad() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    public void reloadPage(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        requestData();
    }

    @Override
    public void onItemClick(RecyclerView rv, View v, int position) {
        // Returns early when DoubleClickHelper reports a repeated click, so onItemChildClicked is
        // not reached a second time.
        if (DoubleClickHelper.isOnDoubleClick()) {
            return;
        }
        onItemChildClicked(rv, adapter, v, position);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_common_list_fragment;
    }


    public void showNoMoreData() {
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Example with pageSize 10: page 1 returning 10 items clears the no-more-data flag, replaces
     * the list and leaves paging open; page 2 returning 4 items appends them and calls
     * showNoMoreData. A null list changes nothing and does not end paging.
     */
    public void showListData(List<T> list) {
        if (list != null) {
            if (pageIndex == 1) {
                refreshLayout.setNoMoreData(false);
                adapter.clearData();
                // Copies into a fresh list so the adapter does not keep the caller's list object.
                List<T> items = new ArrayList<>();
                items.addAll(list);
                adapter.setData(items);
            } else {
                adapter.addData(list);
            }
        }
        if (list != null && list.size() == 0
                || list != null && list.size() < pageSize) {
            showNoMoreData();
        }
    }

    public abstract String getListTitle();

    public abstract void requestData();

    /**
     * The default of 0 adds no header; override it to return a layout id to add one.
     * getFooterLayoutId works the same way.
     */
    public int getHeaderLayoutId() {
        return 0;
    }

    public int getFooterLayoutId() {
        return 0;
    }

    public abstract void onItemChildClicked(RecyclerView rv, AppAdapter adapter, View v, int position);

    public abstract AppAdapter createAdapter();
}
