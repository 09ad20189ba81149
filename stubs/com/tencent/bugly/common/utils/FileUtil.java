// Stand-in for Bugly's stream helper (Tencent's, not served): reads a stream to its end as UTF-8.
package com.tencent.bugly.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    /** The folder Bugly keeps its files under; empty until the host sets it. */
    public static volatile String rootPath = "";

    private FileUtil() {
    }

    public static boolean zipFiles(java.util.List<String> paths, String zipPath, boolean keepDirs) {
        java.io.File target = new java.io.File(zipPath);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(target))) {
            for (String p : paths) {
                java.io.File f = new java.io.File(p);
                zip.putNextEntry(new java.util.zip.ZipEntry(keepDirs ? p : f.getName()));
                java.nio.file.Files.copy(f.toPath(), zip);
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(java.io.File file) {
        return file != null && file.delete();
    }

    public static String readStream(InputStream in, int bufferSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[bufferSize];
        try (InputStream s = in) {
            for (int n; (n = s.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
