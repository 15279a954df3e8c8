package com.talretix.control.ui.main;

import static com.talretix.control.ContentKit.count;
import static com.talretix.control.ContentKit.titles;
import static com.talretix.control.ui.AccountTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hjq.demo.R;
import com.hjq.widget.layout.WrapRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.TestServer;

/** Job 16: articles of a section searched by title or by full text; an empty box clears the results. */
@RunWith(RobolectricTestRunner.class)
public class FcSearchActivityTest {

    private static FcSearchActivity open(String fcType, String searchType, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FcSearchActivity.class)
                .putExtra("fcType", fcType).putExtra("searchType", searchType).putExtra("searchKey", key);
        return Robolectric.buildActivity(FcSearchActivity.class, intent).setup().get();
    }

    @Test
    public void titleSearchFindsTheSubjectsAndAnEmptyBoxClearsThem() {
        TestServer.reset();
        FcSearchActivity activity = open("57", "1", "专题");
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        TextView header = list.getHeaderViews().get(0).findViewById(R.id.tv_head_content);

        waitFor(() -> count(list) == 2);
        assertEquals(Arrays.asList("高层建筑疏散专题", "地下车库防火专题"), titles(list));
        assertEquals("搜索“专题”的结果，总共2条", header.getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        activity.findViewById(R.id.tv_search).performClick();
        waitFor(() -> count(list) == 0);
        assertEquals("搜索“”的结果，总共0条", header.getText().toString());
    }

    @Test
    public void fullTextSearchLooksInTheDescription() {
        TestServer.reset();
        FcSearchActivity activity = open("57", "2", "避难层");
        WrapRecyclerView list = activity.findViewById(R.id.rv_content_list);
        waitFor(() -> count(list) == 1);
        assertEquals(Arrays.asList("高层建筑疏散专题"), titles(list));
    }
}
