// Stand-in for the RAFT measure SDK's log (the maker's, not served): to logcat.
package com.tencent.raft.measure.log;

public final class RLog {
    private RLog() {}

    public static void d(String tag, String message, Throwable t) { android.util.Log.d(tag, message, t); }
}
