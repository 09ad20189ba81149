/*
 * Configures a native media SDK through static calls into LandaLiaFactory and hands out publisher
 * and player objects. initMediaSdk sets isInitialize first and then pushes the fields of a
 * MediaLogConfig into the factory in a fixed order. Log setup comes first and may be rewritten by
 * a system property, followed by media init, codec choices, identity strings, DNS lists and
 * network type. The create methods and several setters check isInitialize and return null or false
 * before init, while pass-throughs such as setP2PTest, setUserInfo, setRecordType and the destroy
 * methods call the factory without that check. uninitMediaSdk clears the flag and releases the
 * factory media, which lets initMediaSdk run again.
 */
package com.landalia.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Static facade over LandaLiaFactory; all state is process-wide, so only one configuration is
 * active at a time and initMediaSdk must run before the create methods return non-null.
 */
public class LandaLiaSDK {

    private static final String TAG = "LandaLiaSDK";
    /**
     * Property key read by checkLogProperty; only the exact value "1" enables the logcat echo and
     * the log overrides.
     */
    private static final String FORCE_LOGCAT = "debug.landalia.forcelogcat";
    /**
     * Cleared only by uninitMediaSdk and set by initMediaSdk before its steps run, so the private
     * setters it calls pass their own isInitialize checks.
     */
    public static boolean isInitialize;

    /**
     * Keeps this default until initMediaSdk copies deviceType from the config near the end of
     * init.
     */
    public static MediaDefine.DeviceType sDeviceType = MediaDefine.DeviceType.DEVICE_EXTERNAL_RAW;
    public static boolean sCfgHardwareDecoder;
    /**
     * Cached here by setRecordType so getRecordType can answer without a factory call.
     */
    public static int sRecordType;

    /**
     * Must run before setLogListener, setLogLevel, setMediaSdkLogPath and setLogFileSize in
     * initMediaSdk, because it rewrites the config fields those calls read.
     */
    private static void checkLogProperty(Context context, MediaDefine.MediaLogConfig logconfig) {
        String forcelogcat = LandaLiaFactory.GetSystemProperty(FORCE_LOGCAT);
        Log.d(TAG, "LandaLiaPullStream property FORCE_LOGCAT:" + forcelogcat);
        if (forcelogcat.equals("1")) {
            LandaLiaEventListener.ILogListener applistener = logconfig.listener;
            logconfig.listener = new LandaLiaEventListener.ILogListener() {
                @Override
                public void OnLogOutput(int type, String content) {
                    // Codes 1 to 4 follow the same numbering setLogLevel sends to the factory
                    // (debug, info, warn, error); any other code is logged as verbose.
                    switch (type) {
                    case 1:
                        Log.d("ILandaLiaSDK", content);
                        break;
                    case 2:
                        Log.i("ILandaLiaSDK", content);
                        break;
                    case 3:
                        Log.w("ILandaLiaSDK", content);
                        break;
                    case 4:
                        Log.e("ILandaLiaSDK", content);
                        break;
                    default:
                        Log.v("ILandaLiaSDK", content);
                        break;
                    }

                    // The app listener is captured before the field is replaced, so it is still
                    // called after the logcat echo; it is skipped when logconfig.listener was
                    // null.
                    if (applistener != null) {
                        applistener.OnLogOutput(type, content);
                    }
                }
            };

            // Stays empty when getExternalFilesDir returns null, and that empty string is then
            // written to logPath.
            String filepath = "";
            File filedir = context.getExternalFilesDir("");
            if (filedir != null) {
                filepath = filedir.getAbsolutePath();
            }

            // A failed mkdir is only logged, and the path is still used as the log directory.
            if (filedir != null && !filedir.exists() && !filedir.mkdir()) {
                Log.d(TAG, "LandaLiaPullStream property FORCE_LOGCAT mkdir fail");
            }

            logconfig.logPath = filepath;
            // Overrides whatever size the app set; 5 * 1024 = 5120 is passed unchanged to
            // setLogFileSize.
            logconfig.logSize = 5 * 1024;
            logconfig.level = MediaDefine.LogLevel.LOG_LEVEL_INFO;

            Log.v(TAG, "LandaLiaPullStream property FORCE_LOGCAT filepath:" + filepath);
        }
    }

