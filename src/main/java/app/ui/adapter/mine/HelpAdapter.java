/*
 * Renders help entries as a list of titles. For each row the adapter builds a HelpHolder that
 * inflates the help item layout and caches the title view; binding a position reads that HelpBean
 * and shows its title.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.HelpBean;
import com.hjq.demo.R;

public final class HelpAdapter extends AppAdapter<HelpBean> {

    public HelpAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HelpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelpHolder();
    }

    public final class HelpHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;

        private HelpHolder() {
            super(R.layout.fc_item_help);
            // Found once here, so each later bind only sets text on the cached view.
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            HelpBean helpBean = getItem(position);
            titleView.setText(helpBean.getTitle());
        }
    }
}
