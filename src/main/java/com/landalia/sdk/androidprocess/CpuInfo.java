package com.landalia.sdk.androidprocess;

import com.landalia.sdk.LandaLiaProcessInfo;

/**
 * Gets CPU information for system and apps.
 */
final public class CpuInfo {

    public static final String CPU_USAGE = "cpu_usage";
    public static final String TIME_PERIOD = "time_period";

    private static String readSystemStat() {
        return LandaLiaProcessInfo.getLineFromFile("/proc/stat");
    }

    /**
     * Read process statistics counter.
     * Extract from /proc/[PID]/stat, where callers should specify
     * the PID of the given process.
     */
    public static String readProcessStat(final int pid) {
        return LandaLiaProcessInfo.getLineFromFile("/proc/" + pid + "/stat");
    }

    /**
     * Gets the total uptime from the split stats of a process, the sum of the fields at
     * index 13 and 14.
     */
    public static long getProcessUptime(final String[] stats) {
        // Indexes 13 and 14 are used as the two CPU time counters of the process; an array shorter
        // than 15 throws ArrayIndexOutOfBoundsException and a non-numeric field throws
        // NumberFormatException, neither of which is caught here.
        long cpuTime = Long.parseLong(stats[13]);
        cpuTime += Long.parseLong(stats[14]);
        return cpuTime;
    }

    /**
     * Gets the total idle time from the split stats of a process, the sum of the fields at
     * index 16 and 17.
     */
    public static long getProcessIdleTime(final String[] stats) {
        long idleTime = Long.parseLong(stats[16]);
        idleTime += Long.parseLong(stats[17]);
        return idleTime;
    }

    /**
     * Get the total system uptime.
     *
     * <p>Sums the split fields of the first line of /proc/stat from index 2 on, skipping the
     * idle field at index 5.</p>
     *
     * <p>Gets the CPU uptime of the whole system. If the value cannot be read, -1 will be
     * returned.
     */
    public static long getSystemUptime(final String[] cpuStats) {
        long cpuTime = 0;
        // Starts at index 2 because the line begins with "cpu" followed by two spaces, so index 1
        // is an empty string. Index 5 is the idle counter, kept out here so it can be read on its
        // own.
        for (int i = 2; i < cpuStats.length; i++) {
            if (i != 5) {
                try {
                    cpuTime += Long.parseLong(cpuStats[i]);
                } catch (final NumberFormatException ex) {
                    ex.printStackTrace();
                    // A single field that cannot be parsed makes the whole sum -1 rather than a
                    // partial total.
                    return -1;
                }
            }
        }
        return cpuTime;
    }

