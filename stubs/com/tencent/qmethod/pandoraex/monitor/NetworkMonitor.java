// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// network state and interface reads.
package com.tencent.qmethod.pandoraex.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Each method returns the platform call's result directly; getActiveNetInfo can give null when no
 * network is active, and the three NetworkInfo readers need a non-null info.
 */
public class NetworkMonitor {
    protected NetworkMonitor() {
    }

    @SuppressWarnings("deprecation")
    public static NetworkInfo getActiveNetInfo(ConnectivityManager cm) {
        return cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static int getType(NetworkInfo info) {
        return info.getType();
    }

    @SuppressWarnings("deprecation")
    public static String getTypeName(NetworkInfo info) {
        return info.getTypeName();
    }

    @SuppressWarnings("deprecation")
    public static String netGetExInfo(NetworkInfo info) {
        return info.getExtraInfo();
    }

    public static boolean hasTransport(NetworkCapabilities capabilities, int transport) {
        return capabilities.hasTransport(transport);
    }

    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
        return networkInterface.getInetAddresses();
    }
}
