/*
 * Helpers the Mine-screen tests share for setting up server data and driving lists until they
 * settle. Every reading and paging helper polls with waitFor on adapter counts and
 * SmartRefreshLayout state, because loads finish asynchronously and an early read would see the
 * old rows. pageThrough and failedPageComesAgain look up the list and the refresh layout by the
 * ids rv_content_list and rl_content_refresh. Those views must therefore be under the root they
 * are given. login reseeds through AccountTests.freshStart before anyone signs in, so each test
 * starts from seed data.
 */
package com.talretix.control.ui.mine;

import static com.talretix.control.ui.AccountTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talretix.control.ui.AccountTests;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** What the Mine tests share: a fresh server with a signed-in user, the next screen, reading rows, pressing dialog rows. */
public final class MineUi {

    private MineUi() {}

    /** Reloads the seed data and signs in the seed user (0 = nobody). */
    public static StubServer login(int userid) {
        // freshStart runs first so the user who signs in belongs to the reloaded seed rather than
        // to a previous test's data.
        StubServer server = AccountTests.freshStart();
        if (userid != 0) AccountTests.logIn(server, userid);
        return server;
    }

    /** The next screen started, once one is. */
    public static Intent opened() {
        // A one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals. Robolectric's getNextStartedActivity removes the
        // intent it returns, so each call yields the screen started after the last one read.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String text(View root, int id) {
        // Throws a ClassCastException when the view under id is not a TextView, and a
        // NullPointerException when root has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_content_list);
    }

    /** The rows' titles once the list holds count rows. */
    public static String row(RecyclerView list, int count, int position) {
        return row(list, count, position, R.id.tv_title);
    }

    public static String row(RecyclerView list, int count, int position, int id) {
        // Both conditions are needed: the adapter can already report count before the RecyclerView
        // has laid out child views. getChildAt indexes laid-out children, so position counts from
        // the first visible row, not from the adapter's start.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > position);
        return text(list.getChildAt(position), id);
    }

    /** Adds n copies of a row of the table. */
    public static void copies(StubServer server, String table, int row, int n) {
        // Copies are appended at the end, so row keeps pointing at the same source. Each copy is a
        // separate deep copy; with n = 12, a table of one row ends with 13.
        for (int i = 0; i < n; i++) server.table(table).add(server.table(table).get(row).deepCopy());
    }

    /** Pulls down, up for pages 2 to pages, then down again: the list holds size, 2 * size … pages * size rows, then size. */
    public static void pageThrough(View root, int size, int pages) {
        SmartRefreshLayout layout = root.findViewById(R.id.rl_content_refresh);
        RecyclerView rows = root.findViewById(R.id.rv_content_list);
        for (int page = 0; page <= pages; page++) {
            // The first and last passes are refreshes and expect size rows, and pass p in between
            // expects (p + 1) * size. With size 10 and pages 3 the counts are 10, 20, 30 and then
            // 10 again.
            int count = page == 0 || page == pages ? size : (page + 1) * size;
            if (page == 0 || page == pages) layout.autoRefresh();
            else layout.autoLoadMore();
            // Waiting for RefreshState.None as well as the count means the next autoRefresh or
            // autoLoadMore is only issued once the previous one has ended.
            waitFor(() -> rows.getAdapter().getItemCount() == count && layout.getState() == RefreshState.None);
        }
    }

    /** Clicks the view showing text in the latest dialog. */
    public static void press(String text) {
        AccountTests.textInDialog(text).performClick();
        AccountTests.idle();
    }

    /** Once the list holds its first size rows, loads more while the server is down, then again: the list grows past them
     *  (the server holds more than size rows and at most 2 * size, so asking for page 3 instead of 2 brings none). */
    public static void failedPageComesAgain(StubServer server, View root, int size) {
        SmartRefreshLayout layout = root.findViewById(R.id.rl_content_refresh);
        RecyclerView rows = root.findViewById(R.id.rv_content_list);
        waitFor(() -> rows.getAdapter().getItemCount() == size && layout.getState() == RefreshState.None);
        // The failed load is detected by a new toast, because the row count stays at size whether
        // or not the request was made.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        server.down = true;
        layout.autoLoadMore();
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts && layout.getState() == RefreshState.None);
        // The server comes back only after the failed load has ended, so the second autoLoadMore
        // is the first request that can succeed. Rows beyond size then show it asked for page 2
        // again, not page 3.
        server.down = false;
        layout.autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() > size && layout.getState() == RefreshState.None);
    }
}
