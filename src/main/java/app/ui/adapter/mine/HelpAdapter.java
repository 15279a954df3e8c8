package app.ui.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import b.b.k0;

import c.i.b.d_2;
import c.i.c.d.g_2;

import com.talretix.control.bean.HelpBean;
import com.hjq.demo.R;

/**
 * Binds each HelpBean to a single-line row that shows only its title.
 */
public final class HelpAdapter extends g_2<HelpBean> {

    public HelpAdapter(Context context) {
        super(context);
    }

    @k0
    @Override
    public HelpHolder x(@k0 ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and the fc_item_help layout.
        return new HelpHolder();
    }

    public final class HelpHolder extends d_2<d_2<?>.e_2>.e_2 {

        private final TextView titleView;

        private HelpHolder() {
            super(R.layout.fc_item_help);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void T(int position) {
            HelpBean helpBean = e0(position);
            titleView.setText(helpBean.getTitle());
        }
    }
}
