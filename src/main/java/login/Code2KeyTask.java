package login;

import storage.StorageImpl;

import pair.Pair2;

import collect.MapUtils;

import callback.ResultCallback;

// 内部帮助 Runnable：把 code2key 结果派发给 callback，派发异常只记日志
public final class Code2KeyTask implements Runnable {
    public final boolean ok; public final ResultCallback cb; public final String key;
    public final int code; public final MoaLoginPlugin mc;
    public final long elapsed; public final String tag;
    public Code2KeyTask(boolean ok, ResultCallback cb, String key, int code, MoaLoginPlugin mc,
                          long elapsed, String t) {
        this.ok = ok; this.cb = cb; this.key = key; this.code = code; this.mc = mc;
        this.elapsed = elapsed; this.tag = t;
    }
    @Override public void run() {
        // The failure path reads key.length(), so key must be non-null even when ok is false. Any
        // throw from the callback or from building the map is only logged, never rethrown.
        try {
            if (ok) cb.onSuccess(key);
            else cb.onFailure("CODE2KEY_FAILED", "ITLogin code2key failed",
                    MapUtils.toMap(new Pair2[]{new Pair2("sdkCode", code), new Pair2("keyLength", key.length()), new Pair2("registered", mc.registered),
                                    new Pair2("elapsedMs", elapsed),  new Pair2("nativeSession", tag)}));
        } catch (Throwable t) {
            StorageImpl.logError("requireCode2Key result delivery threw: " + t.getMessage());
        }
    }
}
