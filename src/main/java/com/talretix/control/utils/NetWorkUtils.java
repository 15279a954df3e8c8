/*
 * Reads the device's network identity: an IP address picked by connection type, the MAC of the
 * wlan0 interface, the connected Wi-Fi SSID and a fixed port string. getIPAddress prefers mobile
 * data and asks getLocalIpAddress for an interface IPv4 address. On Wi-Fi it converts
 * WifiManager's integer address through intToIp instead. Lookup failures are printed and yield
 * null or "" rather than exceptions.
 */
package com.talretix.control.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class NetWorkUtils {

    /**
     * 获取当前手机Ip地址。
     */
    public static String getIPAddress(Context context) {
        String ip = null;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile is checked first, so with both connected the interface scan is used. With
            // neither connected, or on any exception, null is returned.
            if(mMobile != null && mMobile.isConnected()) {
                ip = getLocalIpAddress(true);
                System.out.println("本地ip-----" + ip);
            }else if(wifi.isConnected()) {
                //获取wifi服务
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                // WifiManager reports the address as an int, which intToIp turns into dotted text.
                String wifiIp =  intToIp(ipAddress);
                ip = wifiIp;
                System.out.println("wifi_ip地址为------" + ip);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // addFirst reverses the collection order, so the last address of the last qualifying
            // interface is tested first.
            LinkedList<InetAddress> addrs = new LinkedList<>();
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                // 只收集已启用且非回环网卡的地址，后收集的排在前面
                if (intf.isUp() && !intf.isLoopback()) {
                    Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        addrs.addFirst(inetAddresses.nextElement());
                    }
                }
            }
            for(InetAddress addr : addrs) {
                if(!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    // A colon only appears in IPv6 text, so its absence marks IPv4.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if(useIPv4) {
                        if(isIPv4)
                            return sAddr;
                    }else {
                        if(!isIPv4) {
                            // IPv6 text may carry a zone after '%', which is cut off before
                            // uppercasing: "fe80::1%wlan0" becomes "FE80::1".
                            int delim = sAddr.indexOf('%');
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch(SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address of the wanted family exists or the scan fails.
        return "";
    }

    public static String intToIp(int ipAddress) {
        // The int holds the lowest byte first, and >> binds tighter than &, so each term shifts
        // and then masks: 0x0100A8C0 gives 192.168.0.1.
        return (ipAddress & 0xFF)
                + "." + (0xFF & ipAddress >> 8)
                + "." + (0xFF & ipAddress >> 16)
                + "." + (0xFF & ipAddress >> 24);
    }


    /**
     * 获取当前设备的MAC地址
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is considered.
                if (null == nif || TextUtils.isEmpty(nif.getName()) || !"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (null != macBytes && macBytes.length > 0) {
                    StringBuilder macStrBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, and the
                        // trailing colon is then deleted: bytes 0x0A and 0x1B give "0A:1B".
                        macStrBuilder.append(String.format("%02X:", b));
                    }
                    if (0 < macStrBuilder.length()) {
                        macStrBuilder.deleteCharAt(macStrBuilder.length() - 1);
                    }
                    return macStrBuilder.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returned when no wlan0 interface with a hardware address exists or the scan fails.
        return "";
    }

    /**
     * 获取已连接wifi的SSID
     */
    public static String getConnectWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Without the Wi-Fi service an empty string is returned.
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        Log.i("lll SSID ",ssid);
        // When the SSID is unavailable, the literal "<unknown ssid>" is replaced by "443", the
        // same value getPort returns.
        if ("<unknown ssid>".equals(ssid)){
            ssid = "443";
        }
        return ssid;
    }

    public static String getPort() {
        return "443";
    }

}
