package com.melsatra.insta360micsdk.internal;

import kotlin.ResultKt;
import kotlin.Unit;
import qc.C_2;

public abstract class FileUtils2 {

    /**
     * Resolves the string to a path and reports whether it exists on the system filesystem.
     */
    public static final boolean exists(String $this$exists) {
        qc.q_2 systemFs = qc.q_2.a;
        String separator = C_2.c;
        C_2 canonicalPath = Cc.b_2.p($this$exists);
        return systemFs.g(canonicalPath);
    }

    /**
     * Returns at once if the path already exists.
     */
    public static final void createDirectoryIfNeeded(String $this$createDirectoryIfNeeded) {
        String separator = C_2.c;
        C_2 dirPath = Cc.b_2.p($this$createDirectoryIfNeeded);
        qc.q_2 systemFs = qc.q_2.a;
        if (systemFs.g(dirPath)) {
            return;
        }
        Object result;
        try {
            // Any failure, including one from a concurrent creation, is caught and logged; none is
            // thrown.
            systemFs.c(dirPath, true);
            result = Unit.INSTANCE;
        } catch (Throwable localThrowable) {
            result = ResultKt.createFailure(localThrowable);
        }

        Throwable e = gb.i_2.a(result);
        if (e != null) LoggerKt.log("FileUtils", "createDirectoryIfNeeded error " + e);
    }
}
