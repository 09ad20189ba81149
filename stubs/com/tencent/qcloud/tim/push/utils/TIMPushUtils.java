// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): its helpers (push channel ids to brand names).
package com.tencent.qcloud.tim.push.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;

import java.util.Locale;

public class TIMPushUtils {
    private static volatile int defaultPushChannelId;
    private static volatile String appLanguage;
    private static volatile int badgeNumber;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void callbackOnSuccess(MeldaTiaCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void callbackOnError(MeldaTiaCallback callback, int code, String msg, Object extra) {
        if (callback != null) {
            callback.onError(code, msg, extra);
        }
    }

    public static String getChannelName(int channelId) {
        return getBrandName(channelId);
    }

    public static String getPushChannelName(int channelId) {
        return getBrandName(channelId);
    }

    /** 0 is the vendor channel the device resolved, 1 a backup channel. */
    public static String getChannelTypeName(int channelType) {
        return channelType == 0 ? "vendor" : channelType == 1 ? "backup" : "unknown(" + channelType + ")";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }

    public static String getReportInfo() {
        return getDeviceInfo();
    }

    public static String getReportExtra() {
        return appLanguage == null ? "" : "language=" + appLanguage;
    }

    /** The vendor app id of the current push channel; "" while no push config names one. */
    public static String getAppId() {
        return "";
    }

    public static String getSelfBusinessId() {
        return "";
    }

    /** The business id of the configured channel from the push config; 0 when none is set. */
    public static long getBusinessId() {
        com.tencent.qcloud.tim.push.bean.ConfigBean bean = TIMPushConfig.getInstance().getRegisterConfigBean();
        return bean == null ? 0L : bean.getBusinessId(TIMPushConfig.getInstance().getPushChannelId());
    }

    /** 1 when the app may post notifications, else 0. */
    public static int getNotificationSetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static boolean hasFloatPermission() {
        Context context = TIMPushConfig.getInstance().getContext();
        return context != null && Settings.canDrawOverlays(context);
    }

    /** No vendor background-start permission can be read on this host. */
    public static boolean hasBackgroundStartPermission() {
        return false;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static void setAppLanguage(String language) {
        appLanguage = language;
    }

    /** Keeps the badge number the SDK shows on the launcher. */
    public static void updateBadgeNumber(Context context, int number, MeldaTiaCallback callback) {
        badgeNumber = number;
        callbackOnSuccess(callback, null);
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }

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

    /** The channel the SDK settled on; the device's channel until one is set. */
    public static int getDefaultPushChannelId() {
        int channel = defaultPushChannelId;
        return channel != 0 ? channel : getDeviceChannelId();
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