    public static boolean setStatisticsInterval(int interval) {
        // Only intervals 1 to 49 reach the factory; for example 0 or 50 returns false with no call
        // made.
        if (!isInitialize || interval <= 0 || interval >= 50) {
            return false;
        }

        LandaLiaFactory.SetStatisticsInterval(interval);
        return true;
    }

    public static void setP2PTest(String ip, String serviceid) {
        LandaLiaFactory.SetP2PTest(ip, serviceid);
    }

    private static boolean setLogListener(LandaLiaEventListener.ILogListener logListener) {
        if (!isInitialize) {
            return false;
        }

        LandaLiaFactory.SetLogListener(logListener);
        return true;
    }

    public static boolean setLogLevel(MediaDefine.LogLevel level) {
        if (!isInitialize) {
            return false;
        }

        if (level == null) {
            return false;
        }

        // Stays 0 for any constant outside the five cases and is still sent; LOG_LEVEL_INFO, for
        // example, becomes 2.
        int nativeLevel = 0;
        switch (level) {
            case LOG_LEVEL_DEBUG:
                nativeLevel = 1;
                break;
            case LOG_LEVEL_INFO:
                nativeLevel = 2;
                break;
            case LOG_LEVEL_WARN:
                nativeLevel = 3;
                break;
            case LOG_LEVEL_ERROR:
                nativeLevel = 4;
                break;
            case LOG_LEVEL_NULL:
                nativeLevel = 5;
                break;
        }
        LandaLiaFactory.SetLogLevel(nativeLevel);
        return true;
    }

    private static String getMediaSdkLogPath() {
        return LandaLiaFactory.getLogDirectory();
    }

    private static boolean setMediaSdkLogPath(String path) {
        if (path == null) {
            Log.e(TAG, "setMediaSdkLogPath: path null");
            return false;
        }

        PackageManager pm = APP.getContext().getPackageManager();
        // The directory is applied before the permission check, so a false return means the path
        // was set but WRITE_EXTERNAL_STORAGE is not granted.
        LandaLiaFactory.setLogDirectory(path);
        boolean hasPermission = (pm.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                APP.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            Log.e(TAG, "setMediaSdkLogPath permission check error");
            return false;
        }
        return true;
    }

    private static boolean setLogFileSize(int size) {
        // Zero or negative sizes are rejected, as are calls made before init.
        if (size <= 0 || !isInitialize) {
            return false;
        }
        LandaLiaFactory.SetLogFileSize(size);
        return true;
    }

    public static int getRecordType(){
        return sRecordType;
    }

    /**
     * Unlike most setters this has no isInitialize check, so it reaches the factory even before
     * init.
     */
    public static void setRecordType(int recordType){
        sRecordType = recordType;
        LandaLiaFactory.SetRecordType(recordType);
    }

    public static void setUserInfo(MediaDefine.UsrInfo usrInfo) {
        LandaLiaFactory.SetUserInfo(usrInfo);
    }

    public static String getVersion() {
        return LandaLiaFactory.getVersion();
    }

