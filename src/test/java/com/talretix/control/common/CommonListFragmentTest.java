/*
 * Checks that a subclass of CommonListFragment shows the adapter's rows in mRv and gets the row
 * position when one is tapped. Rows loads nothing in getData, supplies a two-string adapter and
 * records the tapped position.
 */
package com.talretix.control.common;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.fire.control.ui.personal.adapter.StringListAdapter;

import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;
import com.talretix.control.ContentKit;
import com.talretix.control.ui.AccountTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The shared list page that list screens extend. */
@RunWith(RobolectricTestRunner.class)
public class CommonListFragmentTest {

    /** A list screen: two rows, and the row tapped last. */
    public static final class Rows extends CommonListFragment<String> {
        /**
         * Stays -1 until a row is tapped.
         */
        int tapped = -1;

        @Override
        protected void getData() {
        }

        @Override
        protected AppAdapter setAdapter() {
            StringListAdapter adapter = new StringListAdapter(getContext());
            adapter.setData(new ArrayList<>(Arrays.asList("甲", "乙")));
            return adapter;
        }

        @Override
        protected void onItemClick(AppAdapter adapter, View itemView, int position) {
            tapped = position;
        }

        @Override
        protected String setTitle() {
            return "";
        }
    }

    @Test
    public void aTapOnARowReachesTheScreen() {
        AccountTests.freshStart();
        Rows rows = new Rows();
        ContentKit.host(rows);
        assertEquals(Arrays.asList("甲", "乙"), ContentKit.texts(rows.mRv, R.id.tv_q));
        rows.mRv.getChildAt(1).performClick();
        // Position 1 shows that the tap on the second row was passed through as its index.
        assertEquals(1, rows.tapped);
    }
}
