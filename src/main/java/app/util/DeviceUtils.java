/*
 * Reads the device brand, manufacturer and model from android.os.Build, and matches brand and
 * manufacturer against fixed lowercase substrings.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备工具类
 */
public class DeviceUtils {

    // 获取设备品牌
    public static String getBrand() {
        return Build.BRAND;
    }

    // 获取设备制造商
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // 获取设备型号
    public static String getModel() {
        return Build.MODEL;
    }

    // 判断是否是荣耀设备
    public static boolean isHonor() {
        String brand = Build.BRAND;
        // Lower-casing makes the match case-insensitive; an empty or null brand returns false.
        return !TextUtils.isEmpty(brand) &&
                (brand.toLowerCase().contains("honor") ||
                        brand.toLowerCase().contains("honour"));
    }

    // 判断是否是华为设备
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer matches on either substring, so one device can pass both this check and
        // isHonor.
        return !TextUtils.isEmpty(manufacturer) &&
                (manufacturer.toLowerCase().contains("huawei") ||
                        manufacturer.toLowerCase().contains("honor"));
    }

    // 判断是否是华为或荣耀设备
    public static boolean isHuaweiOrHonor() {
        return isHuawei() || isHonor();
    }
}
