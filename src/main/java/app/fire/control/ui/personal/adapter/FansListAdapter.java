/*
 * Binds a user's fans, given as UserBean rows, into the fc_item_qa_fans layout with nickname,
 * intro and avatar. The holder finds its views once, and onBindView fills them for each position.
 */
package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.app.AppAdapter;

import app.util.ImageLoader;
import app.util.StringUtils;

import com.talretix.control.bean.UserBean;
import com.hjq.demo.R;

/**
 * 用户首页的
 * 粉丝 列表
 */
public final class FansListAdapter extends AppAdapter<UserBean> {


    public FansListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FanViewHolder();
    }

    public final class FanViewHolder extends ViewHolder {

        private final TextView nameText;
        private final TextView introText;
        private final ImageView avatar;

        private FanViewHolder() {
            super(R.layout.fc_item_qa_fans);
            nameText = findViewById(R.id.tv_title);
            introText = findViewById(R.id.tv_intro);
            avatar = findViewById(R.id.iv_avatar);

        }

        @Override
        public void onBindView(int position) {
            UserBean bean = getItem(position);
            nameText.setText(bean.getNickname());
            // A null or empty intro shows the fixed placeholder text; any other intro is rendered
            // through StringUtils.fromHtml.
            introText.setText(TextUtils.isEmpty(bean.getIntro()) ? "暂无简介" : StringUtils.fromHtml(bean.getIntro()));
            ImageLoader.load(avatar, bean.getFace());
        }
    }
}
