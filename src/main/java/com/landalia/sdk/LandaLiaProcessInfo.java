/*
 * Static helpers that report process and system CPU usage, memory usage, network type, device
 * model, OS version and CPU details, mostly by reading /proc and /sys files plus two native calls.
 * CPU usage is a rate between two calls: the first call only records a baseline in the static
 * fields and returns 0; a call whose elapsed time, the native clock difference divided by 1e6, is
 * under 0.9 returns the previous result; and later calls divide the tick delta by tick frequency,
 * elapsed time and core count. Process and system rates keep separate baselines but share the core
 * count cached by getCPuCores.
 */
package com.landalia.sdk;

import app.util.ParcelHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.landalia.sdk.androidprocess.MemoryInfo;
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class LandaLiaProcessInfo {
    private static final String TAG = "JayaProcessInfo";
    /**
     * -1 means not yet counted; getCPuCores sets it on the first successful directory listing.
     */
    private static int m_cores = -1;
    /**
     * Baseline of the process rate, paired with m_lastCpuTime and m_last_cpu_usage; the
     * m_startSysTime group below does the same for the system rate, and -1 marks that no baseline
     * exists yet.
     */
    static long m_startTime = -1;
    static long m_startSysTime = -1;
    static float m_last_cpu_usage;
    static float m_lastCpuTime;
    static double m_last_sys_cpu_usage;
    static double m_lastSysCpuTime;

    // 只保留名称为 "cpu" 后跟数字的目录项
    static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and also a bare "cpu",
            // because the loop then has nothing to check; cpufreq and cpuidle are rejected at
            // their first letter after the prefix.
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取当前应用进程的cpu使用率
     * @return 0~1之间的数值占比
     */
    public static double getProcessCpuUsageRate() {
        double cpuUsageRate = getCpuUsage();
        Log.d(TAG, "process cpu usage rate：" + cpuUsageRate);
        return cpuUsageRate;
    }

    /**
     * 获取系统的cpu使用率
     * @return 0~1之间的数值占比
     */
    public static double getSystemCpuUsageRate() {
        if(android.os.Build.VERSION.SDK_INT > 25) {//Android8+
            return 0;
        }
        double cpuUsageRate = getSysCpuUsage();
        Log.d(TAG, "system cpu usage rate：" + cpuUsageRate);
        return cpuUsageRate;
    }

    /**
     * 获取当前应用的内存占用率
     */
    public static double getProcessMemoryUsed() {
        double usedMemory = MemoryInfo.getCurrentProcessMemUsage(APP.getContext());
        Log.d(TAG, "process memory usage rate：" + usedMemory);
        return usedMemory;
    }


    /**
     * 获取系统的内存占用率
     */
    public static double getSystemMemoryUsed() {
        double usedMemory = MemoryInfo.getSystemMemUsage();
        Log.d(TAG, "system memory usage rate：" + usedMemory);
        return usedMemory;
    }

    /**
     * 获取网络接口名
     */
    public static int getNetworkState() throws Throwable {
        int network = APP.getInstance().getNetworkState();
        // Only the value 2 is logged as wifi; any other value is logged as 4G, and the raw value
        // is returned unchanged.
        Log.d(TAG, "network interface：" + (network == 2 ? "wifi" : "4G"));
        return network;
    }

    public static String getUUID() {
        // A random UUID string has 36 characters, four of them dashes, so removing the dashes
        // leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取sp 值
     */
    public static String getSharedPreferences(String fileName, String key) {
        SharedPreferences sp = APP.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setSharedPreferences(String fileName, String key, String value) {
        SharedPreferences sp = APP.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * 获取手机型号信息
     * @return 品牌|制造商|型号
     */
    public static String getSystemManufacturer() {
        String model = DeviceInfoMonitor.getBrand() + "|" + DeviceInfoMonitor.getManufacturer()
                + "|" + com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getModel();//品牌|制造商|型号
        ParcelHelper.log("品牌-制造商-型号：", model, TAG);
        return model;
    }

    /**
     * 获取操作系统版本
     * @return android|版本号
     */
    public static String getSystemVersion() {
        String version = "android|" + Build.VERSION.RELEASE;//android|版本号
        ParcelHelper.log("系统-版本：", version, TAG);
        return version;
    }

    // 系统总内存，单位：KB
    public static int getSystemMemoryTotalSize() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine = getLineFromFile(path);
        if (firstLine == null) {
            return 0;
        }
        // Expects the first line of /proc/meminfo to hold the MemTotal entry; for example
        // "MemTotal:  3823456 kB" becomes 3823456 once every non-digit is removed. An unreadable
        // file gives 0.
        int beginIndex = firstLine.indexOf("MemTotal:");// 起始位置
        firstLine = firstLine.substring(beginIndex);
        return Integer.parseInt(firstLine.replaceAll("\\D+", ""));// 去掉所有非数字字符
    }

    private static String readFileData(String filePath) {
        if (!ParcelHelper.fileExists(filePath)) {
            Log.d(TAG, "readFileData file is not exists ");
            return "";
        }
        String NodeSysCpuStat = "";
        int BUF_SIZE = 4096;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);

            byte[] buf = new byte[BUF_SIZE];
            int len;

            // A single read of up to 4096 bytes; on an empty file read returns -1, the String
            // constructor then throws, and the catch leaves the result as the empty string, which
            // is also what a missing file returns.
            len = fis.read(buf);
            NodeSysCpuStat = new String(buf, 0, len, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return NodeSysCpuStat;
    }
    private static native long getCpuTickFre();

    private static native long PlatformGetUTime();

    private static float getCpuUsage(){
        float dCpuUsage = 0;
        long utime = PlatformGetUTime();
        float time = 0;
        // A call made less than 0.9 units after the last sample returns the cached rate without
        // reading /proc.
        if(m_startTime != -1 ){
            time = (float)(utime - m_startTime) / 1.0e6f;
            if(time < 0.9f) {
                dCpuUsage = m_last_cpu_usage;
                return dCpuUsage;
            }
        }
        String filePath = String.format("/proc/%d/stat", android.os.Process.myPid());
        String readData = readFileData(filePath);

        //utime+ktime+cutime+cstime
        String[] strMyStats = readData.split(" ");
        // An empty or unreadable stat splits into fewer than 22 fields and yields 0 without
        // touching the baseline.
        if(strMyStats.length < 22){
            Log.e(TAG, "strMyStats length=" + strMyStats.length);
            dCpuUsage = 0.0f;
            return dCpuUsage;
        }
        float myCpuTime = 0;
        for(int i = 13 ; i < 17 ; i++ ){
            myCpuTime += Float.parseFloat(strMyStats[i]);
        }
        float deltaCpuTime = myCpuTime - m_lastCpuTime;

        Float.parseFloat(strMyStats[21]);
        long gCpuTickFre = getCpuTickFre();
        if(m_startTime == -1){
            m_startTime = utime;
            m_lastCpuTime = myCpuTime;
            dCpuUsage = 0.0f;
        } else {
            // Example: 50 ticks over an elapsed 1.0 with a tick frequency of 100 on 4 cores gives
            // 50 / (100 × 1.0 × 4) = 0.125, a fraction of the capacity of all cores.
            dCpuUsage = deltaCpuTime * 1.f / (gCpuTickFre * time * getCPuCores());
            m_startTime = utime;
            m_lastCpuTime = myCpuTime;
            m_last_cpu_usage = dCpuUsage;
        }
        return dCpuUsage;
    }
    /**
     * 获取系统cpu占用率
     */
    private static double getSysCpuUsage(){
        double dCpuUsage = 0;
        long utime = PlatformGetUTime();
        double time = 0.0f;
        if(m_startSysTime != -1 ){
            time = (double)(utime - m_startSysTime) / 1.0e6f;
            if(time < 0.9f) {
                dCpuUsage = m_last_sys_cpu_usage;
                return dCpuUsage;
            }
        }
        String filePath = "/proc/stat";
        String pathSysCpuStat = filePath;
        String NodeSysCpuStat = getLineFromFile(pathSysCpuStat);
        if (NodeSysCpuStat == null) {
            return 0;
        }
        // The aggregate line starts with "cpu" and two spaces, so splitting on single spaces
        // leaves an empty string at index 1 and puts the counters at index 2 onward.
        String[] strMyStats = NodeSysCpuStat.split(" ");
        if(strMyStats.length < 11){
            Log.e(TAG, "strMyStats length=" + strMyStats.length);
            dCpuUsage = 0.0f;
            return dCpuUsage;
        }
        double myCpuTime = 0.0f;
        // Indexes 2 to 10 are user, nice, system, idle, iowait, irq, softirq, steal and guest;
        // idle at index 5 is skipped, so every other counter is summed.
        for(int i = 2 ; i < 11 ; i++ ){
            if(i == 5) // ignore idle
                continue;
            myCpuTime += (double)Float.parseFloat(strMyStats[i]);
        }
        double deltaCpuTime = myCpuTime - (double)m_lastSysCpuTime;
        long gCpuTickFre = getCpuTickFre();
        if(m_startSysTime == -1){
            m_startSysTime = utime;
            m_lastSysCpuTime = myCpuTime;
            dCpuUsage = 0.0f;
        } else {
            // Same formula as the process rate, so the result is also a fraction of the capacity
            // of all cores together.
            dCpuUsage = deltaCpuTime * 1.0f / (gCpuTickFre * time * getCPuCores());
            m_startSysTime = utime;
            m_lastSysCpuTime = myCpuTime;
            m_last_sys_cpu_usage = dCpuUsage;
        }
        return dCpuUsage;
    }

    public static String getLineFromFile(String fileName) {
        BufferedReader bufReader = null;
        String line = null;
        try {
            bufReader = new BufferedReader(new FileReader(fileName));
            // Returns only the first line; a missing, unreadable or empty file yields null, which
            // each caller in this class checks.
            line = bufReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static String getCpuInfo() {
        String cpuInfo = Build.HARDWARE + "|" + Build.CPU_ABI + "|" + getCpuDetailInfo(); // 格式 cpu类型|cpu指令集|cpu详细信息（核数|最大最小频率）
        ParcelHelper.log("CPU：", cpuInfo, TAG);
        return cpuInfo;
    }

    /**
     * 获取cpu信息（核数|最大频率|最小频率）
     * @return 如：cores:4|maxRate:1992.0|minRate:300.0
     */
    public static String getCpuDetailInfo() {
        int cores = 0;
        try {
            // listFiles returns null when the directory cannot be listed, and the resulting
            // NullPointerException leaves cores at 0, unlike getCPuCores, which falls back to 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException | NullPointerException e) {
        }
        String minRateStr = "";
        String maxRateStr = "";
        maxRateStr = getCpuRateFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        minRateStr = getCpuRateFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");

        return "cores:" + cores + "|maxRate:" + maxRateStr + "|minRate:" + minRateStr;
    }


    /**
     * 从文件获取cpu频率
     * @param filePath
     * @return
     */
    private static String getCpuRateFromFile(String filePath) {
        double rate = 0;
        String cpuRate = getLineFromFile(filePath);
        if(cpuRate == null) {
            return "0";
        }
        // The cpufreq files give kHz, so 1992000 becomes "1992.0"; String.format uses the default
        // locale, so the decimal separator may be a comma.
        rate = Integer.parseInt(cpuRate) / 1000.0;
        //%.1f保留一位小数
        return String.format("%.1f", rate);  //Mhz
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCPuCores() {
        if(m_cores != -1){
            return m_cores;
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(CPU_FILTER);
            // Return the number of cores (virtual CPU devices)
            m_cores = files.length;
            return m_cores;
        } catch(SecurityException | NullPointerException e) {
            // Default to return 1 core
            return 1;
        }
    }

    public native static void initJni();
}
