/*
 * Turns a RecyclerView into a self-advancing ticker. startPolling posts AutoPollTask every five
 * seconds, and each run smooth-scrolls a few items further using the SlowSmoothScroller stored as
 * the view's tag, then posts itself again. A press on the list pauses the cycle, a release
 * restarts it, and detaching from the window stops it. The view and the task share the polling and
 * resumable flags, which the task reads on each run to decide whether to go on. TextPollAdapter
 * pairs with this by reporting an endless item count and wrapping positions onto its list, so the
 * scroll never reaches an end.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.hjq.demo.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 填充轮播列表
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * AutoPollTask stops posting itself as soon as this is false.
     */
    private boolean polling;
    /**
     * Set by startPolling. A touch release restarts polling only when this is true, so touching a
     * list whose polling was never started does not start it.
     */
    private boolean resumable;
    private static final long POLL_DELAY_MS = 5000L;
    /**
     * There is a single task instance, and both startPolling and run post this same object, which
     * is why removeCallbacks in stopPolling can cancel it.
     */
    public AutoPollTask pollTask = new AutoPollTask(this);

    public void startPolling() {
        // Cancelling first keeps at most one pending post, so calling this again restarts the
        // five-second wait instead of stacking extra scrolls.
        stopPolling();
        this.resumable = true;
        this.polling = true;
        this.postDelayed(this.pollTask, POLL_DELAY_MS);
    }

    public void stopPolling() {
        this.polling = false;
        this.removeCallbacks(this.pollTask);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued task so it stops firing for a view that has left the window.
        this.stopPolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // A press pauses auto-scrolling so it does not fight the user's drag.
                if (this.polling) {
                    this.stopPolling();
                }
                break;
            default:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Release restarts the full five-second delay from this moment.
                if (this.resumable) {
                    this.startPolling();
                }

        }

        // The event is always passed on, so normal scrolling and clicks still work.
        return super.onTouchEvent(event);
    }

    public AutoPollRecyclerView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 慢速滑动适配
     */
    public static class SlowSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

        /**
         * 值越大，滑动越慢
         */
        public static final float MILLISECONDS_PER_INCH = 360.0F;

        public  SlowSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        {
            // At 480 dpi this gives 0.75, which is 360 ms for each inch of travel.
            return MILLISECONDS_PER_INCH/displayMetrics.densityDpi ;
        }


    }

    public static class AutoPollTask implements Runnable{
        private final WeakReference<AutoPollRecyclerView> viewRef;

        /**
         * Target position for the next smooth scroll. A value of -1 marks a fresh start.
         */
        public int scrollOffset = -1;
        private int offsetPx;
        public AutoPollTask(AutoPollRecyclerView view ){
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // Stops without posting again if the view has been collected or polling is off.
            if(view != null && view.polling && view.resumable){
                if(offsetPx == 0){
                    offsetPx = (int)view.getContext().getResources().getDimension(com.hjq.base.R.dimen.dp_72);
                }

                // Example after a reset: -1 becomes 3. With item 0 first visible, 0 differs from
                // 3, so the target becomes 4.
                scrollOffset += 4;
                // The task scrolls only when the tag holds a SlowSmoothScroller, and the layout
                // manager is then cast to LinearLayoutManager. Without that tag it just posts
                // itself again.
                if(view.getTag() != null && view.getTag() instanceof AutoPollRecyclerView.SlowSmoothScroller) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                    int visiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // 以当前可见位置为基准，向后滚动 4 项
                    if (visiblePosition != scrollOffset) {
                        scrollOffset = visiblePosition + 4;
                    }

                    SlowSmoothScroller tag = (SlowSmoothScroller) view.getTag();
                    // The same scroller object is reused for every step, and only its target
                    // changes.
                    tag.setTargetPosition(scrollOffset);
                    view.getLayoutManager().startSmoothScroll(tag);
                }

                // Posting again here keeps the cycle going. It sits outside the tag check, so
                // polling continues even while no scroller is set.
                view.postDelayed(view.pollTask,POLL_DELAY_MS);

            }
        }
    }

    /**
     * The next run counts from -1 again, as it does at first start.
     */
    public void resetPollTask(){
        if(pollTask != null){
            pollTask.scrollOffset = -1;
        }
    }

    /**
     * 轮播列表适配器
     */
    public static class TextPollAdapter extends RecyclerView.Adapter<TextPollAdapter.TextPollViewHolder> {
        /**
         * Kept by reference, not copied.
         */
        private final List<String> items;

        public TextPollAdapter(List<String> list) {
            this.items = list;
        }

        @Override
        public TextPollAdapter.TextPollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_item_auto_poll, parent, false);
            return new TextPollAdapter.TextPollViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TextPollAdapter.TextPollViewHolder holder, int position) {
            // 取模实现循环效果
            String item = this.items.get(position % this.items.size());
            // With 3 items, position 7 maps to index 1.
            holder.titleView.setText(item);
        }

        // 返回一个足够大的值，以达到轮播的效果
        @Override
        public int getItemCount() {
            // An empty list reports 0, so onBindViewHolder never takes a modulo by zero.
            return items.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        public class TextPollViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TextPollViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
