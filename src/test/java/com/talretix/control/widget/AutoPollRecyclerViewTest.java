/*
 * Builds a RecyclerView by hand with LooperVerticalLayoutManager and a TextPollAdapter over a list
 * the test owns, and lays it out at a fixed size. It then empties that list, notifies the adapter
 * and lays out again, expecting the looping layout to keep no child views.
 */
package com.talretix.control.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talretix.control.ContentKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The looping text list: its adapter and its vertical layout. */
@RunWith(RobolectricTestRunner.class)
public class AutoPollRecyclerViewTest {

    /** A list whose texts are all taken away shows no rows, and none of the old ones. */
    @Test
    public void anEmptiedListShowsNoRows() {
        ContentKit.Host host = Robolectric.buildActivity(ContentKit.Host.class).setup().get();
        // Wrapped in an ArrayList because the list returned by Arrays.asList cannot be cleared.
        List<String> texts = new ArrayList<>(Arrays.asList("第一条", "第二条"));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LooperVerticalLayoutManager());
        list.setAdapter(new AutoPollRecyclerView.TextPollAdapter(texts));
        layOut(list);
        assertTrue(list.getChildCount() > 0);

        texts.clear();
        list.getAdapter().notifyDataSetChanged();
        layOut(list);
        assertEquals(0, list.getChildCount());
    }

    private static void layOut(RecyclerView list) {
        // EXACTLY specs of 480 by 200 give the unattached view a fixed size, so rows are measured
        // and placed. The second call is needed because notifyDataSetChanged by itself does not
        // lay the list out here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
    }
}