    public static void initMediaSdk(Context context, MediaDefine.MediaLogConfig logconfig) {
        // A second call or a null config is ignored without logging; uninitMediaSdk must run first
        // to apply a new config.
        if (isInitialize || logconfig == null) {
            return;
        }

        Log.d(TAG, "==========initLandaLiaSDK: start==========");

        isInitialize = true;

        // The context is handed over before the log setup, and initMedia runs only after the log
        // settings and before the codec settings.
        LandaLiaFactory.initContext(context);
        checkLogProperty(context, logconfig);
        setLogListener(logconfig.listener);
        setLogLevel(logconfig.level);
        setMediaSdkLogPath(logconfig.logPath);
        setLogFileSize(logconfig.logSize);
        LandaLiaFactory.initMedia(context);
        setHardwareDecoder(logconfig);
        setHardwareEncoder(logconfig);
        // Stores the requested decoder flag as given; unlike the encoder, no hardware support
        // check is applied to it.
        sCfgHardwareDecoder = logconfig.hardwareDecoder;
        sDeviceType = logconfig.deviceType;
        LandaLiaFactory.setSrModelPath(logconfig.srModelPath);
        LandaLiaFactory.SetIntelligentRef(logconfig.intelligentRef);
        LandaLiaFactory.setCpuName(logconfig.cpuName);
        LandaLiaFactory.setHwDecodeAccelarate(logconfig.hwDecodeAccelarate);
        // 设置网络模式
        LandaLiaFactory.setStreamIpMode(logconfig.streamIpMode);
        setIdInfos(logconfig);
        // The three DNS lists are told apart by type codes 0, 1 and 2.
        setDnsResult(logconfig.dnsResult, 0);
        setDnsResult(logconfig.realTimeReportDns, 1);
        setDnsResult(logconfig.summarizeReportDns, 2);
        setNetWorkType(logconfig.mNetWorkType, context);
        LandaLiaFactory.setPublishRenderEnable(logconfig.publishRenderEnable);
        LandaLiaFactory.setIsAudioJitterBufferWithDecoder(logconfig.isAudioJitterBufferWithDecoder);

        String version = LandaLiaFactory.getVersion();
        LandaLiaLog.info("LandaLiaSDK=====SDK verison:" + version + "=====");
        Log.i(TAG, "==========initLandaLiaSDK: done SDK verison:" + version + "==========");
    }

    private static void setNetWorkType(MediaDefine.NetWorkType netWorkType, Context context) {
        if (netWorkType == MediaDefine.NetWorkType.NET_CELLULAR) {

            String cellularIP = NetworkConnectChangedReceiver.getCellularIP();
            if (cellularIP.contains("0.0.0.0")) {
                // 回滚到默认值
                LandaLiaFactory.SetNetworkType(MediaDefine.NetWorkType.NET_DEFAULT.ordinal());
                LandaLiaFactory.SetLocalIp("0.0.0.0", false);
                LandaLiaFactory.SetNetId(0L);
                return;
            }

            LandaLiaFactory.SetNetworkType(MediaDefine.NetWorkType.NET_CELLULAR.ordinal());
            LandaLiaFactory.SetLocalIp(cellularIP, false);
            // The network switch callback is registered only on this successful cellular path.
            NetworkConnectChangedReceiver.registerCellularNetWork(context); // 注册网络切换回调
        } else {
            LandaLiaFactory.SetNetworkType(MediaDefine.NetWorkType.NET_DEFAULT.ordinal());
            LandaLiaFactory.SetLocalIp("0.0.0.0", false);
            LandaLiaFactory.SetNetId(0L);
        }
    }

    public static void uninitMediaSdk() {
        if (isInitialize) {
            Log.d(TAG, "==========uninitLandaLiaSDK: start==========");
            // Only the flag and the factory media are reset; static fields such as sDeviceType and
            // sRecordType keep their values.
            isInitialize = false;
            LandaLiaFactory.releaseMedia();
            Log.d(TAG, "==========uninitLandaLiaSDK: done==========");
        }
    }

    private static void setHardwareDecoder(MediaDefine.MediaLogConfig logconfig) {
        LandaLiaLog.info("==setHardwareDecoder==");
        boolean hardwareDecoder = logconfig.hardwareDecoder;
        boolean surfaceMode = logconfig.hardwareDecoderSurfaceMode;

        LandaLiaFactory.setHardwareDecoder(hardwareDecoder);
        LandaLiaFactory.setHardwareDecoderSurfaceMode(surfaceMode);
    }

