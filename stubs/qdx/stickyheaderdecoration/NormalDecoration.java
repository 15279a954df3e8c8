/*
 * Stand-in for the sticky header ItemDecoration (qdx.stickyheaderdecoration, served by no registry):
 * items are grouped by getHeaderName(position); a header is drawn above the first item of each group,
 * the current group's header sticks to the top, and a tap on a header reports the group's first position.
 */
package qdx.stickyheaderdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public interface OnDecorationHeadDraw {
        View getHeaderView(int position);
    }

    public interface OnHeaderClickListener {
        void headerClick(int position);
    }

    private OnDecorationHeadDraw headDraw;
    private OnHeaderClickListener headerClickListener;
    private final Map<Integer, View> headerViews = new HashMap<>();
    /** header tops drawn in the last pass: first position of the group -> top */
    private final Map<Integer, Integer> drawnHeaders = new HashMap<>();
    private GestureDetector gestureDetector;

    public abstract String getHeaderName(int position);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw headDraw) {
        this.headDraw = headDraw;
        headerViews.clear();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    private boolean isGroupStart(int position) {
        if (position == 0) {
            return true;
        }
        String name = getHeaderName(position);
        return name != null && !name.equals(getHeaderName(position - 1));
    }

    private View header(RecyclerView parent, int position) {
        View view = headerViews.get(position);
        if (view == null && headDraw != null) {
            view = headDraw.getHeaderView(position);
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headerViews.put(position, view);
        }
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !isGroupStart(position)) {
            return;
        }
        View header = header(parent, position);
        if (header != null) {
            outRect.top = header.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        attachClicks(parent);
        drawnHeaders.clear();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean sticky = i == 0;
            if (!sticky && !isGroupStart(position)) {
                continue;
            }
            int first = position;
            while (first > 0 && !isGroupStart(first)) {
                first--;
            }
            View header = header(parent, first);
            if (header == null) {
                continue;
            }
            int height = header.getMeasuredHeight();
            int top = sticky ? Math.max(0, child.getTop() - height) : child.getTop() - height;
            if (sticky && position + 1 < state.getItemCount() && isGroupStart(position + 1)) {
                // the next group's header pushes this one up
                top = Math.min(top, child.getBottom() - height);
            }
            c.save();
            c.translate(0, top);
            header.draw(c);
            c.restore();
            drawnHeaders.put(first, top);
        }
    }

    private void attachClicks(RecyclerView parent) {
        if (gestureDetector != null) {
            return;
        }
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (Map.Entry<Integer, Integer> entry : drawnHeaders.entrySet()) {
                    View header = headerViews.get(entry.getKey());
                    int top = entry.getValue();
                    if (header != null && e.getY() >= top && e.getY() < top + header.getMeasuredHeight()) {
                        if (headerClickListener != null) {
                            headerClickListener.headerClick(entry.getKey());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return gestureDetector.onTouchEvent(e);
            }
        });
    }
}
