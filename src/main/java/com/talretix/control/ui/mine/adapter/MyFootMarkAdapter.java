/*
 * Shows MyFootprintBean entries as single-title rows inflated from fc_item_my_footmark, with the
 * AppAdapter base creating holders and passing the bound position to onBindView.
 */
package com.talretix.control.ui.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talretix.control.bean.MyFootprintBean;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class MyFootMarkAdapter extends AppAdapter<MyFootprintBean> {

    public MyFootMarkAdapter(Context context) {
        super(context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        
        private final TextView mTextView;
        
        private ViewHolder() {
            super(R.layout.fc_item_my_footmark);
            mTextView = findViewById(R.id.tv_title);
        }
        
        @Override
        public void onBindView(int position) {
            // The item is read fresh on each bind and the title overwritten, so a recycled row
            // shows the entry for its current position.
            mTextView.setText(getItem(position).getTitle());
        }
    }
}
