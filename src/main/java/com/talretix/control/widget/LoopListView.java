/*
 * Shows articles in a vertically auto-scrolling list. It uses an AutoPollRecyclerView with a
 * LinearLayoutManager, a SlowSmoothScroller as its tag, and ArticlePollAdapter, which repeats the
 * article list endlessly. Polling follows the home page through the home_page_resume event: true
 * restarts it and false stops it. setArticles swaps the data, resets the scroll target and
 * restarts polling. While a finger is down on this view, the parent is asked not to intercept
 * touches. ArticleLoopAdapter binds the same item layout through AppAdapter, without wrapping
 * positions.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;
import app.util.ImageLoader;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.common.CommonWebActivity;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.widget.layout.SimpleLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LoopListView extends SimpleLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout moreContainer;
    private AutoPollRecyclerView pollList;
    private ArticlePollAdapter adapter;
    /**
     * This same list object is passed to ArticlePollAdapter, and replaceItems refills it in place,
     * so it mirrors the adapter's data.
     */
    private List<ArticleBean> articles = new ArrayList<>();

    public LoopListView(Context context) {
        super(context);
        init(context, null);
    }

    public LoopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoopListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LoopListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.fc_layout_loop_list, this, true);

        moreContainer = findViewById(R.id.ll_more);
        pollList = findViewById(R.id.rv_auto);

        moreContainer.setOnClickListener(this);
        //利用RecylerView实现轮播效果
        pollList.setLayoutManager(new LinearLayoutManager(getContext()));
        // AutoPollTask scrolls only when the tag is a SlowSmoothScroller, so this tag is what
        // turns auto-scrolling on.
        pollList.setTag(new AutoPollRecyclerView.SlowSmoothScroller(getContext()));
        adapter = new ArticlePollAdapter(articles);
        pollList.setAdapter(adapter);
        // 观察首页是否处于前台
        LiveEventBus.get("home_page_resume", Boolean.class)
                .observe((BaseActivity) getContext(), resumed -> {
                    // The cast above requires the context to be a BaseActivity, and that
                    // activity's lifecycle governs this observation.
                    onResumeChanged(resumed);
                });
    }

    @Override
    public void onClick(View view) {

    }


    private void onResumeChanged(Boolean resumed) {
        if (resumed) {
            // Restarting means the next step comes a full five seconds after the page resumes.
            pollList.stopPolling();
            pollList.startPolling();
        } else {
            pollList.stopPolling();
        }
    }


    /**
     * Set data through this method rather than the list field, so the adapter is notified and the
     * scroll target is rebased.
     */
    public void setArticles(List<ArticleBean> articles) {
        adapter.replaceItems(articles);//更改适配器中的数据集合
        pollList.resetPollTask();//重置滚动位置
        pollList.stopPolling();
        pollList.startPolling();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = this.getParent();
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(parent != null) {
                    // Keeps ancestors from taking over the gesture until the finger lifts or the
                    // gesture is cancelled.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
        }

        // The event still reaches the layout's own handling.
        return super.onTouchEvent(event);
    }

    public class ArticleLoopAdapter extends AppAdapter<ArticleBean> {

        public ArticleLoopAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ArticleLoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleLoopViewHolder();
        }

        public final class ArticleLoopViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView titleView;
            private final TextView nameView;
            private final TextView timeView;
            private final RoundedImageView avatarView;

            private ArticleLoopViewHolder() {
                super(R.layout.fc_item_loop_list);
                titleView = findViewById(R.id.tv_title);
                nameView = findViewById(R.id.tv_user_name);
                timeView = findViewById(R.id.tv_time);
                avatarView = findViewById(R.id.iv_avatar);
            }

            @Override
            public void onBindView(int position) {
                // Uses the position as given, without the wrap-around that ArticlePollAdapter
                // applies.
                ArticleBean articleBean = ArticleLoopAdapter.this.getItem(position);
                ImageLoader.load(avatarView,articleBean.getFace());
                titleView.setText(articleBean.getTitle());
                nameView.setText(articleBean.getWriter());
                timeView.setText(articleBean.getPublishDateStr());
            }
        }
    }

    public class ArticlePollAdapter extends RecyclerView.Adapter<ArticlePollAdapter.ArticleViewHolder> {
        /**
         * The same list object as the outer articles field.
         */
        private List<ArticleBean> articles;
        public ArticlePollAdapter(List<ArticleBean> list) {
           this.articles = list;
        }

        private void openArticle(ArticleBean articleBean, View view) {
            // Opens the article's URL in CommonWebActivity. The view argument is not used.
            CommonWebActivity.start(getContext(), articleBean.getUrl());
        }

        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_item_loop_list, parent, false);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, int position) {
            // getItemCount is Integer.MAX_VALUE even with no articles, so this guard avoids a
            // modulo by zero and leaves the row unbound when the list is empty. Example: with 5
            // articles, position 12 shows index 2.
            if(this.articles.size() > 0 && holder.authorView != null) {
                ArticleBean articleBean = this.articles.get(position % this.articles.size());
                // 设置头像
                ImageLoader.load(holder.avatarView,articleBean.getFace());
                holder.titleView.setText(articleBean.getTitle());
                holder.authorView.setText(articleBean.getWriter());
                holder.timeView.setText(articleBean.getPublishDateStr());
                // The listener is replaced on each bind, so a recycled row opens the article it
                // currently shows.
                holder.rootView.setOnClickListener((v) -> {
                    // 打开对应文章
                    openArticle(articleBean, v);
                });
            }

        }

        @Override
        public int getItemCount() {
            // Always endless, even for an empty list. onBindViewHolder handles that case.
            return Integer.MAX_VALUE;
        }

        public void replaceItems(List<ArticleBean> ts) {
            // clear followed by addAll keeps the same list object that the outer field refers to.
            articles.clear();
            articles.addAll(ts);
            notifyDataSetChanged();
        }

        public class ArticleViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final TextView authorView;
            private final TextView timeView;
            private final RoundedImageView avatarView;
            private final View rootView;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                titleView = itemView.findViewById(R.id.tv_title);
                authorView = itemView.findViewById(R.id.tv_user_name);
                timeView = itemView.findViewById(R.id.tv_time);
                avatarView = itemView.findViewById(R.id.iv_avatar);
            }
        }
    }
}
