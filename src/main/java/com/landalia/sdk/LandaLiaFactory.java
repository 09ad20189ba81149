/*
 * Loads the native media library and registers the JNI bindings of the media data, audio, video
 * capture, encoder and decoder classes, then acts as the static entry point of the SDK. Player and
 * publisher streams are created and destroyed through paired static methods. initContext starts a
 * dedicated "sdk" HandlerThread and hands its looper to APP, initMedia passes the context and its
 * assets to native init, and releaseMedia undoes both, so initContext has to run before
 * releaseMedia. The remaining static methods are native switches and setters for decoding,
 * encoding, logging, network and quality settings.
 */
package com.landalia.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.HandlerThread;

public class LandaLiaFactory {
    static {
        // Runs in the static initializer, so it happens once, the first time the class is used;
        // the library is loaded ahead of the InitJni calls and of any native method declared
        // below.
        System.loadLibrary("LandaLiaSDK");
        MediaData.InitJni();
        NativeAudioCapture.InitJni();
        NativeAudioRender.InitJni();
        NativeVideoCapture.InitJni();   // 注册VideoCapture Jni方法
        NativeVideoEncoder.InitJni();
        NativeVideoDecoder.InitJni();
    }
    public static ILandaLiaPlayStream createRtcPlayer()
    {
        ILandaLiaPlayStream stream = new LandaLiaPlayStream();
        return stream;
    }

    /**
     * Null until initContext runs; each initContext call creates a new thread and overwrites this
     * reference, so releaseMedia quits only the most recently started one.
     */
    static HandlerThread handlerThread;

    /**
     * The type and mediatype are passed to LandaLiaPublishStream unchanged; this method does no
     * checking of them.
     */
    public static ILandaLiaPublishStream createRtcCapture(MediaDefine.MediaPublisherCreateType type, int mediatype)
    {
        ILandaLiaPublishStream stream = new LandaLiaPublishStream(type,mediatype);
        return stream;
    }



    /**
     * Only accepts streams made by createRtcPlayer; any other ILandaLiaPlayStream implementation
     * makes the cast throw ClassCastException.
     */
    public static void destroyRtcPlayer(ILandaLiaPlayStream stream)
    {
        LandaLiaPlayStream playStream = (LandaLiaPlayStream)stream;
        playStream.destroy();
    }

    public static void destroyRtcCapture(ILandaLiaPublishStream stream)
    {
        // Same contract as destroyRtcPlayer: only objects returned by createRtcCapture pass this
        // cast, and anything else throws ClassCastException.
        LandaLiaPublishStream publishStream= (LandaLiaPublishStream)stream;
        publishStream.destory();
    }

    /***************SDK初始化/反初始化***********/
    public static void initContext(Context context)
    {
        handlerThread = new HandlerThread("sdk");
        handlerThread.start();
        // The looper comes from the thread started just above; HandlerThread.getLooper waits until
        // that thread has prepared it, so APP receives a running looper.
        APP.createInstance(context,handlerThread.getLooper());
        APP.getInstance().init();
    }

    public static void initMedia(Context context)
    {
        init(context,context.getAssets());
    }
     public static void releaseMedia()
     {
         // Teardown order is native media state first, then APP's state, and the thread last;
         // quitSafely lets messages already due on the looper finish before it stops. If
         // initContext never ran, handlerThread is null and the last step throws
         // NullPointerException.
         uninitMedia();
         APP.getInstance().reset();
         handlerThread.quitSafely();
     }

     private native static void init(Context sandboxContext,AssetManager assetManager);

     private native static void uninitMedia();

    //底层播放器配置，软解硬解配置
    public native static void setHardwareDecoderSurfaceMode(boolean bEnable);
    public native static void setHardwareDecoder(boolean bEnable);
    public native static void setHardwareEncoderSurfaceMode(boolean bEnable);
    public native static void setHardwareEncoder(boolean bEnable);
    public native static boolean isHardwareDecoderSurfaceMode();
    public native static boolean isHardwareDecoder();
    public native static boolean isHardwareEncoderSurfaceMode();
    public native static boolean isHardwareEncoder();
    public native static boolean isHardwareDecoderSupport();

    public native static void SetNetworkType(int type);    //设置SDK网络类型
    public native static void SetIdInfos(String appId, String streamId);
    public native static void OnNetworkChanged();   /*表示网络发生变化*/
    public native static void SetNetId(long net_id);
    public native static void SetLocalIp(String ip, boolean enable);
    public native static String GetSystemProperty(String key);
    public native static void SetLogFileSize( int logMaxSizeMB);
    public native static void SetLogLevel( int log_level);
    public native static String getLogDirectory();
    public native static void setLogDirectory(String sPath);
    public native static void EnableUserAuthentication(boolean enable);  //加鉴权信息
    public native static void SetUserInfo(MediaDefine.UsrInfo usrInfo);
    public native static void SetPublishSdpType(int sdptype);
    public native static void SetPullSdpType(int sdptype);
    public native static void SetDnsResult(String host,int type);
    public native static void SetDnsCacheValid(boolean valid);
    public native static void SetLogListener(LandaLiaEventListener.ILogListener l);  //设置底层日志回调的监听
    public native static void setIsAudioJitterBufferWithDecoder(boolean is)  ;
    public native static void setStreamIpMode(int mode);
    public native static void setHwDecodeAccelarate( int mode);

    public native static boolean isRenderZoomOptimize();
    public native static void setRenderZoomOptimize(boolean isZoomoptimize);
    public native static void SetStatisticsInterval(int statistics_interval);

    public native static void SetP2PTest(String url, String insertUrl);
    public native static void SetRecordType(int recordType);
    public native static void SetIntelligentRef(boolean use_intelligent_rtp);
    //设置虚拟音频设备
    public native static void SetVirtualAudioDevice();

    public native static void setPublishRenderEnable(boolean isEnable);
    public native static void setTalbelorClientConfig(String clientConfig);
    public native static void setSrModelPath(String model_path);
    public native static void setSrParams(boolean is_use_sr,int sr_out_width ,int sr_out_height);
    public native static String getSrModelVersion();
    public native static int[] getDecodeOverloadConfig();
    public native static void setCurrentQuality(int min_buffer_time_ms,int min_framerate,int min_resolution_height,boolean disable_coderate);
    public native static void setIaasName(String iaasName);
    public native static void setCpuName(String cpuName);
    //获取SDK版本
    public native static String getVersion();
}
