/*
 * Lists users, each row showing a nickname, a short introduction and an avatar. Each FansHolder
 * inflates the row layout and caches its three views in the constructor. onBindView then reads the
 * UserBean at the given position from the outer adapter and fills those views, so recycled rows
 * are simply rebound.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ImageLoader;
import app.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.UserBean;
import com.hjq.demo.R;

public final class FansAdapter extends AppAdapter<UserBean> {

    public FansAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FansHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansHolder();
    }

    public final class FansHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final TextView introView;
        private final ImageView avatarView;

        private FansHolder() {
            super(R.layout.fc_item_my_fans);
            titleView = findViewById(R.id.tv_title);
            introView = findViewById(R.id.tv_intro);
            avatarView = findViewById(R.id.iv_avatar);
        }

        @Override
        public void onBindView(int position) {
            UserBean item = getItem(position);
            titleView.setText(item.getNickname());
            // A null or empty intro shows a fixed placeholder text; otherwise the intro is treated
            // as HTML and converted before display.
            introView.setText(TextUtils.isEmpty(item.getIntro()) ? "暂无简介" : StringUtils.fromHtml(item.getIntro()));
            ImageLoader.load(avatarView, item.getFace());
        }
    }
}
