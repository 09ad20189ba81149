// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): its helpers (push channel ids to brand names).
package com.tencent.qcloud.tim.push.utils;

public class TIMPushUtils {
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
