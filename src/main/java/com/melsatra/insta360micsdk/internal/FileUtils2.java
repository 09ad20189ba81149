/*
 * Path helpers on the okio system file system: an existence check, and a directory creation that
 * logs any failure instead of passing it to the caller.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.ResultKt;
import kotlin.Unit;
import okio.FileSystem;
import okio.Path;

public abstract class FileUtils2 {

    public static final boolean exists(String $this$exists) throws java.io.IOException {
        FileSystem systemFs = FileSystem.SYSTEM;
        String separator = Path.DIRECTORY_SEPARATOR;
        Path canonicalPath = Path.get($this$exists);
        return systemFs.exists(canonicalPath);
    }

    public static final void createDirectoryIfNeeded(String $this$createDirectoryIfNeeded) throws java.io.IOException {
        String separator = Path.DIRECTORY_SEPARATOR;
        Path dirPath = Path.get($this$createDirectoryIfNeeded);
        FileSystem systemFs = FileSystem.SYSTEM;
        // An existing path returns early, whether it is a directory or not, so nothing is created
        // over it.
        if (systemFs.exists(dirPath)) {
            return;
        }
        Object result;
        try {
            // With mustCreate set to true, okio fails if the directory already exists. The early
            // return covers the usual case, and any failure is caught below.
            systemFs.createDirectories(dirPath, true);
            result = Unit.INSTANCE;
        } catch (Throwable localThrowable) {
            result = ResultKt.createFailure(localThrowable);
        }

        // Any Throwable from creation is wrapped as a Result failure and only logged under the
        // FileUtils tag.
        Throwable e = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (e != null) DeviceLogKt.logTagged("FileUtils", "createDirectoryIfNeeded error " + e);
    }
}
