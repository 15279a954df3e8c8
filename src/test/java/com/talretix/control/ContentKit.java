package com.talretix.control;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.talretix.control.http.model.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.util.UserSession;
import server.StubServer;

/** What the content screens' tests share: waiting for replies, rows on screen, a signed-in user, more articles. */
public final class ContentKit {

    private ContentKit() {
    }

    /** Runs the main looper (posted and delayed work, replies from the server) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Lets the clock pass the repeated-click guard (500 ms) before the next click. */
    public static void pass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An activity that shows one tab fragment, as the main screen does. */
    public static final class Host extends AppActivity {
        @Override
        protected int getLayoutId() {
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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The titles the list shows (tv_title of each laid-out row). */
    public static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_title);
    }

    public static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            TextView title = list.getChildAt(n).findViewById(id);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Adds articles of one type and category; their titles are the prefix and a number. */
    public static void addArticles(StubServer server, String type, int typeid, String prefix, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(9000 + server.table("articles").size()));
            a.addProperty("type", type);
            a.addProperty("typeid", typeid);
            a.addProperty("mid", 1);
            a.addProperty("pubdate", "2026-11-01");
            a.addProperty("title", prefix + i);
            a.addProperty("description", "");
            a.addProperty("body", "");
            server.table("articles").add(a);
        }
    }

    /** Signs in the seed user 1 as the app keeps a signed-in user. */
    public static void signIn(StubServer server) {
        UserInfo user = new UserInfo(1, "张工", "");
        user.setPwd(server.user(1).get("pwd").getAsString());
        UserSession.getInstance().setUserInfo(user);
    }
}
