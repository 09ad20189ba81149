/*
 * Implements the SDK's ILog by forwarding each level to the Android Log under the same tag,
 * writing null messages as empty strings, and copying every line as "tag: msg" into a per-thread
 * buffer.
 */
package app.wechat.auth;

import android.util.Log;

import com.tencent.mm.opensdk.utils.ILog;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class WeChatSdkLog implements ILog {

    public static final WeChatSdkLog instance = new WeChatSdkLog();

    /** Substrings that mark URL text. */
    public static final List urlMarkers = CollectionsKt.listOf(new String[]{"url:", "://"});

    /**
     * Ring buffer that records the most recent WeChat SDK log lines on the current thread.
     */
    public static final ThreadLocal<ArrayDeque<String>> recentLogs = new ThreadLocal<>();

    /**
     * Does nothing on a thread with no buffer installed; otherwise removes the oldest line once 30
     * are held, so the 31st line evicts the first and the buffer never exceeds 30.
     */
    public static void appendRecent(String tag, String msg) {
        ArrayDeque<String> buf = recentLogs.get();
        if (buf == null) return;
        if (buf.getSize() >= 30) buf.removeFirst();
        buf.addLast(tag + ": " + (msg == null ? "" : msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
        appendRecent(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
        appendRecent(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);
        appendRecent(tag, msg);
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg == null ? "" : msg);
        appendRecent(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg == null ? "" : msg);
        appendRecent(tag, msg);
    }
}
