/*
 * Lays out RecyclerView children in a single vertical column and scrolls them by hand, wrapping
 * from the last item back to the first, and the reverse, while looping is on. onLayoutChildren
 * stacks items from the top until the height is filled. scrollVerticallyBy then adds at most one
 * view at the edge being revealed, shifts every child by the travel, and recycles children that
 * have left the screen. With looping off, scrolling stops at either end by returning zero travel.
 */
package com.talretix.control.widget;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播垂直布局管理器
 *
 */
public class LooperVerticalLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "LooperLayoutManager";

    // 用于标识是否是轮播模式
    private boolean looping = true;

    /**
     * 布局子 view：从顶部开始依次摆放，直到超出可见高度
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears every child and lays nothing out.
        if (getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Pre-layout passes are ignored. Only the real layout pass places views.
        if (state.isPreLayout()) {
            return;
        }

        // 将当前 views 临时分离并放入 scrap
        detachAndScrapAttachedViews(recycler);

        // Top edge of the next child. Each child starts at x = 0 and takes its measured width.
        int offsetY = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);

            // 需要调用到 addView 方法才会显示 view
            addView(view);
            // 测量 view
            measureChildWithMargins(view, 0, 0);

            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);

            int l = 0;
            int t = offsetY;
            int r = l + w;
            int b = t + h;
            layoutDecorated(view, l, t, r, b);

            // 不能超出屏幕
            offsetY += h;
            // The child that crosses getHeight() is still laid out, and stacking stops after it.
            if (offsetY > getHeight()) {
                break;
            }

        }
    }



    /**
     * 允许垂直滚动
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }


    /**
     * 默认 LayoutParams 为 WRAP_CONTENT
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 滚动处理
     * 1. 在滚动方向上补充子控件
     * 2. 平移子控件
     * 3. 回收越界子控件
     * <p>
     * return：实际滚动的距离
     */

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // travel is either dy unchanged or 0, never a partial distance.
        int travel = recycleAndFill(dy, recycler, state);

        if (travel == 0) {
            return 0;
        }

        // Children move against the scroll direction: scrolling down by 20 lifts every child by 20
        // pixels.
        offsetChildrenVertical(travel * -1);

        // Recycling runs after the shift, so it judges children at their new positions.
        removeOffscreenViews(dy, recycler, state);

        return travel;
    }

    /**
     * 在滚动方向上补充一个子 view，返回可滚动的距离
     */
    private int recycleAndFill(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // A dy of zero takes the else branch below.
        if (dy > 0) { // 手指上移列表往下滚动
            // 从列表底部开始滚动
            View bottomView = getChildAt(getChildCount() - 1);
            if (bottomView == null) {
                return 0;
            }

            int position = getPosition(bottomView);
            // 底部还有空余空间时补充一个 view
            if (bottomView.getBottom() < getHeight()) {
                View next;
                // At the last position, the next view is position 0 when looping. Otherwise dy
                // becomes 0 and the scroll does not move.
                if (position == getItemCount() - 1) {
                    // 如果滚动到底部再往前滚，就是底部接上头部的轮播效果
                    if (looping) {
                        next = recycler.getViewForPosition(0);
                    } else {
                        next = null;
                        dy = 0;
                    }
                } else {
                    next = recycler.getViewForPosition(++position);
                }
                if (next == null) {
                    // dy is 0 on this path.
                    return dy;
                }
                // 添加子布局
                addView(next);
                // 计算布局大小，需要考虑分割线和decoration
                measureChildWithMargins(next, 0, 0);
                int width = getDecoratedMeasuredWidth(next);
                int height = getDecoratedMeasuredHeight(next);
                // 按位置进行可视化绘制
                layoutDecorated(next, 0, bottomView.getBottom()
                        , width, bottomView.getBottom() + height);


            }

        } else { // 手指下移列表往上滚动

            View topView = getChildAt(0);
            if (topView == null) {
                return 0;
            }

            int position = getPosition(topView);


            // A top edge at or below zero leaves the area above uncovered, so one view is inserted
            // above it.
            if (topView.getTop() >= 0) {
                // 滚动到顶部再往上滚，就是顶部接上底部的轮播效果
                View next;
                if (position == 0) {

                    if (looping) {
                        next = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        next = null;
                        dy = 0;
                    }
                } else {
                    next = recycler.getViewForPosition(--position);
                }


                if (next == null) {
                    // Reached only with looping off at position 0, so there is no travel.
                    return 0;
                }
                // 添加子布局
                addView(next, 0);

                // The view was inserted at index 0, which keeps child order top to bottom.
                // getChildAt(0) and the last child rely on that order.
                measureChildWithMargins(next, 0, 0);
                int width = getDecoratedMeasuredWidth(next);
                int height = getDecoratedMeasuredHeight(next);

                layoutDecorated(next, 0, topView.getTop() - height
                        , width, topView.getTop());


            }

        }


        // Whenever a child exists, the full requested dy is returned, whether or not a view was
        // added.
        return dy;
    }

    /**
     * 移除屏幕越界的子 view
     */
    private void removeOffscreenViews(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Only the side being scrolled away from is checked. For dy greater than 0, children
        // entirely above the top are dropped; otherwise, children entirely below the bottom are
        // dropped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null)
                continue;
            if (dy > 0) { // 手指上移列表往下滚动
                // 移除布局上面越界的view
                if (child.getBottom() < 0) {
                    removeAndRecycleView(child, recycler);
                    Log.d(TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                }

            } else { // 手指下移列表往上滚动
                // 移除布局下面越界的view
                if (child.getTop() > getHeight()) {
                    removeAndRecycleView(child, recycler);
                    Log.d(TAG, "循环: 移除 一个view  childCount=" + getChildCount());
                }

            }

        }

    }

    /**
     * 设置是否循环滚动
     *
     * @param looping
     */
    public void setLooping(boolean looping) {
        // Takes effect on the next scroll. The current layout is not rebuilt.
        this.looping = looping;
    }

}
