/*
 * Lists PersonalLetterBean messages through the AppAdapter base; each row shows the sender name
 * and message text on one line, plus an unread marker whose visibility is set on every bind from
 * the item's read flag.
 */
package com.talretix.control.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretix.control.bean.PersonalLetterBean;
import com.talretix.control.utils.StringUtil;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class LetterAdapter extends AppAdapter<PersonalLetterBean> {

    public LetterAdapter(Context context) {
        super(context);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }
    
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        
        private final TextView mTvTitle;
        private final ImageView iv_unread;
        
        private ViewHolder() {
            super(R.layout.fc_item_letter);
            mTvTitle = findViewById(R.id.tv_title);
            iv_unread = findViewById(R.id.iv_unread);
        }
        
        @Override
        public void onBindView(int position) {
            PersonalLetterBean bean=getItem(position);
            // Sender and message are joined as "name: message", with the message passed through
            // StringUtil.fromHtml first.
            mTvTitle.setText(bean.getFromname()+": "+ StringUtil.fromHtml(bean.getMsg()));
            if (bean.getIsread()==0){
                iv_unread.setVisibility(View.VISIBLE); //0显示未读图标，否则隐藏
            }else {
                iv_unread.setVisibility(View.GONE);
            }
        }
    }
}
