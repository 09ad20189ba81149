/*
 * Builds one HashMap of device, system, network, hardware and host-app attributes, keyed by small
 * Integer tags with String values, and returns a fresh map on every call. collectDeviceInfo drives
 * the whole path: it writes some keys itself and passes the same map to helpers (getDeviceTime,
 * getBatteryInfo, getAudioInfo, getScreenInfo, getStorageInfo, getCpuAbi) that add their own keys,
 * while other helpers return a string that it stores. The user-agent step is the only one that
 * crosses threads: it posts a task to the main looper and waits up to one second for it. It also
 * reads shared state from StoreHolder, SdkConfig and the two CacheWriterHolder queues while
 * holding their locks.
 */
package com.tencent.obdarel.sdk.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;

import app.keepalive.KeepAliveScheduler;
import media.MediaPathResolver;
import app.turing.MediaPickerHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DeviceInfoCollector {
    /**
     * Bound to the main looper and shared by all callers; its only use here is to run FocusState
     * on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Some keys are written only when data exists (43, 6, 49, 51, and every battery key when no
     * battery intent is returned), so readers of the map must allow for missing keys. Failures in
     * the unguarded steps (screen, memory, density) propagate out of this method, and no partial
     * map is returned.
     */
    public static HashMap collectDeviceInfo(Context context) {
        HashMap hashMap = new HashMap();
        // 时间戳
        hashMap.put(46, String.valueOf(System.currentTimeMillis()));
        // 设备名
        String device = DeviceInfoMonitor.getDevice();
        hashMap.put(1, device);
        hashMap.put(2, ErrorHolder.generateId());
        //产品名
        String product = DeviceInfoMonitor.getProduct();
        hashMap.put(3, product);
        //厂商
        String manufacturer = DeviceInfoMonitor.getManufacturer();
        // The system property is consulted only when the monitor gives null or an empty string.
        // The result may still be empty, and it is stored as it is.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = ErrorHolder.getSystemProperty("ro.product.manufacturer");
        }
        hashMap.put(4, manufacturer);
        //系统版本
        String release = Build.VERSION.RELEASE;
        hashMap.put(5, release);
        //时区差
        String timezoneinfo = getTimezoneInfo();
        hashMap.put(11, timezoneinfo);
        //开机时长、开机时刻
        getDeviceTime(hashMap);
        //语种
        String currentLocaleAPI24 = getCurrentLocaleAPI24();
        hashMap.put(35, currentLocaleAPI24);
        //默认语言
        String firstLanguage = getFirstLanguage();
        // Key 43 is left out when the default locale has an empty language code.
        if (firstLanguage != null && !TextUtils.isEmpty(firstLanguage)) {
            hashMap.put(43, firstLanguage);
        }
        // 在主线程获取 UA，最多等待 1 秒
        AtomicReference<String> holder = new AtomicReference<>();
        // FocusState receives the holder and the latch. The wait below ends when the latch reaches
        // zero or after one second, whichever comes first.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // If collectDeviceInfo itself runs on the main thread, this posted task cannot run during
        // the wait. The UA then comes from the fallback below, so the method is meant for a worker
        // thread.
        mainHandler.post(new FocusState(context, holder, countDownLatch));
        try {
            // The await result is ignored. After a one-second timeout or an interrupt, holder may
            // still be null and the fallback below applies. On an interrupt, the thread's
            // interrupt flag is restored.
            countDownLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Fallback order: the value from the main thread, then the http.agent system property,
        // then "unknown". An empty value from the main thread skips http.agent and becomes
        // "unknown" directly.
        String ua = holder.get();
        if (ua == null) {
            ua = System.getProperty("http.agent");
        }
        if (TextUtils.isEmpty(ua)) {
            ua = "unknown";
        }
        // ua
        hashMap.put(10, ua);

        boolean ok = false;
        // Any SIM state other than absent or unknown counts as present. For example,
        // SIM_STATE_PIN_REQUIRED gives "yes" under key 31.
        int simState = com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSimState((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN) {
            ok = true;
        }
        hashMap.put(31, ok ? "yes" : "no");
        //网络运营商
        Context appContext;
        String networkOperator;
        // The app context is read while holding the StoreHolder class monitor. If it is null, the
        // resulting exception is caught below and key 44 becomes "".
        synchronized (StoreHolder.class) {
            appContext = StoreHolder.appContext;
            networkOperator = null;
        }
        try {
            networkOperator = com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getNetworkOperator((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (Throwable e) {
        }
        hashMap.put(44, networkOperator == null ? "" : networkOperator);
        //sim卡运营商
        Context simContext = StoreHolder.getAppContext();
        String simOperator = null;
        try {
            simOperator = com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getSimOperator((TelephonyManager) simContext.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (Throwable e) {
        }
        hashMap.put(45, simOperator == null ? "" : simOperator);

        SdkConfig sdkConfig;
        synchronized (SdkConfig.class) {
            sdkConfig = SdkConfig.instance;
        }
        // Key 6 is written only when both the config instance and its MediaPickerHelper exist; the
        // stored value is the MediaPathResolver encoding of the helper's value.
        if (sdkConfig != null) {
            MediaPickerHelper mediaPickerHelper = sdkConfig.mediaPickerHelper;
            if (mediaPickerHelper != null) {
                String encoded = MediaPathResolver.encode(mediaPickerHelper.value);
                hashMap.put(6, encoded);
            }
        }

        String reportPointsStr = "";
        try {
            //上报点列表
            List<Object> list = new ArrayList<>();
            // The locks are taken in a fixed order, extraQueue then mainQueue. Other code that
            // holds both must take them in the same order to avoid deadlock. Entries are copied
            // out, so sorting and formatting run after both locks are released.
            BoundedQueue extraQueue = CacheWriterHolder.extraQueue;
            synchronized (extraQueue) {
                BoundedQueue mainQueue = CacheWriterHolder.mainQueue;
                synchronized (mainQueue) {
                    Iterator<QueueEntry> it = extraQueue.items.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        list.add(next);
                    }
                    Iterator<QueueEntry> it2 = mainQueue.items.iterator();
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        list.add(next2);
                    }
                }
            }
            // Only the last three entries after sorting are kept. With five entries, subList(2, 5)
            // keeps positions 2, 3 and 4; with three or fewer, all are kept.
            Collections.sort(list, new TimestampComparator());
            if (list.size() > 3) {
                list = list.subList(list.size() - 3, list.size());
            }
            // Output format: entries are joined by "&", and each is "name:code:" followed by its
            // points joined by ";", each point written as "id,lat,lon". Example: an entry named A
            // with code 1 and two points gives "A:1:7,39.9,116.4;8,31.23,121.47".
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Object queued : list) {
                ReportEntry reportEntry = ((QueueEntry) queued).report;
                // An entry without a report is skipped without adding a separator, because first
                // is cleared only after an entry is actually written.
                if (reportEntry == null) {
                    continue;
                }
                if (!first) {
                    sb.append("&");
                }
                sb.append(reportEntry.name);
                sb.append(":");
                sb.append(reportEntry.code);
                sb.append(":");
                if (reportEntry.points != null) {
                    boolean first2 = true;
                    for (Object point : reportEntry.points) {
                        ReportPoint reportPoint = (ReportPoint) point;
                        if (!first2) {
                            sb.append(";");
                        }

                        sb.append(reportPoint.id);
                        sb.append(",");
                        // 小数点后5位转换成字符串，避免科学计数法
                        String latitude = String.format(Locale.US, "%.5f", reportPoint.latitude);
                        if (latitude.indexOf(".") > 0) {
                            latitude = latitude.replaceAll("0+?$", "");//去掉多余的0
                            latitude = latitude.replaceAll("[.]$", "");//如最后一位是.则去掉
                        }
                        sb.append(latitude);
                        sb.append(",");
                        String longitude = String.format(Locale.US, "%.5f", reportPoint.longitude);
                        if (longitude.indexOf(".") > 0) {
                            longitude = longitude.replaceAll("0+?$", "");//去掉多余的0
                            longitude = longitude.replaceAll("[.]$", "");//如最后一位是.则去掉
                        }
                        sb.append(longitude);

                        first2 = false;
                    }
                }
                first = false;
            }
            // Any exception, such as a failed cast, discards the partly built text, so key 49 is
            // left out instead of holding a truncated value.
            reportPointsStr = sb.toString();
        } catch (Throwable th) {
        }
        //上报点
        if (!TextUtils.isEmpty(reportPointsStr)) {
            hashMap.put(49, reportPointsStr);
        }
        //网络类型
        byte networkType = StoreHolder.getNetworkType(context);
        //网络类型1
        String type1 = "unknown";
        //网络类型2
        String type2 = "unknown";
        // Code 0 maps to "WiFi"/"yes" and code 1 to "cellular"/"no". Any other code leaves both
        // keys 12 and 14 as "unknown".
        if (networkType == 0) {
            type1 = "WiFi";
            type2 = "yes";
        } else if (networkType == 1) {
            type1 = "cellular";
            type2 = "no";
        }
        hashMap.put(12, type1);
        hashMap.put(14, type2);
        //当前宿主包名
        String currentHostPackageName = getCurrentHostPackageName(context);
        hashMap.put(15, currentHostPackageName);
        //宿主包名versionName
        String currentHostVersionName = getCurrentHostVersionName(context);
        hashMap.put(16, currentHostVersionName);
        //设备板
        String board = DeviceInfoMonitor.getBoard();
        hashMap.put(17, board);
        //基带信息
        String baseBand = ErrorHolder.getSystemProperty("gsm.version.baseband");
        hashMap.put(18, baseBand);
        //bootloader
        String bootLoader = DeviceInfoMonitor.getBootloader();
        hashMap.put(34, bootLoader);
        //品牌
        String brand = DeviceInfoMonitor.getBrand();
        hashMap.put(19, brand);
        //核数
        String cpuCore = String.valueOf(getCpuCore());
        hashMap.put(20, cpuCore);
        //cpu型号
        String cpuModel = getCpuModel();
        hashMap.put(36, cpuModel);
        //cpu主频
        String cpuMaxFreq = getCpuMaxFreq();
        hashMap.put(21, cpuMaxFreq);
        //电池信息
        getBatteryInfo(context,hashMap);

        //音频信息
        getAudioInfo(context,hashMap);
        //屏幕分辩率
        getScreenInfo(context,hashMap);
        //内存(RAM)大小
        getStorageInfo(context,hashMap);
        //cpu硬件abi
        getCpuAbi(hashMap);
        //传感器
        String sensorInfo = getSensorInfo(context);
        hashMap.put(48, sensorInfo);
        //当前设备的屏幕密度
        String pixelDensity = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
        hashMap.put(50, pixelDensity);
        //附加信息
        String extraInfo = ((SupplementInfo) SupplementInfo.factory.get()).collect(false);
        if (!TextUtils.isEmpty(extraInfo)) {
            hashMap.put(51, extraInfo);
        }

        return hashMap;
    }

    /**
     * Uses the raw offset, so daylight saving is ignored. Example: -12600000 ms gives -210
     * minutes, which becomes sign "GMT-", 3 h and 30 min, and then "GMT-03:30". A zero offset
     * gives "GMT+00:00". Capacity 9 fits the fixed "GMT+HH:MM" shape.
     */
    private static String getTimezoneInfo() {
        //时区差
        int offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000;
        String sign = "GMT+";
        if (offsetMinutes < 0) {
            offsetMinutes = -offsetMinutes;
            sign = "GMT-";
        }
        int hour = offsetMinutes / 60;
        int min = offsetMinutes % 60;
        String tmpHour = Integer.toString(hour);
        String tmpMin = Integer.toString(min);
        int len = tmpHour.length();
        StringBuilder builder = new StringBuilder(9);
        builder.append(sign);
        for (int i = 0; i < 2 - len; i++) {
            builder.append('0');
        }
        builder.append(tmpHour);
        builder.append(':');
        len = tmpMin.length();
        for (int i = 0; i < 2 - len; i++) {
            builder.append('0');
        }
        builder.append(tmpMin);
        return builder.toString();
    }
    /**
     * Boot time is the wall clock minus elapsed realtime, so it shifts if the wall clock was
     * changed after boot. Example: now 1,000,000 ms and elapsed 400,000 ms give 600,000.
     */
    private static void getDeviceTime(HashMap hashMap) {
        //开机时长
        long elapsed = SystemClock.elapsedRealtime();
        hashMap.put(33, String.valueOf(elapsed));
        //开机时刻的系统时间
        long boot_time = System.currentTimeMillis() - elapsed;
        hashMap.put(32, String.valueOf(boot_time));

    }

    /**
     * Only distinct, non-empty language codes are kept, so en-US and en-GB collapse into one "en".
     * HashSet order is unspecified, so "en,zh" and "zh,en" are both possible. Returns "unknown"
     * when no code remains.
     */
    private static String getCurrentLocaleAPI24() {
        //语种
        String lan = "unknown";
        LocaleList localeList = LocaleList.getDefault();
        if (!localeList.isEmpty()) {
            HashSet hashSet = new HashSet();
            for (int i = 0; i < localeList.size(); i++) {
                Locale locale = localeList.get(i);
                if (locale != null) {
                    String lang = locale.getLanguage();
                    if (!TextUtils.isEmpty(lang)) {
                        hashSet.add(lang);
                    }
                }
            }
            if (!hashSet.isEmpty()) {
                lan = TextUtils.join(",", hashSet);
            }
        }
        return lan;
    }
    private static String getFirstLanguage() {
        Locale locale = Locale.getDefault();
        if (locale != null) {
            return locale.getLanguage();
        }
        return null;
    }


    private static String getCurrentHostPackageName(Context context) {
        //当前宿主包名
        return context.getPackageName();
    }
    /**
     * Returns "0.0.0" when the lookup fails or returns null. If the package exists but its
     * versionName is null, null is returned.
     */
    private static String getCurrentHostVersionName(Context context) {
        //宿主包名versionName
        String versionName = "0.0.0";
        try {
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Throwable e) {
        }
        return versionName;
    }
    /**
     * Counts the entries in the cpu directory that CpuFileFilter accepts. If listFiles returns
     * null, the exception is caught and the count is 1.
     */
    private static int getCpuCore() {
        //核数
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            cores = 1;
        }
        return cores;
    }
    /**
     * Takes the first line that mentions either key, whichever comes first. A matching line
     * without ": " makes the [1] index throw, and the result stays "unknown". The reader is
     * closed before returning.
     */
    private static String getCpuModel(){
        String cpuinfo = "unknown";
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("model name") || text.contains("Hardware")) {
                    cpuinfo = text.split(":\\s+", 2)[1].trim();
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return cpuinfo;
    }
    /**
     * Runs cat as a child process and does a single read of at most 64 bytes. new String(bs)
     * decodes the whole buffer, and trim() then removes the trailing NUL bytes and newline:
     * "2016000\n" plus zero bytes becomes "2016000". Only IOException is caught, and the process
     * is always destroyed.
     */
    private static String getCpuMaxFreq(){
        StringBuilder cpuMaxFreq = new StringBuilder();
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            process = processBuilder.start();
            InputStream inputStream = process.getInputStream();
            try {
                byte[] bs = new byte[64];
                if (inputStream.read(bs) != -1) {
                    cpuMaxFreq.append(new String(bs));
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        if (cpuMaxFreq.length() == 0) {
            cpuMaxFreq.append("unknown");
        }
        return cpuMaxFreq.toString().trim();
    }

    /**
     * The intent returned for a null receiver and this filter supplies every battery extra below.
     * When it is null, no battery key is written, including keys 23 and 37.
     */
    private static void getBatteryInfo(Context context,HashMap hashMap){
        //电池信息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        Intent intent = KeepAliveScheduler.registerReceiver(context, null, intentFilter);
        if (intent != null) {
            //是否在充电
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            String charging = null;
                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        charging = "unknown";
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        charging = "charging";
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        charging = "discharging";
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        charging = "not_charging";
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        charging = "full";
                        break;
                    default:
                        break;
                }


                if (charging != null) {
                    hashMap.put(24, charging);
                }
            //电池健康
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            String healthName = null;

            switch (health) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    healthName = "unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthName = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthName = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthName = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthName = "over_voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthName = "unspecified_failure";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    healthName = "cold";
                    break;
                default:
                    break;
            }

            if (healthName != null) {
                hashMap.put(22, healthName);
            }

            // A failed reflective lookup returns 0.0, so key 23 becomes "0" and not "unknown";
            // only a negative value gives "unknown". The cast truncates, so 3999.9 becomes 3999.
            long batteryCapacity = (long) getBatteryCapacityAPI21(context);
            String capacity =  "unknown";
            if (batteryCapacity >=0) {
                capacity = String.valueOf(batteryCapacity);
            }
            hashMap.put(23, capacity);

            hashMap.put(37, String.valueOf(StoreHolder.getBatteryTemperature(context)));

            //是否插电
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            String powerSource = null;
                // On battery power (0) or with the extra missing (-1), key 25 stays absent.
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        powerSource = "usb";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        powerSource = "ac";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        powerSource = "wireless";
                        break;
                }
            if (powerSource != null) {
                hashMap.put(25, powerSource);
            }
            //电池电压
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            String batteryVoltage = "unknown";
            if (voltage >= 0) {
                batteryVoltage = String.valueOf(voltage);
            }
            hashMap.put(26, batteryVoltage);
            //电池温度
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            String temperatureStr = "unknown";
            if (temperature >= 0) {
                temperatureStr = String.valueOf(temperature);
            }
            hashMap.put(27, temperatureStr);
        }
    }

    /**
     * 通过 PowerProfile 反射获取电池容量，失败时返回 0
     */
    private static double getBatteryCapacityAPI21(Context context) {
        double batteryCapacity = 0.0;
        try {
            // The hidden class is loaded by name and getBatteryCapacity is called with no
            // arguments through CompatUtils.invokeMonitored. A null result fails when unboxed to
            // double, the exception is caught, and the value stays 0.0.
            Class<?> PowerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> Constructor_PowerProfile = PowerProfile.getConstructor(Context.class);
            Object powerProfile = Constructor_PowerProfile.newInstance(context);

            Method method_getBatteryCapacity =
                    PowerProfile.getMethod("getBatteryCapacity", (Class<?>[]) null);
            batteryCapacity =
                    (Double) android.support.v4.media.CompatUtils.invokeMonitored(method_getBatteryCapacity, powerProfile);
        } catch (Throwable e) {

        }
        return batteryCapacity;
    }


    /**
     * 获取音频信息：通话、闹钟、系统、媒体、铃声音量
     */
    private static void getAudioInfo(Context context, HashMap hashMap){
        //音频信息
        try {
            // All five reads share one try, so if one fails, the keys already written stay and the
            // rest are skipped. A null AudioManager skips all five.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            hashMap.put(38, String.valueOf(am.getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
            hashMap.put(39, String.valueOf(am.getStreamVolume(AudioManager.STREAM_ALARM)));
            hashMap.put(40, String.valueOf(am.getStreamVolume(AudioManager.STREAM_SYSTEM)));
            hashMap.put(41, String.valueOf(am.getStreamVolume(AudioManager.STREAM_MUSIC)));
            hashMap.put(42, String.valueOf(am.getStreamVolume(AudioManager.STREAM_RING)));
        } catch (Throwable th) {
        }
    }



    /**
     * Unlike the audio step, nothing here is guarded, so a failure escapes collectDeviceInfo.
     * getRealSize gives the full display size, for example "1080*2340".
     */
    private static void getScreenInfo(Context context,HashMap hashMap){
        //屏幕分辩率
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        hashMap.put(28, point.x + "*" + point.y);

        //屏幕亮度
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
        hashMap.put(29, String.valueOf(brightness));

    }
    private static void getStorageInfo(Context context,HashMap hashMap){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        //内存
        String totalMem = String.valueOf(memoryInfo.totalMem / 1000 / 1000);
        hashMap.put(30, totalMem);

    }
    private static void getCpuAbi(HashMap hashMap){
        //cpu硬件abi
        String supportedAbis = "";
        // ABIs are joined in the order the platform lists them, for example
        // "arm64-v8a,armeabi-v7a". An empty string is stored when the array is null.
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            supportedAbis = TextUtils.join(",", abis);
        }
        hashMap.put(47, supportedAbis);
    }
    /**
     * Returns "" when the SensorManager is null. Because the return comes after the catch, a
     * failure partway through the loop returns the entries built so far.
     */
    private static String getSensorInfo(Context context) {
        //传感器
        StringBuilder sensorInfo = new StringBuilder();
        try {
            SensorManager sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
            if (sensorManager == null) {
                return "";
            }
            //全部传感器
            List<Sensor> fullSensorList = com.tencent.qmethod.pandoraex.monitor.F_2.b(sensorManager);

            // Only accelerometer, light, magnetic-field, gyroscope and pressure sensors are
            // listed, each written as "type=1:name=…:vendor=…:resolution=…" and separated by
            // commas.
            for(Sensor sensor:fullSensorList){
                int type = sensor.getType();
                // 加速度、光线、磁场、陀螺仪、气压
                if (type == Sensor.TYPE_ACCELEROMETER
                        || type == Sensor.TYPE_LIGHT
                        || type == Sensor.TYPE_MAGNETIC_FIELD
                        || type == Sensor.TYPE_GYROSCOPE
                        || type == Sensor.TYPE_PRESSURE) {
                    if (sensorInfo.length() > 0) {
                        sensorInfo.append(",");
                    }
                    sensorInfo.append("type=");
                    sensorInfo.append(type);
                    sensorInfo.append(":");
                    sensorInfo.append("name=");
                    sensorInfo.append(sensor.getName());
                    sensorInfo.append(":");
                    sensorInfo.append("vendor=");
                    sensorInfo.append(sensor.getVendor());
                    sensorInfo.append(":");
                    sensorInfo.append("resolution=");
                    sensorInfo.append(sensor.getResolution());
                }
            }
        } catch (Throwable th) {
        }
        return sensorInfo.toString();
    }

}
