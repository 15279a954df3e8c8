/*
 * Binds ranking rows, given as UserBean items, into the fc_rank_item layout with avatar, nickname
 * and a count. The holder finds its three views once, and onBindView fills them for each position.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.ImageLoader;

import com.talretix.control.bean.UserBean;
import com.hjq.demo.R;

/**
 * 排行榜 列表
 */
public final class RankListAdapter extends AppAdapter<UserBean> {

    public RankListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder();
    }

    public final class RankViewHolder extends ViewHolder {

        private final ImageView avatar;
        private final TextView nameText;
        private final TextView askCountText;

        private RankViewHolder() {
            super(R.layout.fc_rank_item);
            avatar = findViewById(R.id.iv_avatar);
            nameText = findViewById(R.id.tv_rank_name);
            askCountText = findViewById(R.id.tv_ask_num);

        }

        @Override
        public void onBindView(int position) {
            UserBean bean = getItem(position);
            ImageLoader.load(avatar, bean.getFace());
            nameText.setText(bean.getNickname());
            // The count is turned into text with String.valueOf before it is set, and the nickname
            // is shown as plain text.
            askCountText.setText(String.valueOf(bean.getCount()));
        }
    }
}
