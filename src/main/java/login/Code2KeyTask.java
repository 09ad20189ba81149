/*
 * Runnable that delivers a stored code2key outcome to a Flutter method-channel result. On success
 * the key goes to success. Otherwise an error is sent with a map of diagnostic details. Exceptions
 * thrown while delivering are caught and logged, so they do not propagate out of run().
 */
package login;

import logging.Storage;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import io.flutter.plugin.common.MethodChannel.Result;

// 内部帮助 Runnable：把 code2key 结果派发给 callback，派发异常只记日志
public final class Code2KeyTask implements Runnable {
    public final boolean ok; public final Result cb; public final String key;
    public final int code; public final MoaLoginPlugin mc;
    public final long elapsed; public final String tag;
    public Code2KeyTask(boolean ok, Result cb, String key, int code, MoaLoginPlugin mc,
                          long elapsed, String t) {
        this.ok = ok; this.cb = cb; this.key = key; this.code = code; this.mc = mc;
        this.elapsed = elapsed; this.tag = t;
    }
    @Override public void run() {
        try {
            // The failure map carries the SDK code, the key length, the plugin's registered flag,
            // the elapsed milliseconds and the session tag. A null key would throw on length() and
            // end up in the log below instead of reaching the callback.
            if (ok) cb.success(key);
            else cb.error("CODE2KEY_FAILED", "ITLogin code2key failed",
                    MapsKt.mapOf(new Pair("sdkCode", code), new Pair("keyLength", key.length()), new Pair("registered", mc.registered),
                                    new Pair("elapsedMs", elapsed),  new Pair("nativeSession", tag)));
        } catch (Throwable t) {
            Storage.logError("requireCode2Key result delivery threw: " + t.getMessage());
        }
    }
}
