/*
 * Static getters that pass the generated build constants (debug flag, log switch, package name,
 * host URL, version code and name, build type and Bugly id) through to callers, so other code
 * reads build settings from this one class.
 */
package com.hjq.demo.other;

import com.hjq.demo.BuildConfig;

/**
 *    desc   : app 配置类，可通过此类获取配置信息
 */
@SuppressWarnings("ConstantConditions")
public final class AppConfig {

    /**
     * 是否为调试模式
     */
    public static boolean isDebug() {
        // The value is a compile-time constant, false in this build, so any branch on it is fixed
        // for the build.
        return BuildConfig.DEBUG;
    }

    /**
     * 日志是否开启
     */
    public static boolean isLogEnable() {
        return BuildConfig.LOG_ENABLE;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * 获取主机
     */
    public static String getHostUrl(){
        return BuildConfig.HOST_URL;
    }

    /**
     * 获取版本码
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取构建类型：debug或release
     */
    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    /** 获取Bugly组件id */
    public static String getBuglyId() {
        return BuildConfig.BUGLY_ID;
    }
}
