/*
 * Stores the chosen day, night or follow-system mode in shared preferences and applies it through
 * AppCompatDelegate. The three setters each apply a mode and save it, and applySavedMode reapplies
 * the stored value. isNightMode reports whether the stored mode is dark, or, when following the
 * system, whether the system is.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 夜间模式管理
 * 模式值：1 白天，2 夜间，-1 跟随系统
 */
public class NightModeUtils {


    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public static final String PREF_NAME = "night_mode_state_sp";


    public static void setLightMode(Context mContext) {
        // 1, 2 and -1 are AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and
        // MODE_NIGHT_FOLLOW_SYSTEM.
        AppCompatDelegate.setDefaultNightMode(1);
        saveNightMode(mContext, 1);
    }

    public static void setDarkMode(Context mContext) {
        AppCompatDelegate.setDefaultNightMode(2);
        saveNightMode(mContext, 2);
    }

    public static void setFollowSystem(Context mContext) {
        AppCompatDelegate.setDefaultNightMode(-1);
        saveNightMode(mContext, -1);
    }


    public static int getNightMode(Context context) {
        // With nothing saved yet the mode is 2, so the app starts dark.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(PREF_NAME, 2);
    }

    public static void applySavedMode(Application application) {
        int mode = NightModeUtils.getNightMode(application);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static boolean isNightMode(Context context) {
        int nightMode = getNightMode(context);

        // For follow-system, the answer comes from the night bits of the current configuration.
        if (nightMode == -1) {
            // 检查系统夜间模式状态
            int nightModeFlags = context.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        }

        // Any other stored value, including 1, counts as day.
        return nightMode == 2;
    }

    public static void saveNightMode(Context context, int mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory value at once, so
        // getNightMode sees the new mode straight away.
        sharedPreferences.edit()
                .putInt(PREF_NAME, mode)
                .apply();
    }

}
