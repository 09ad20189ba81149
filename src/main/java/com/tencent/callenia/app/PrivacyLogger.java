/*
 * Routes every interface call through writeLog with a numeric level, so output lands in Xlog when
 * its native part works and in Logcat otherwise. The volatile xlogReady flag is set by the first
 * Xlog write that returns. Before that, each call tries Xlog in a try block and on failure logs
 * the same text to Logcat, so a later call tries Xlog again.
 */
package com.tencent.callenia.app;

import android.os.Looper;
import android.util.Log;

import com.tencent.mars.xlog.Xlog;
import com.tencent.qmethod.protection.api.ILogger;

import helpers.ParcelHelper;

/**
 * 合规组件日志接口实现：优先写入 Xlog，Xlog 不可用时降级到 Logcat。
 */
public final class PrivacyLogger implements ILogger {

    /** 首次写入 Xlog 成功后置为 true，之后每条日志直接走 Xlog.logWrite2。 */
    public volatile boolean xlogReady;

    public PrivacyLogger() {
    }

    /** 统一写入：xlog 优先，失败降级 logcat。level 含义：1=d 2=i 3=w 4=e。 */
    public final void writeLog(int level, String tag, String msg, Throwable tr) {
        // Null tag and message become Privacy and an empty string before either sink sees them.
        final String safeTag = tag != null ? tag : "Privacy";
        String body = msg != null ? msg : "";
        if (tr != null) {
            // The stack trace is appended after a newline, so both Xlog and the Logcat fallback
            // get it.
            body = ParcelHelper.concat(body, "\n", Log.getStackTraceString(tr));
        }
        if (xlogReady) {
            Xlog.logWrite2(level, safeTag, "", "", 0,
                android.os.Process.myPid(), Thread.currentThread().getId(),
                com.huawei.hms.adapter.MainThread.id(), body);
            return;
        }
        // 首次写入：成功后置 xlogReady；失败时不置位并降级到 Logcat。
        try {
            Xlog.logWrite2(level, safeTag, "", "", 0,
                android.os.Process.myPid(), Thread.currentThread().getId(),
                Looper.getMainLooper().getThread().getId(), body);
            xlogReady = true;
        } catch (UnsatisfiedLinkError ignored) {
            // Levels 4 and above log as error and any level below 2 as debug, so 5 is error and 0
            // is debug.
            if (level >= 4) Log.e(safeTag, body);
            else if (level == 3) Log.w(safeTag, body);
            else if (level == 2) Log.i(safeTag, body);
            else Log.d(safeTag, body);
        } catch (Throwable ignored) {
            if (level >= 4) Log.e(safeTag, body);
            else if (level == 3) Log.w(safeTag, body);
            else if (level == 2) Log.i(safeTag, body);
            else Log.d(safeTag, body);
        }
    }

    @Override
    public void d(String tag, String msg) {
        writeLog(1, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg) {
        writeLog(4, tag, msg, null);
    }

    @Override
    public void i(String tag, String msg) {
        writeLog(2, tag, msg, null);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        writeLog(1, tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        writeLog(4, tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        writeLog(2, tag, msg, tr);
    }
}
