/*
 * Whole-file byte helpers that take a path string. readBytes loads the entire file, and writeBytes
 * creates any missing parent directories and the file, then replaces its content.
 */
package com.melsatra.insta360micsdk.internal;

import java.io.File;
import java.io.IOException;

public abstract class FileUtils {
    public static final byte[] readBytes(String path) {
        return kotlin.io.FilesKt.readBytes(new File(path));
    }

    public static final void writeBytes(String path, byte[] content) throws IOException {
        File file = new File(path);
        File parentFile = file.getParentFile();
        // getParentFile is null for a bare file name, in which case no directories are created.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        kotlin.io.FilesKt.writeBytes(file, content);
    }
}
