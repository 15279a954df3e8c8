/*
 * Displays the user's footprint records as a plain list of titles. The adapter makes one
 * FootprintHolder per row; the holder finds its title view once, and each bind writes the title of
 * the item at the bound position.
 */
package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;

import com.talretix.control.bean.MyFootprintBean;
import com.hjq.demo.R;

public final class FootprintAdapter extends AppAdapter<MyFootprintBean> {

    public FootprintAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public FootprintHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FootprintHolder();
    }

    public final class FootprintHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView titleView;

        private FootprintHolder() {
            super(R.layout.fc_item_my_footmark);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            // getItem reads from the outer adapter's data, so position must be within its current
            // list.
            titleView.setText(getItem(position).getTitle());
        }
    }
}
