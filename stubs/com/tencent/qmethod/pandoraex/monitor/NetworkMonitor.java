// Stand-in for NetworkMonitor of Tencent's pandoraex privacy-monitor SDK, which no registry serves:
// each call is the ConnectivityManager / NetworkInfo / NetworkInterface call it monitors.
package com.tencent.qmethod.pandoraex.monitor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@SuppressWarnings("deprecation")
public final class NetworkMonitor {
    private NetworkMonitor() {
    }

    public static NetworkInfo getActiveNetInfo(ConnectivityManager manager) {
        return manager.getActiveNetworkInfo();
    }

    public static int getType(NetworkInfo info) {
        return info.getType();
    }

    public static String getTypeName(NetworkInfo info) {
        return info.getTypeName();
    }

    public static String netGetExInfo(NetworkInfo info) {
        return info.getExtraInfo();
    }

    public static Enumeration<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return NetworkInterface.getNetworkInterfaces();
    }

    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
        return networkInterface.getInetAddresses();
    }
}
