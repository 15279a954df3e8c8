/*
 * Taps the follow-system switch on the dark-mode screen twice and reads the stored night mode
 * after each tap. Following the system disables the manual dark switch; turning it off stores
 * light mode and enables that switch again.
 */
package com.talretix.control.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.NightModeUtils;

import com.hjq.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 65: only "follow system" can be switched; unticking it goes back to light mode. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeSetActivityTest {

    @Test
    public void followSystemSwitchSetsAndClearsTheMode() {
        Activity activity = Robolectric.buildActivity(FcDarkModeSetActivity.class).setup().get();
        View system = activity.findViewById(R.id.sb_system_mode);
        // The manual dark-mode row starts hidden, and the test never shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_dark_mode).getVisibility());

        system.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, NightModeUtils.getNightMode(activity));
        assertFalse(activity.findViewById(R.id.sb_dark_mode).isEnabled());

        system.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, NightModeUtils.getNightMode(activity));
        assertTrue(activity.findViewById(R.id.sb_dark_mode).isEnabled());
    }
}
