package app.util;

import android.content.Context;

public final class NetworkUtils {

    /** The device's MAC address, as NetworkUtils2 finds it. */
    public static String getMacAddress(Context context) {
        return NetworkUtils2.getMacAddress();
    }
}
