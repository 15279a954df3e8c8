/*
 * Shared helpers for the account and main-screen Robolectric tests: freshStart resets the test
 * server and clears the session user, logIn puts a seed user into the session without a login
 * round trip, and the rest type into views, click, search dialog view trees and drive the main
 * looper. Everything runs on Robolectric's paused main looper. Any click that posts work or waits
 * for an HTTP reply therefore needs idle, later or waitFor before its effect can be asserted.
 * waitFor pairs a real-time deadline with steps of the looper clock, so work that finishes in real
 * time gets a chance to land.
 */
package com.talretix.control.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.UserSession;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.gson.factory.GsonFactory;
import com.talretix.control.http.model.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import testsupport.TestServer;

/** What the account screen tests share: a fresh server, no user, and typing, clicking and waiting. */
public final class AccountTests {

    private AccountTests() {
    }

    public static StubServer freshStart() {
        StubServer server = TestServer.reset();
        // UserSession is reached through getInstance and outlives a single test, so clearing its
        // user keeps one test's login from leaking into the next.
        UserSession.getInstance().setUserInfo(null);
        return server;
    }

    /** Logs the seed user in as a finished login would have stored it (the reply names the name uname). */
    public static UserInfo logIn(StubServer server, int userid) {
        // deepCopy keeps the added uname field out of the server's own record, so the table stays
        // as seeded for later lookups.
        JsonObject user = server.user(userid).deepCopy();
        user.add("uname", user.get("name"));
        // Gson maps the row's JSON fields onto UserInfo, so the session user carries whatever the
        // server row holds, plus uname copied from name.
        UserInfo info = GsonFactory.getSingletonGson().fromJson(user, UserInfo.class);
        UserSession.getInstance().setUserInfo(info);
        return info;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void clickInDialog(int id) {
        // getLatestDialog is the most recently shown dialog, which must hold the id. The idle
        // afterwards runs the click's posted work, such as a dismissal or the next dialog, before
        // the caller asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Grants these permissions as a device would: only those the app's manifest declares. */
    public static void grantAsTheDeviceWould(String... permissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions lists the manifest's declared permissions. A requested permission
        // not in it is skipped without error, so it stays denied as it would on a device.
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : permissions) {
            if (declared.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** Back and a touch outside leave the dialog on top up (it was built non-cancelable). */
    public static void backAndTouchOutsideLeaveTheDialogUp() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both events are sent before idling. ACTION_OUTSIDE at 0,0 is the event a window receives
        // for a tap beyond its bounds.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertTrue(dialog.isShowing());
    }

    /** The view showing this text in the dialog on top (a list item, a checkbox, a message). */
    public static View textInDialog(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    /** The view showing this text under the given view, or null. */
    public static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // when its characters equal the string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth first, with children in index order, so the first match in tree
        // order wins when several views show the same text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's user with this phone number, or null. */
    public static JsonObject userByPhone(StubServer server, String phone) {
        for (JsonElement user : server.table("users")) {
            // Each row's phone field is compared in its string form, and the first row in table
            // order with that phone is returned.
            if (phone.equals(user.getAsJsonObject().get("phone").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs what the screen has posted, the HTTP replies that have come in, and the delays due by now. */
    public static void idle() {
        // idle runs only the tasks due at the current looper time and never moves the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the screen's clock (delayed closes, animations). */
    public static void later(long millis) {
        // idleFor moves the paused looper's clock by millis and runs each task as its time comes.
        // For example, later(1_100) fires a 1000 ms postDelayed but not a 1200 ms one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitFor(BooleanSupplier condition) {
        // The 20 s deadline is real time, not looper time, because the condition may depend on
        // work done off the main thread.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // On timeout the failure message carries the newest toast's text.
            assertTrue("timed out; last toast: " + lastToast(), System.currentTimeMillis() < end);
            try {
                // The real 10 ms sleep lets background threads progress, and the 50 ms looper step
                // then delivers what they posted. Each round moves the screen clock 50 ms, so a
                // wait can advance it far more than the real time spent.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag lets the loop go on while keeping the interruption
                // visible to the runner.
                Thread.currentThread().interrupt();
            }
            later(50);
        }
    }

    /** Waits until a toast with this text has been shown (replies may come in another order than asked). */
    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static String lastToast() {
        // String.valueOf turns a missing toast into the text null instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
