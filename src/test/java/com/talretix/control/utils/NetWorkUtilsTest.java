/*
 * Sets up the shadow ConnectivityManager and WifiManager so that NetWorkUtils.getIPAddress sees
 * only a connected wifi network and no mobile network. It then checks that the address returned is
 * the one set on the shadow WifiInfo.
 */
package com.talretix.control.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** The device report's IP address. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {

    /** A device without mobile data (no mobile network at all), on wifi, reports its wifi address. */
    @Test
    public void aWifiOnlyDeviceReportsItsWifiAddress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null entry removes the mobile network altogether, so any lookup of mobile network info
        // gets null instead of a disconnected network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The wifi entry is CONNECTED in both detailed state and state and is marked available, so
        // it reads as a live connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("192.168.1.23", NetWorkUtils.getIPAddress(context));
    }
}
