/*
 * Static pass-throughs for build and channel settings. Every method except getChannel forwards to
 * AppConfig. getChannel reads the channel field of app.config.AppConfig.DeviceInfo, which is a
 * separate class.
 */
package com.hjq.demo.other;

/** Build and channel information, read from AppConfig. */
public final class ChannelProvider {

    public static boolean isDebug() {
        return AppConfig.isDebug();
    }

    public static boolean isLogEnabled() {
        return AppConfig.isLogEnable();
    }

    public static String getBuildType() {
        return AppConfig.getBuildType();
    }

    public static String getVersionName() {
        return AppConfig.getVersionName();
    }

    public static String getBuglyId() {
        return AppConfig.getBuglyId();
    }

    public static String getChannel() {
        return app.config.AppConfig.DeviceInfo.channel;
    }
}
