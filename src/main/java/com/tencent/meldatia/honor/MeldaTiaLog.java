/*
 * Static logging helpers that prefix every tag with MeldaTia- and forward the message to the IMLog
 * method of the same level.
 */
package com.tencent.meldatia.honor;

import com.tencent.imsdk.common.IMLog;

public class MeldaTiaLog extends IMLog {
    private static final String TAG_PREFIX = "MeldaTia-";

    /**
     * For example, tag MeldaTiaHonorDataAdapter becomes MeldaTia-MeldaTiaHonorDataAdapter.
     */
    private static String withPrefix(String tag) {
        return TAG_PREFIX + tag;
    }

    /**
     * These statics hide IMLog's same-named static methods rather than overriding them.
     */
    public static void i(String tag, String log) {
        IMLog.i(withPrefix(tag), log);
    }

    public static void d(String tag, String log) {
        IMLog.d(withPrefix(tag), log);
    }

    public static void v(String tag, String log) {
        IMLog.v(withPrefix(tag), log);
    }

    public static void w(String tag, String log) {
        IMLog.w(withPrefix(tag), log);
    }

    public static void e(String tag, String log) {
        IMLog.e(withPrefix(tag), log);
    }
}