    /**
     * Gets the CPU idle time of the whole system. If the value cannot be read, -1 will be returned.
     */
    public static long getSystemIdleTime(final String[] cpuStats) {
        try {
            return Long.parseLong(cpuStats[5]);
        } catch (final NumberFormatException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Gets the CPU usage of the current app calculated based on the given CPU statistics. If the
     * CPU information cannot be determined, -1 will be returned.
     *
     * @param processStatBefore CPU statistics of the current app before a period of time.
     * @param processStatNow    CPU statistics of the current app now.
     * @param uptimeDifference  The differential of system uptimes measured before and now.
     * @return the percent of the CPU usage of the current app between two periods of time.
     */
    public static float getProcessCpuUsage(final String processStatBefore,
                                           final String processStatNow, final long uptimeDifference) {
        // Splitting on single spaces assumes the fields are separated by one space each; a process
        // name containing spaces would shift every later index.
        final String[] statParts1 = processStatBefore.split(" ");
        final String[] statParts2 = processStatNow.split(" ");

        final long processUptimeBefore = getProcessUptime(statParts1);
        final long processUptimeNow = getProcessUptime(statParts2);

        // The process counter only grows, so a smaller "now" value means the two samples cannot be
        // compared. A zero difference is rejected to avoid dividing by zero.
        if (processUptimeBefore < 0 || processUptimeNow < processUptimeBefore
                || uptimeDifference <= 0) {
            return -1;
        }

        // Example: a process gains 30 ticks while the system's busy total gains 120, which gives
        // 25.0. The denominator excludes idle time, so this is the share of busy system time, not
        // of wall time.
        return 100 * (float) (processUptimeNow - processUptimeBefore) / uptimeDifference;
    }

    /**
     * Gets the CPU usage of the current system calculated based on the given CPU statistics. If
     * the CPU information cannot be determined, -1 will be returned.
     *
     * @param systemStatBefore CPU statistics of the current system before a period of time.
     * @param systemStatNow    CPU statistics of the current system now.
     * @return the percent of the CPU usage of the current system between two periods of time.
     */
    public static float getSystemCpuUsage(final String systemStatBefore,
                                          final String systemStatNow) {
        final String[] statParts1 = systemStatBefore.split(" ");
        long cpuIdleTimeBefore = getSystemIdleTime(statParts1);
        long cpuUptimeBefore = getSystemUptime(statParts1);
        final String[] statParts2 = systemStatNow.split(" ");
        long cpuIdleTimeNow = getSystemIdleTime(statParts2);
        long cpuUptimeNow = getSystemUptime(statParts2);

        // The -1 error values are checked first so they never reach the arithmetic. Requiring busy
        // plus idle to grow strictly keeps the divisor below above zero.
        if (cpuIdleTimeBefore < 0 || cpuUptimeBefore < 0 || cpuIdleTimeNow < 0
                || cpuUptimeNow < 0 || cpuUptimeNow + cpuIdleTimeNow <= cpuUptimeBefore
                + cpuIdleTimeBefore || cpuUptimeNow < cpuUptimeBefore) {
            return -1;
        }

        // After this, both idle variables hold busy plus idle, the total counted time.
        cpuIdleTimeBefore += cpuUptimeBefore;
        cpuIdleTimeNow += cpuUptimeNow;
        // Example: busy time grows by 40 and the total by 200, which gives 20.0 percent.
        return (float) (cpuUptimeNow - cpuUptimeBefore) / (cpuIdleTimeNow - cpuIdleTimeBefore) * 100;
    }

    /**
     * Gets the current CPU usage of the current process.
     *
     * @param sleepTimeMillis time consumed for a call of this function
     * @return the percent of CPU usage for the current process
     */
    public static float syncGetCurrentProcessCpuUsage(final long sleepTimeMillis){

        return syncGetProcessCpuUsage(android.os.Process.myPid(),sleepTimeMillis);
    }

    public static float syncGetProcessCpuUsage(final int pid,final long sleepInteval) {
        final String processStat1 = readProcessStat(pid);
        final String systemStat1 = readSystemStat();
        if (processStat1 == null || systemStat1 == null) {
            return -1;
        }

        final String[] statParts = systemStat1.split(" ");
        // Only the system busy total is kept from this sample; the raw process line is parsed
        // later by getProcessCpuUsage.
        final long cpuUptimeBefore = getSystemUptime(statParts);
        try {
            // This blocks the calling thread for the whole interval, so it should not run on the
            // UI thread.
            Thread.sleep(sleepInteval);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        final String processStat2 = readProcessStat(pid);
        final String systemStat2 = readSystemStat();
        if (processStat2 == null || systemStat2 == null) {
            return -1;
        }

        final String[] statParts2 = systemStat2.split(" ");
        final long cpuUptimeNow = getSystemUptime(statParts2);

        return getProcessCpuUsage(processStat1, processStat2, cpuUptimeNow
                - cpuUptimeBefore);
    }

    /**
     * Gets the current CPU usage of the whole system.
     *
     * @param sleepInteval time consumed for a call of this function
     * @return the percent of CPU usage for the whole system
     */
    public static float syncGetSystemCpuUsage(final long sleepInteval) {
        final String systemStat1 = readSystemStat();
        if (systemStat1 == null) {
            return -1;
        }

        try {
            Thread.sleep(sleepInteval);
        } catch (final InterruptedException ex) {
            Thread.currentThread().interrupt();
            return -1;
        } catch (final Exception ex) {
        }

        final String systemStat2 = readSystemStat();
        if (systemStat2 == null) {
            return -1;
        }

        return getSystemCpuUsage(systemStat1, systemStat2);
    }
}
