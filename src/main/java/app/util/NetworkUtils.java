/*
 * Reads network facts from the platform: the Wi-Fi SSID, the device's IP address from either the
 * mobile or the Wi-Fi connection, and the wlan0 MAC address. getIpAddress picks the source. On
 * mobile it walks the active interfaces through getInetAddress, and on Wi-Fi it formats the packed
 * address from WifiManager with intToIp. Failures are caught and turned into "" or null instead of
 * being thrown.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresPermission;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import static android.Manifest.permission.INTERNET;

public class NetworkUtils {

    /**
     * Returns the string "443".
     */
    public static String getDefaultPort() {
        // Concatenating with "" turns the int into its decimal text.
        return 443 + "";
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi service available, the SSID comes back as "" instead of null.
        if (wifiManager == null) {
            return "";
        }
        // getSSID reports "<unknown ssid>" when the name is unavailable; that case returns "443"
        // instead of an SSID.
        String ssid = wifiManager.getConnectionInfo().getSSID();
        Log.i("lll SSID ", ssid);
        if ("<unknown ssid>".equals(ssid)) {
            ssid = getDefaultPort();
        }
        return ssid;
    }

    /**
     * Mobile is checked before Wi-Fi. The result is null when neither is connected or when
     * anything throws, including a null NetworkInfo.
     */
    public static String getIpAddress(final Context context) {
        String ip = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileNetworkInfo.isConnected()) {
                // The mobile branch asks only for an IPv4 address, so a mobile link that has only
                // IPv6 addresses yields "".
                ip = getInetAddress(true);
                System.out.println("本地ip-----" + ip);
            } else if (wifiNetworkInfo.isConnected()) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // WifiManager packs the address into one int, which intToIp unpacks.
                ip = intToIp(wm.getConnectionInfo().getIpAddress());
                System.out.println("wifi_ip地址为------" + ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String intToIp(int ip) {

        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }


    @RequiresPermission(INTERNET)
    public static String getInetAddress(final boolean useIPv4) {
        try {
            String hostAddress;
            // Addresses of all active interfaces, newest first
            LinkedList<InetAddress> adds = new LinkedList<>();
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                if (!ni.isUp() || ni.isLoopback()) continue;

                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    adds.addFirst(addresses.nextElement());
                }
            }
            // The first non-loopback address of the wanted family in this list wins; when useIPv4
            // is false, IPv4 entries are passed over.
            for (InetAddress add : adds) {
                if (!add.isLoopbackAddress()) {
                    hostAddress = add.getHostAddress();
                    // A colon marks IPv6; dotted IPv4 text has none.
                    boolean isIPv4 = hostAddress.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) return hostAddress;
                    } else {
                        if (!isIPv4) {
                            int index = hostAddress.indexOf('%');
                            // The zone after '%' is cut off and the rest is uppercased, so
                            // "fe80::1%wlan0" becomes "FE80::1".
                            return index < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, index).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address matches or a SocketException was caught.
        return "";
    }

    /** The device's MAC address, as {@link #getMacAddress()} finds it. */
    public static String getMacAddress(Context context) {
        // The context is not used.
        return getMacAddress();
    }

    /**
     * Only the wlan0 interface is used. Each byte becomes two uppercase hex digits joined by ':',
     * so bytes 0x0A, 0x1B, 0x2C give "0A:1B:2C". Returns "" if wlan0 is absent or has no hardware
     * address.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif == null) continue;
                if (TextUtils.isEmpty(nif.getName()) || !"wlan0".equalsIgnoreCase(nif.getName()))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length <= 0) continue;

                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    // With a Byte argument, %02X prints the unsigned value, so -1 appears as "FF";
                    // each byte is followed by a colon.
                    res.append(String.format("%02X:", b));
                }
                int len = res.length();
                // Drops the colon left after the last byte.
                if (len > 0) res.deleteCharAt(len - 1);
                return res.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
