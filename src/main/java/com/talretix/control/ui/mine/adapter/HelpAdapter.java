/*
 * Shows a list of HelpBean items, one title per row, through the AppAdapter base:
 * onCreateViewHolder makes a holder that inflates fc_item_help, and onBindView fills its title
 * from the item at the bound position.
 */
package com.talretix.control.ui.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.HelpBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class HelpAdapter extends AppAdapter<HelpBean> {

    public HelpAdapter(Context context) {
        super(context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    /**
     * Each row gets one holder; its title view is looked up once at construction and reused on
     * every bind.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        
        private final TextView mTvTitle;
        
        private ViewHolder() {
            super(R.layout.fc_item_help);
            mTvTitle = findViewById(R.id.tv_title);
        }
        
        @Override
        public void onBindView(int position) {
            mTvTitle.setText(getItem(position).getTitle());
        }
    }
}