    private static void setHardwareEncoder(MediaDefine.MediaLogConfig logconfig) {
        LandaLiaLog.info("==setHardwareEncoder==");
        boolean hardwareEncoder = logconfig.hardwareEncoder;
        boolean surfaceMode = logconfig.hardwareEncoderSurfaceMode;

        // A requested hardware encoder is turned off when MediaCodecUtils reports no hardware
        // support; a request of false is never turned on.
        if (hardwareEncoder) {
            if (MediaCodecUtils.isSupportHardwareMediaCodec(true)) {
                hardwareEncoder = true;
            } else {
                LandaLiaLog.error("device not support hardware encoder!!");
                hardwareEncoder = false;
            }
        }
        LandaLiaFactory.setHardwareEncoder(hardwareEncoder);

        // Surface mode needs all three conditions: the request, a supported surface color format,
        // and the encoder flag after the support check. A request of true with the encoder turned
        // off gives false.
        surfaceMode = surfaceMode && MediaCodecUtils.isEncoderSupportSurfaceColorFmt() && hardwareEncoder;
        if (surfaceMode) {
            LandaLiaLog.info(
                    "encoder eglthread=" + Thread.currentThread().getId()
                            + "name" + Thread.currentThread().getName());
        }
        LandaLiaFactory.setHardwareEncoderSurfaceMode(surfaceMode);
    }

    private static void setIdInfos(MediaDefine.MediaLogConfig logconfig) {
        String guid = logconfig.guid;
        // Null ids become empty strings before being sent to the factory.
        if (guid == null) {
            guid = "";
        }

        String openid = logconfig.openid;
        if (openid == null) {
            openid = "";
        }

        LandaLiaFactory.SetIdInfos(guid, openid);
    }

    private static void setDnsResult(
            ArrayList<String> dnsResult, int type) {
        // For a null or empty list the method only logs, and SetDnsResult is not called for that
        // type.
        if (dnsResult == null || dnsResult.size() == 0) {
            LandaLiaLog.info("setDnsResult cant get app dns, type =" + type);
            return;
        }

        String result = "";
        // Joins the entries with commas and no trailing comma; for example ["a","b"] becomes
        // "a,b".
        for (int i = 0; i < dnsResult.size(); i++) {
            result += dnsResult.get(i);
            if (i != dnsResult.size() - 1) {
                result += ",";
            }
        }

        LandaLiaFactory.SetDnsResult(result, type);
    }

    public static void OnNetworkChanged() {
        LandaLiaFactory.OnNetworkChanged();
    }

    public static ILandaLiaPublishStream createRtcPublisher() {
        // Defaults to PublishCreateAV with one video.
        return createRtcPublisher(MediaDefine.MediaPublisherCreateType.PublishCreateAV, 1);
    }

    public static ILandaLiaPublishStream createRtcPublisher(MediaDefine.MediaPublisherCreateType type) {
        // Same result as the two-argument overload with videocount 1.
        if (isInitialize) {
            return LandaLiaFactory.createRtcCapture(type, 1);
        }
        return null;
    }

    public static ILandaLiaPublishStream createRtcPublisher(
            MediaDefine.MediaPublisherCreateType type, int videocount) {
        if (isInitialize) {
            return LandaLiaFactory.createRtcCapture(type, videocount);
        }
        return null;
    }

    public static void destroyRtcPublisher(ILandaLiaPublishStream capture) {
        // No isInitialize check; the object is passed straight to the factory.
        LandaLiaFactory.destroyRtcCapture(capture);
    }

    public static ILandaLiaPlayStream createRtcPlayer() {
        if (isInitialize) {
            return LandaLiaFactory.createRtcPlayer();
        }
        return null;
    }

    public static void destroyRtcPlayer(ILandaLiaPlayStream player) {
        LandaLiaFactory.destroyRtcPlayer(player);
    }

    public static void setVirtualAudioDevice() {
        LandaLiaFactory.SetVirtualAudioDevice();
    }
}
