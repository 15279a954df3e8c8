package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import b.b.k0;

import c.i.b.d_2;
import c.i.c.d.g_2;

import com.talretix.control.bean.MyFootprintBean;
import com.hjq.demo.R;

/**
 * Rows for the footprint list, each showing the title of one MyFootprintBean.
 */
public final class FootprintAdapter extends g_2<MyFootprintBean> {

    public FootprintAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public FootprintHolder x(@k0 ViewGroup parent, int viewType) {
        // Every view type maps to the same holder, so the list has a single row layout.
        return new FootprintHolder();
    }

    public final class FootprintHolder extends d_2<d_2<?>.e_2>.e_2 {
        private final TextView titleView;

        private FootprintHolder() {
            super(R.layout.fc_item_my_footmark);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void T(int position) {
            titleView.setText(e0(position).getTitle());
        }
    }
}
