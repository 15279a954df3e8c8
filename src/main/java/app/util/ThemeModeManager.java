/*
 * Holds one process-wide theme mode value, created lazily by getInstance and defaulting to
 * follow-system; the value is not saved anywhere.
 */
package app.util;

/**
 * @desc   : 管理主题模式
 */
public class ThemeModeManager {

    public class ThemeMode {
        public static final int MODE_LIGHT = 1;
        /**
         * These values match the ones NightModeUtils uses for day and follow-system.
         */
        public static final int MODE_FOLLOW_SYSTEM = -1;
    }

    public static ThemeModeManager instance;

    private ThemeModeManager() {
    }

    /**
     * 提供静态方法来获取实例
     */
    public static ThemeModeManager getInstance() {
        // Creates the instance on the first call; later calls return the same object.
        if (instance == null) {
            instance = new ThemeModeManager();
        }
        return instance;
    }

    //默认跟随系统
    public int mode = ThemeMode.MODE_FOLLOW_SYSTEM;

    //获取模式
    public int getMode(){
        return mode;
    }

    //设置模式
    public void setMode(int mode){
        this.mode = mode;
    }

}
