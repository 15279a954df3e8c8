package app.fire.control.ui.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.k0;

import c.i.c.d.g_2;

import app.util.ImageLoader;
import app.util.StringUtils;

import com.talretix.control.bean.UserBean;
import com.hjq.demo.R;

/**
 * 用户首页的
 * 粉丝 列表
 */
public final class FansListAdapter extends g_2<UserBean> {


    public FansListAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public FanViewHolder x(@k0 ViewGroup parent, int viewType) {
        return new FanViewHolder();
    }

    /**
     * The nickname goes into the view with id tv_title.
     */
    public final class FanViewHolder extends e_2 {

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
        public void T(int position) {
            UserBean bean = e0(position);
            nameText.setText(bean.getNickname());
            // An empty or null intro shows the placeholder. Setting text in both cases keeps a
            // reused row from showing the previous fan's intro.
            introText.setText(TextUtils.isEmpty(bean.getIntro()) ? "暂无简介" : StringUtils.fromHtml(bean.getIntro()));
            ImageLoader.load(avatar, bean.getFace());
        }
    }
}
