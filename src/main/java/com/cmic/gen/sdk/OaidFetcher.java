/*
 * Returns an OAID string, first from a value stored under the key "pps_oaid" and otherwise by
 * binding an identifier service and calling it through a raw binder transaction. The service
 * connection hands the binder to getOaid through a one-slot queue, so getOaid binds and then waits
 * on the caller's thread while the binder arrives in the connection callback. Failures give an
 * empty string instead of an exception.
 */
package com.cmic.gen.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qmethod.pandoraex.monitor.u_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 获取 OAID 值的华为厂商服务
 * <p>
 * 优先读取存储的 oaid，否则绑定华为的 OPENIDS_SERVICE 服务读取。
 */
public class OaidFetcher extends IdProvider {
    private final Context context;
    /**
     * Capacity 1: onServiceConnected fills the slot and getOaid drains it with poll.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the slot stays full for 3 seconds, offer returns false and this binder is
                // dropped.
                binderQueue.offer(service, 3, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() {
        try {
            // 存储的 oaid 值
            String strOaidStore = u_2.b(context.getContentResolver(), "pps_oaid");
            // An empty stored value, or one made only of zeros and dashes, falls through to the
            // service query.
            if (!isEmptyOaid(strOaidStore)) {
                return strOaidStore;
            }

            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            // Binds to the first candidate package found installed.
            intent.setPackage(getHuaweiPackageName(context));
            boolean isOk = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (isOk) {
                try {
                    // Blocks for up to 3 seconds waiting for the callback. A null result means no
                    // connection arrived in time, so control unbinds and reaches the final return
                    // of "".
                    IBinder binder = binderQueue.poll(3, TimeUnit.SECONDS);
                    if (binder != null) {
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        String oaid;
                        try {
                            // 调用 OpenDeviceIdentifierService 的第 1 个接口读取 oaid
                            u_2.e("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", data);
                            // Sends transaction code 1 with the interface token already written
                            // into data. readException rethrows any error reported by the remote
                            // side, which lands in the catch that returns "".
                            u_2.a(binder, 1, data, reply, 0);
                            reply.readException();
                            oaid = reply.readString();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            u_2.d(data);
                            u_2.d(reply);
                            return "";
                        }
                        data.recycle();
                        u_2.a.remove(data);
                        u_2.d(reply);
                        return oaid;
                    }
                } catch (Exception ignored) {
                    return "";
                } finally {
                    // Runs on every exit after a successful bind, including the early returns, so
                    // the connection is released each time.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 校验是否为空值：为空或只由 0 和 - 组成的直接过滤掉。
     */
    private static boolean isEmptyOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return true;
        }
        // Example: "0-0" becomes "" and counts as empty, while "0a-1" becomes "a1" and is kept.
        String value = oaid.replaceAll("0", "").replaceAll("-", "");
        return value.isEmpty();
    }

    private static String getHuaweiPackageName(Context context) {
        if (isPackageInstalled(context, "com.huawei.hwid")) {
            return "com.huawei.hwid";
        }
        if (isPackageInstalled(context, "com.huawei.hms")) {
            return "com.huawei.hms";
        }
        if (isPackageInstalled(context, "com.huawei.hwid.tv")) {
            return "com.huawei.hwid.tv";
        }
        // Falls back to the first candidate even if none is installed, in which case bindService
        // can return false.
        return "com.huawei.hwid";
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo != null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        // A null context, an empty name or any Throwable from the lookup gives null, which reads
        // as not installed.
        try {
            if (!TextUtils.isEmpty(packageName) && context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    return InstalledAppListMonitor.getPackageInfo(pm, packageName, 128);
                }
            }
        } catch (Throwable throwable) {
        }

        return null;
    }
}
