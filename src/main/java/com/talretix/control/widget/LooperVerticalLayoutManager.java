package com.talretix.control.widget;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播垂直布局管理器
 *
 */
public class LooperVerticalLayoutManager extends RecyclerView.o {
    private static final String TAG = "LooperLayoutManager";

    // 用于标识是否是轮播模式
    private boolean looping = true;

    /**
     * 布局子 view：从顶部开始依次摆放，直到超出可见高度
     */
    @Override
    public void o1(RecyclerView.v recycler, RecyclerView.a0 state) {
        // Children are stacked from y=0 at their measured size. For example, heights 40 and 60
        // give tops 0 and 40.
        if (g0() <= 0) {
            return;
        }
        if (state.j()) {
            return;
        }

        // 将当前 views 临时分离并放入 scrap
        z(recycler);

        int offsetY = 0;

        for (int i = 0; i < g0(); i++) {
            View view = recycler.p(i);

            // 需要调用到 addView 方法才会显示 view
            e(view);
            // 测量 view
            R0(view, 0, 0);

            int w = a0(view);
            int h = Z(view);

            int l = 0;
            int t = offsetY;
            int r = l + w;
            int b = t + h;
            O0(view, l, t, r, b);

            // 不能超出屏幕
            offsetY += h;
            // The child that crosses e0() is still laid out, and stacking stops after it.
            if (offsetY > e0()) {
                break;
            }

        }
    }



    /**
     * 允许垂直滚动
     */
    @Override
    public boolean o() {
        return true;
    }


    /**
     * 默认 LayoutParams 为 WRAP_CONTENT
     */
    @Override
    public RecyclerView.LayoutParams K() {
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
    public int S1(int dy, RecyclerView.v recycler, RecyclerView.a0 state) {
        // Filling runs before the shift so a new child sits at the edge it scrolls into. Removal
        // runs after the shift so it tests the new positions.
        int travel = recycleAndFill(dy, recycler, state);

        // Zero travel means no shift and no removal.
        if (travel == 0) {
            return 0;
        }

        // The shift is applied opposite to dy.
        U0(travel * -1);

        removeOffscreenViews(dy, recycler, state);

        return travel;
    }

    /**
     * 在滚动方向上补充一个子 view，返回可滚动的距离
     */
    private int recycleAndFill(int dy, RecyclerView.v recycler, RecyclerView.a0 state) {

        // A dy of zero takes the backward branch.
        if (dy > 0) { // 手指上移列表往下滚动
            // 从列表底部开始滚动
            View bottomView = P(Q() - 1);
            if (bottomView == null) {
                return 0;
            }

            int position = s0(bottomView);
            // 底部还有空余空间时补充一个 view
            if (bottomView.getBottom() < e0()) {
                View next;
                if (position == g0() - 1) {
                    // 如果滚动到底部再往前滚，就是底部接上头部的轮播效果
                    if (looping) {
                        // Past the last position the list continues at 0. With five items, 4 is
                        // followed by 0.
                        next = recycler.p(0);
                    } else {
                        next = null;
                        // Without looping, the end yields zero travel, so the list stops at its
                        // last item.
                        dy = 0;
                    }
                } else {
                    next = recycler.p(++position);
                }
                if (next == null) {
                    return dy;
                }
                // 添加子布局
                e(next);
                // 计算布局大小，需要考虑分割线和decoration
                R0(next, 0, 0);
                int width = a0(next);
                int height = Z(next);
                // 按位置进行可视化绘制
                O0(next, 0, bottomView.getBottom()
                        , width, bottomView.getBottom() + height);


            }

        } else { // 手指下移列表往上滚动

            View topView = P(0);
            if (topView == null) {
                return 0;
            }

            int position = s0(topView);


            // A child is added above only when the top child's top is at or below 0, leaving room
            // above it.
            if (topView.getTop() >= 0) {
                // 滚动到顶部再往上滚，就是顶部接上底部的轮播效果
                View next;
                if (position == 0) {

                    if (looping) {
                        // Before position 0 comes the last position.
                        next = recycler.p(g0() - 1);
                    } else {
                        next = null;
                        dy = 0;
                    }
                } else {
                    next = recycler.p(--position);
                }


                if (next == null) {
                    return 0;
                }
                // 添加子布局
                f(next, 0);

                R0(next, 0, 0);
                int width = a0(next);
                int height = Z(next);

                // Placed flush above the old top child, ending at its top edge.
                O0(next, 0, topView.getTop() - height
                        , width, topView.getTop());


            }

        }


        return dy;
    }

    /**
     * 移除屏幕越界的子 view
     */
    private void removeOffscreenViews(int dy, RecyclerView.v recycler, RecyclerView.a0 state) {

        for (int i = 0; i < Q(); i++) {
            View child = P(i);
            if (child == null)
                continue;
            if (dy > 0) { // 手指上移列表往下滚动
                // 移除布局上面越界的view
                if (child.getBottom() < 0) {
                    F1(child, recycler);
                    Log.d(TAG, "循环: 移除 一个view  childCount=" + Q());
                }

            } else { // 手指下移列表往上滚动
                // 移除布局下面越界的view
                if (child.getTop() > e0()) {
                    F1(child, recycler);
                    Log.d(TAG, "循环: 移除 一个view  childCount=" + Q());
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
        // With looping off, both ends stop scrolling.
        this.looping = looping;
    }

}
