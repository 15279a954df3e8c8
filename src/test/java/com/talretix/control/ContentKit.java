/*
 * Helpers the content screens' tests build on. host puts a fragment into a bare activity, titles
 * and texts read the rows a RecyclerView has laid out, count asks its adapter, and addArticles
 * seeds more rows into the test server's articles table.
 */
package com.talretix.control;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.talretix.control.ui.AccountTests;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import server.StubServer;

/** What the content screens' tests share: a host for a tab, rows on screen, more articles. */
public final class ContentKit {

    private ContentKit() {
    }

    /** An activity that shows one tab fragment, as the main screen does. */
    public static final class Host extends AppActivity {
        @Override
        protected int getLayoutId() {
            // Returning 0 gives the activity no layout of its own; the fragment goes into
            // android.R.id.content instead.
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    public static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The titles the list shows (tv_title of each laid-out row). */
    public static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_title);
    }

    public static List<String> texts(RecyclerView list, int id) {
        AccountTests.later(1000);
        // A fixed 480 by 20000 pixel layout lets the list bind many rows at once, since only
        // laid-out children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            TextView title = list.getChildAt(n).findViewById(id);
            // Rows without the id are skipped, not counted as empty.
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    public static int count(RecyclerView list) {
        // Counts every item the adapter holds, whether laid out or not; a list with no adapter
        // counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Adds articles of one type and category; their titles are the prefix and a number. */
    public static void addArticles(StubServer server, String type, int typeid, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            // Ids continue from the table's current size, so on an empty table the first is "9000"
            // and later calls keep counting on from there.
            a.addProperty("id", String.valueOf(9000 + server.table("articles").size()));
            a.addProperty("type", type);
            a.addProperty("typeid", typeid);
            a.addProperty("mid", 1);
            a.addProperty("pubdate", "2026-11-01");
            // Titles run from the prefix plus "0" up to the prefix plus n - 1, e.g. up to the
            // prefix plus "19" for n = 20.
            a.addProperty("title", prefix + i);
            a.addProperty("description", "");
            a.addProperty("body", "");
            server.table("articles").add(a);
        }
    }
}
