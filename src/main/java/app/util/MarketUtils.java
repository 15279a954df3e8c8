package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    /**
     * Collects every installed package name and tests membership; a null list from the
     * PackageManager yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String appName = pInfo.get(i).packageName;
                packageNames.add(appName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static final String TENCENT_MARKET = "com.tencent.android.qqdownloader";
    public static final String HUAWEI_MARKET = "com.huawei.appmarket";
    public static final String OPPO_MARKET = "com.oppo.market";
    public static final String BBK_MARKET = "com.bbk.appstore";
    public static final String XIAOMI_MARKET = "com.xiaomi.market";

    /**
     * Read once at class load; the checks below match substrings, so a brand of "honor" counts as
     * Huawei.
     */
    private static final String BRAND = android.os.Build.BRAND.toLowerCase();

    public static boolean isHuawei() {
        return BRAND.contains("huawei") || BRAND.contains("honor");
    }

    public static boolean isXiaomi() {
        return BRAND.contains("xiaomi") || BRAND.contains("redmi");
    }

    public static boolean isOppo() {
        return BRAND.contains("oppo");
    }

    public static boolean isVivo() {
        return BRAND.contains("vivo") || BRAND.contains("bbk");
    }

    /**
     * Opens the calling app's own listing; the second argument is the store app's package, not the
     * app to show.
     */
    public static void openMarket(Context context, String packageName) {
        openMarket(context, context.getPackageName(), packageName);
    }

    /**
     * Returns without action for an empty targetId, and an empty marketPackage leaves the choice
     * of handler to the system. NEW_TASK lets a non-Activity context start the view. A failure to
     * start it, such as no matching store, is caught and only printed.
     */
    public static void openMarket(Context context, String targetId, String marketPackage) {
        try {
            if (TextUtils.isEmpty(targetId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + targetId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage))
                intent.setPackage(marketPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
