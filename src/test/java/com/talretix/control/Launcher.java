/*
 * Walks the app's first run under Robolectric, with native graphics and a fixed 360 by 640 dp
 * xhdpi screen. Each step starts an activity from the intent the previous one launched and waits.
 * Then show settles the window by drawing it, prints its visible texts and those of any open
 * dialog, and saves a numbered picture. The steps run in order: launcher screen, consent dialog,
 * guide, main screen, then each of the five navigation tabs.
 */
package com.talretix.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.demo.R;
import com.talretix.control.ui.AccountTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * Starts the app: `mvn -q test -Dtest=Launcher`. It starts the stand-in server with its seed data (the
 * app.server setting points the app at it), launches the manifest's launcher activity and goes through
 * consent and the guide to the main screen as a first-time user would, then through the five tabs.
 * It prints the texts on each screen and saves a screenshot of each in target/launcher/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * A relative path, so the pictures land under the directory the run starts in.
     */
    private final File folder = new File("target/launcher");
    /**
     * Numbers the pictures in visit order, e.g. "1-consent.png" and then "2-guide.png".
     */
    private int shots;

    @Test
    public void launch() throws Exception {
        folder.mkdirs();
        StubServer server = AccountTests.freshStart();
        System.out.println("== stand-in server at " + server.address());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(launch);
        show(activity, "consent");
        AccountTests.clickInDialog(R.id.btn_dialog_ok);
        AccountTests.later(1_600);
        // The intent the consent screen started is turned into the next activity by start.
        activity = start(shadowOf(activity).getNextStartedActivity());
        show(activity, "guide");
        activity.findViewById(R.id.btn_guide_complete).performClick();
        activity = start(shadowOf(activity).getNextStartedActivity());
        for (int tab = 0; tab < 5; tab++) {
            ViewGroup navigation = activity.findViewById(R.id.rv_home_navigation);
            // Tabs are picked by the position of the navigation row's child, 0 to 4.
            navigation.getChildAt(tab).performClick();
            waitAWhile();
            show(activity, "tab" + (tab + 1));
        }
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        waitAWhile();
        return activity;
    }

    /** Lets the replies of the stand-in server come in. */
    private static void waitAWhile() throws InterruptedException {
        // Twenty rounds of a 25 ms real sleep, 500 ms in all, give background replies time, each
        // round followed by AccountTests.later(50).
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            AccountTests.later(50);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            // drawing runs the pager's page change to its end
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            AccountTests.later(50);
        }
        // The latest dialog may belong to an earlier screen, so it is used only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getName() + " shows:");
        printTexts(decor, "  ");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  and a dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
            // With a dialog open, the picture is of the dialog's window instead of the screen.
            decor = dialog.getWindow().getDecorView();
        }
        File png = new File(folder, (++shots) + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Texts a person would see: shown views, in tree order. */
    private static void printTexts(View view, String indent) {
        // A view that is not shown or lies wholly off screen is skipped along with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
