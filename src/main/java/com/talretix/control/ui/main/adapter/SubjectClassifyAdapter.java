/*
 * Shows ArticleCategoryBean entries as a navigation list in fc_item_head_line rows and marks one
 * selected entry by text colour. setSelectPosition stores the chosen index and redraws the list.
 * Each bind compares its own position with that index to choose text_color_main or text_color_333.
 */
package com.talretix.control.ui.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talretix.control.bean.ArticleCategoryBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * 类描述：专题的导航
 */

public final class SubjectClassifyAdapter extends AppAdapter<ArticleCategoryBean> {
    public SubjectClassifyAdapter(Context context) {
        super(context);
    }

    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelectPosition is called.
     */
    int selectPosition = -1;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full redraw is needed because both the previously selected row and the newly selected
        // row must change colour.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTvTitle;

        private ViewHolder() {
            super(R.layout.fc_item_head_line);
            mTvTitle = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            mTvTitle.setText(StringUtil.fromHtml(getItem(position).getTitle()));
            // A colour is set on both branches so that a recycled view that was highlighted is
            // reset. Example: after setSelectPosition(2), row 2 gets text_color_main and every
            // other row gets text_color_333.
            if (selectPosition == position) {
                mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_main));
            } else {
                mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_333));
            }

        }
    }
}
