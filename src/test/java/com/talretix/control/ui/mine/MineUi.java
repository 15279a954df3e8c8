package com.talretix.control.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UserSession;

import com.google.gson.Gson;
import com.hjq.demo.R;
import com.talretix.control.http.model.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import testsupport.TestServer;

/** What the Mine tests share: a fresh server, a signed-in user, waiting for replies, reading rows, pressing dialog rows. */
public final class MineUi {

    private MineUi() {}

    /** Reloads the seed data and signs in the seed user (0 = nobody). */
    public static StubServer login(int userid) {
        StubServer server = TestServer.reset();
        UserSession.getInstance().setUserInfo(userid == 0 ? null : new Gson().fromJson(server.user(userid), UserInfo.class));
        return server;
    }

    public static void await(BooleanSupplier done) {
        for (int n = 0; !done.getAsBoolean(); n++) {
            assertTrue(n < 200);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** The next screen started, once one is. */
    public static Intent opened() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String text(View root, int id) {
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
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > position);
        return text(list.getChildAt(position), id);
    }

    /** Clicks the view showing text in the latest dialog. */
    public static void press(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
