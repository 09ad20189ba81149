/*
 * Checks the callenia_xlog channel from end to end on a Robolectric engine. The test writes before
 * open and expects that line to be dropped. It then opens a log in the app's files dir, writes one
 * line, and flushes synchronously. Finally it reads the log file back and closes the log.
 */
package app.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XlogPluginTest {

    /**
     * Builds a map from alternating key and value arguments, such as args("level", 3, "tag",
     * "Chat"). The keys must be Strings, and an odd count fails on the missing last value.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** open, write and flush through callenia_xlog: the line lands in the log file with its Dart time. */
    @Test
    public void writtenLinesReachTheLogFile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(ctx);
        io.flutter.plugins.GeneratedPluginRegistrant.registerWith(engine);
        DartDriver dart = new DartDriver(engine);
        // Used as both cacheDir and logDir, so the file lands here as namePrefix plus ".xlog".
        File dir = new File(ctx.getFilesDir(), "xlog");

        // before open, writes are dropped
        assertFalse(dart.call("callenia_xlog", "write", args("level", 2, "tag", "T", "msg", "dropped")).isError());
        assertTrue(dart.call("callenia_xlog", "open", args("level", 0, "cacheDir", dir.getPath(),
                "logDir", dir.getPath(), "namePrefix", "callenia")).replied);
        // The Dart time is set 1500 ms before now, and the written line is then expected to
        // contain "d=".
        long ts = System.currentTimeMillis() - 1500;
        dart.call("callenia_xlog", "write", args("level", 3, "tag", "Chat", "msg", "hello xlog", "ts", ts));
        // The flush is synchronous, so the line is in the file before it is read, and the reply's
        // map reports "opened" as TRUE.
        DartDriver.Reply flush = dart.call("callenia_xlog", "flush", args("traceId", "t-1", "isSync", true));
        assertEquals(Boolean.TRUE, ((Map<?, ?>) flush.value).get("opened"));

        String text = new String(Files.readAllBytes(new File(dir, "callenia.xlog").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[Chat]"));
        assertTrue(text, text.contains("hello xlog"));
        assertTrue(text, text.contains("d="));
        // This confirms the write made before open never reached the file.
        assertFalse(text, text.contains("dropped"));
        assertTrue(dart.call("callenia_xlog", "close", null).replied);
    }
}
