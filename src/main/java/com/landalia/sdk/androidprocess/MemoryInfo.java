package com.landalia.sdk.androidprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory use of this process and of the system, in megabytes.
 */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    /** Total PSS of this process in MB. */
    public static double getCurrentProcessMemUsage(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info.getTotalPss() / 1024.0;
    }

    /** Used system memory (total less available) in MB, read from /proc/meminfo. */
    public static double getSystemMemUsage() {
        long total = -1;
        long available = -1;
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                if (parts[0].equals("MemTotal:")) {
                    total = Long.parseLong(parts[1]);
                } else if (parts[0].equals("MemAvailable:")) {
                    available = Long.parseLong(parts[1]);
                }
            }
        } catch (java.io.IOException | NumberFormatException e) {
            return 0;
        }
        if (total < 0 || available < 0) {
            return 0;
        }
        return (total - available) / 1024.0;
    }
}
