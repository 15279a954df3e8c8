package com.hjq.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.manager.InputBinder;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.demo.ui.dialog.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Rules of the base classes that the login, register and profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    public static class Screen extends AppActivity {
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    @Test
    public void submitIsEnabledOnlyWhileEveryBoundInputHasText() {
        EditText phone = new EditText(screen);
        EditText password = new EditText(screen);
        EditText code = new EditText(screen);
        Button submit = new Button(screen);
        InputBinder.with(screen).addView(phone).addView(password).setMain(submit).build();
        assertFalse(submit.isEnabled());
        phone.setText("13800000000");
        assertFalse(submit.isEnabled());
        password.setText("secret");
        assertTrue(submit.isEnabled());
        // switching to SMS login binds phone and code: the password no longer counts
        InputBinder.with(screen).addView(phone).addView(code).setMain(submit).build();
        assertFalse(submit.isEnabled());
        password.setText("other");
        assertFalse(submit.isEnabled());
        code.setText("1234");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void aSecondClickWithinTheIntervalIsARepeat() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(DoubleClickHelper.isOnDoubleClick(500));
        assertTrue(DoubleClickHelper.isOnDoubleClick(500));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(DoubleClickHelper.isOnDoubleClick(500));
    }

    @Test
    public void aScreenStartedForResultAnswersItsOwnCallback() {
        int[] got = {0};
        Intent[] data = new Intent[1];
        screen.startActivityForResult(new Intent(screen, Screen.class), (resultCode, intent) -> {
            got[0] = resultCode;
            data[0] = intent;
        });
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        assertEquals(Activity.RESULT_OK, got[0]);
        assertEquals("v", data[0].getStringExtra("k"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectDialogKeepsToItsMostAndLeast() {
        Map<Integer, String>[] picked = new Map[1];
        SelectDialog.Builder builder = new SelectDialog.Builder(screen).setList("a", "b", "c").setMaxSelect(2)
                .setListener((SelectDialog.OnListener<String>) (dialog, data) -> picked[0] = data);
        builder.show();
        LinearLayout list = (LinearLayout) ((ScrollView) ((FrameLayout) builder.findViewById(R.id.ll_ui_container)).getChildAt(0)).getChildAt(0);
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(null, picked[0]);
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
        }
        assertFalse(((CheckBox) list.getChildAt(2)).isChecked());
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        HashMap<Integer, String> expected = new HashMap<>();
        expected.put(0, "a");
        expected.put(1, "b");
        assertEquals(expected, picked[0]);
    }
}
