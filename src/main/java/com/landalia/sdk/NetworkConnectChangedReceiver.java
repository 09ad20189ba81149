/*
 * Tracks device connectivity for the SDK in three ways. A broadcast receiver copies the active
 * network's type into the APP singleton's wifi, mobile and connected flags and calls
 * LandaLiaSDK.OnNetworkChanged. A static scan of interface addresses reports the cellular IPv4
 * address when Wi-Fi is also up. A cellular network request passes the network's handle to
 * LandaLiaFactory.SetNetId. The request and its callback share mLock, on which the branch for
 * releases before API 26 waits until the network arrives.
 */
package com.landalia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;


import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private final static String TAG = "ConnectReceiver";
    /**
     * Static lock shared by all callers: onAvailable notifies on it, and registerCellularNetWork
     * waits on it below API 26.
     */
    private static  Object mLock = new Object();
    public static String getCellularIP() {
        String cellip = "0.0.0.0";
        boolean haswifi = false;
        boolean hasMobile = false;
        try {
            for (Enumeration<NetworkInterface> en = com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getNetworkInterfaces();
                 en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if(!intf.isUp())
                    continue;
                for (Enumeration<InetAddress> enumIpAddr = com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getInetAddresses(intf); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address) {
                        if(intf.getName().contains("wlan0"))
                        {
                            haswifi = true;
                        }
                        if((intf.getName().contains("rmnet") || intf.getName().contains("ccmni"))) {
                            // hasMobile is set after the check, so only the first cellular address
                            // is kept and later rmnet or ccmni addresses do not replace it.
                            if(!hasMobile)
                            {
                                cellip = inetAddress.getHostAddress();
                            }

                            hasMobile = true;

                        }
                        LandaLiaLog.info(TAG+ ":getnetaddress ip " + inetAddress.getHostAddress() + "displayname" + intf.getName());
                    }
                }
            }
        } catch (Exception ex) {
        }

        LandaLiaLog.info(TAG+ ":getnetaddress hasMobile " + hasMobile + "haswifi" + haswifi + "cellip" + cellip);
        if(hasMobile && haswifi)
            return cellip;
        else
            return "0.0.0.0";
    }

    /**
     * Asks for a cellular network with internet capability and passes its handle to LandaLiaFactory
     * once it becomes available.
     */
    public static void registerCellularNetWork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        NetworkRequest request = builder.build();
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {

            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // The handle reaches LandaLiaFactory before waiters are woken, so a thread leaving
                // the wait in registerCellularNetWork finds the id already set.
                LandaLiaFactory.SetNetId(network.getNetworkHandle());
                synchronized(mLock) {
                    mLock.notifyAll();
                }

            }

            @Override
            public void onBlockedStatusChanged(Network network, boolean blocked) {
                super.onBlockedStatusChanged(network, blocked);
            }
        };

        // From API 26 the callback is only registered and the method returns at once. Earlier
        // releases request the network and block for at most 2000 ms on mLock, until onAvailable
        // notifies or the time runs out. An interrupt is printed and the method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } else {
            connectivityManager.requestNetwork(request, networkCallback);
            synchronized(mLock) {
                try {
                    mLock.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reacts only to CONNECTIVITY_ACTION. A connected Wi-Fi or mobile network sets the matching
     * flags and calls OnNetworkChanged. A connected network of any other type leaves the flags as
     * they were and sends no notification. No active network, or a disconnected one, clears all
     * three flags without calling OnNetworkChanged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LandaLiaLog.debug(TAG + ":CONNECTIVITY_ACTION");
            NetworkInfo info = com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getActiveNetInfo(connectivityManager);
            if(info != null) {

                if(info.isConnected()) {
                    if(com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getType(info) == ConnectivityManager.TYPE_WIFI) {
                        (APP.getInstance()).setMobile(false);
                        (APP.getInstance()).setWifi(true);
                        (APP.getInstance()).setConnected(true);
                        LandaLiaLog.debug(TAG +":当前WiFi连接可用 " );
                        LandaLiaSDK.OnNetworkChanged();
                    } else if(com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getType(info) == ConnectivityManager.TYPE_MOBILE) {
                        (APP.getInstance()).setMobile(true);
                        (APP.getInstance()).setWifi(false);
                        (APP.getInstance()).setConnected(true);
                        LandaLiaLog.debug(TAG +":当前移动网络连接可用 " );
                        LandaLiaSDK.OnNetworkChanged();
                    }
                } else {
                    LandaLiaLog.debug(TAG +":当前没有网络连接，请确保你已经打开网络 ");
                    (APP.getInstance()).setWifi(false);
                    (APP.getInstance()).setMobile(false);
                    (APP.getInstance()).setConnected(false);
                }
                // These details are logged for every non-null info, whether connected or not.
                LandaLiaLog.debug(TAG +":info.getTypeName()" + com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getTypeName(info));
                LandaLiaLog.debug(TAG +":getSubtypeName()" + info.getSubtypeName());
                LandaLiaLog.debug(TAG +":getState()" + info.getState());
                LandaLiaLog.debug(TAG +":getDetailedState()" + info.getDetailedState().name());
                LandaLiaLog.debug(TAG +":getDetailedState()" + com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.netGetExInfo(info));

                LandaLiaLog.debug(TAG +":getType()" + com.tencent.qmethod.pandoraex.monitor.NetworkMonitor.getType(info));

            } else {
                LandaLiaLog.debug(TAG +":当前没有网络连接，请确保你已经打开网络 ");
                (APP.getInstance()).setWifi(false);
                (APP.getInstance()).setMobile(false);
                (APP.getInstance()).setConnected(false);
            }
        }
    }
}
