// Stand-in for Mars xlog (com.tencent.mars.xlog.Xlog), a native logger no registry serves: open()
// names the log directory and prefix; every line written goes to <logDir>/<prefix>.xlog as text
// (no compression, no encryption), and to logcat as well while console output is on.
package com.tencent.mars.xlog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static final Object LOCK = new Object();
    private static OutputStream out;
    private static File file;
    private static int level = LEVEL_VERBOSE;
    private static boolean console = true;

    /**
     * The mode argument (asynchronous or synchronous appending in Mars) and pubKey are ignored by
     * this stub, and it writes one file per prefix, whereas Mars xlog puts the date in each log
     * file's name.
     */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
        synchronized (LOCK) {
            closeLocked();
            Xlog.level = level;
            File dir = new File(logDir == null || logDir.isEmpty() ? cacheDir : logDir);
            dir.mkdirs();
            file = new File(dir, (namePrefix == null || namePrefix.isEmpty() ? "xlog" : namePrefix) + ".xlog");
            try {
                out = new FileOutputStream(file, true);
                console = false;
            } catch (IOException e) {
                out = null;
                Log.w("Xlog", "cannot open " + file + ": " + e.getMessage());
            }
        }
    }
    public static void logWrite2(int level, String tag, String filename, String funcname, int line,
                                 int pid, long tid, long maintid, String log) {
        synchronized (LOCK) {
            if (level < Xlog.level) {
                return;
            }
            if (out != null) {
                String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                String text = "[" + "VDIWEF".charAt(Math.max(0, Math.min(5, level))) + "][" + stamp + "][" + pid + ", "
                        + tid + (tid == maintid ? "*" : "") + "][" + tag + "][" + filename + ", " + funcname + ", "
                        + line + "][" + log + "\n";
                try {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.w("Xlog", "write failed: " + e.getMessage());
                }
            }
            if (console || out == null) {
                Log.println(level >= LEVEL_ERROR ? Log.ERROR : level == LEVEL_WARNING ? Log.WARN
                        : level == LEVEL_INFO ? Log.INFO : Log.DEBUG, tag, log);
            }
        }
    }

    public void setConsoleLogOpen(long instance, boolean open) {
        synchronized (LOCK) {
            console = open;
        }
    }

    /**
     * The sync flag and the instance handle are ignored; each call flushes the open stream at
     * once.
     */
    public void appenderFlush(long instance, boolean sync) {
        synchronized (LOCK) {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void appenderClose() {
        synchronized (LOCK) {
            closeLocked();
        }
    }

    private static void closeLocked() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
