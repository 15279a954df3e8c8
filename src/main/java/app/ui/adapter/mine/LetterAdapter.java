/*
 * Lists private messages, each row showing the sender, the message text and an unread marker.
 * LetterHolder caches its title and marker views when the row is inflated. Each bind reads the
 * PersonalLetterBean for that position and updates both views.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.StringUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.PersonalLetterBean;
import com.hjq.demo.R;

public final class LetterAdapter extends AppAdapter<PersonalLetterBean> {

    public LetterAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LetterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LetterHolder();
    }

    public final class LetterHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final ImageView unreadView;

        private LetterHolder() {
            super(R.layout.fc_item_letter);
            titleView = findViewById(R.id.tv_title);
            unreadView = findViewById(R.id.iv_unread);
        }

        @Override
        public void onBindView(int position) {
            PersonalLetterBean item = getItem(position);
            // The message body goes through the HTML conversion helper and is joined after the
            // sender name with a colon.
            titleView.setText(item.getFromname() + ": " + StringUtils.fromHtml(item.getMsg()));
            // An isread value of 0 shows the marker; any other value hides it with GONE, so it
            // takes no layout space.
            unreadView.setVisibility(item.getIsread() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
