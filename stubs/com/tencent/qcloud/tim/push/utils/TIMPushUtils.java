// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): its helpers (push channel ids to brand names).
package com.tencent.qcloud.tim.push.utils;

import android.os.Build;

public class TIMPushUtils {
    private static volatile int defaultPushChannelId;

    /** The push channel of this device by its maker: a vendor channel, else FCM (2002). */
    public static int getDeviceChannelId() {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase();
        if (brand.contains("honor")) {
            return 2006;
        } else if (brand.contains("huawei")) {
            return 2001;
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return 2000;
        } else if (brand.contains("meizu")) {
            return 2003;
        } else if (brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")) {
            return 2004;
        } else if (brand.contains("vivo") || brand.contains("iqoo")) {
            return 2005;
        }
        return 2002;
    }

    /** The channel the SDK settled on; 0 until set. */
    public static int getDefaultPushChannelId() {
        return defaultPushChannelId;
    }

    public static void setDefaultPushChannelId(int channelId) {
        defaultPushChannelId = channelId;
    }

    /** The brand name of a push channel (R8 name of the SDK's channel-name lookup). */
    public static String a(int channelId) {
        return getBrandName(channelId);
    }

    /** The device brand (R8 name). */
    public static String a() {
        return Build.BRAND;
    }

    /** The device manufacturer (R8 name). */
    public static String b() {
        return Build.MANUFACTURER;
    }

    public static String getBrandName(int channelId) {
        switch (channelId) {
            case 2000:
                return "Xiaomi";
            case 2001:
                return "Huawei";
            case 2002:
                return "FCM";
            case 2003:
                return "Meizu";
            case 2004:
                return "OPPO";
            case 2005:
                return "vivo";
            case 2006:
                return "Honor";
            default:
                return "unknown(" + channelId + ")";
        }
    }
}
