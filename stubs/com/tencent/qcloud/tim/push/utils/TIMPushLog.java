// Stand-in for the Tencent TIM push SDK (com.tencent.qcloud.tim.push, classes not in the tree): its logger, to logcat under "TIMPush-<tag>".
package com.tencent.qcloud.tim.push.utils;

import android.util.Log;

public class TIMPushLog {
    public static void d(String tag, String msg) {
        Log.d("TIMPush-" + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i("TIMPush-" + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w("TIMPush-" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("TIMPush-" + tag, msg);
    }
}
