/*
 * Shared enums, constants and plain data holders used by the SDK's publishing, playback, logging
 * and codec configuration code. The classes expose public mutable fields with no behavior, and the
 * enums carry nothing beyond their names and ordinals. MediaLogConfig is the largest holder: it
 * collects log settings, hardware codec switches, network and reporting lists, and capture
 * options, with defaults set at construction.
 */
package com.landalia.sdk;

import java.util.ArrayList;

public class MediaDefine {
    public enum AudioPushSourceType {
        MICROPHONE,
        EXTERNAL
    }

    /**
     * MediaLogConfig.deviceType starts at DEVICE_CAMERA.
     */
    public enum DeviceType {
        DEVICE_CAMERA,
        DEVICE_EXTERNAL_RAW
    }

    /**
     * UNKNOW comes first, so ordinal 0 is the unknown channel.
     */
    public enum ChannelType {
        UNKNOW,
        LABEL_CG_PUBLISH,
        LABEL_CG_SDK,
        LABEL_CG_SDK_IME,
        LABEL_CG_END_GAME,
        LABEL_CG_SDK_WIN,
    }

    public enum ExperinceMode {
        FLUENCY_LATENCY_BALANCE,
        LATENCY_PREFER,
        FLUENCY_PREFER,
    }

    /**
     * UNKOWN is ordinal 0; the other four name how an error is to be handled.
     */
    public enum ErrorType {
        UNKOWN,
        IGNORE,
        RETRY,
        QUIT,
        INFO,
    }

    /**
     * Ordered by name from most to least verbose, ending with LOG_LEVEL_NULL.
     */
    public enum LogLevel {
        LOG_LEVEL_VERBOSE,
        LOG_LEVEL_DEBUG,
        LOG_LEVEL_INFO,
        LOG_LEVEL_WARN,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_NULL,
    }

    public enum StreamResolution {
        VIDEO_540P,
        VIDEO_720P,
        VIDEO_1080P,
    }

    public static class DeviceInfo {
        public int screenWidth;//屏幕宽度
        public int screenHeight;//屏幕高度
    }

    public static class UsrInfo {
        public String uuid;                 // IMEI号
        public String product_name;         // 商标
    }

    public static class MediaLogConfig {
        public LogLevel level;//日志level
        public String logPath;//日志存储路径
        public int logSize;//日志存储大小
        /**
         * No default is set, so the listener stays null until assigned.
         */
        public LandaLiaEventListener.ILogListener listener;
        //以下是云游用来配置的信息
        public boolean hardwareDecoder = true;//是否硬解
        /**
         * The surface-mode switches are separate from the on and off switches: decoding defaults
         * to hardware with surface mode, and encoding defaults to software although its surface
         * switch starts true.
         */
        public boolean hardwareDecoderSurfaceMode = true;
        public boolean hardwareEncoder = false;//是否硬编
        public boolean hardwareEncoderSurfaceMode = true;
        /**
         * An int rather than a boolean; 0 by default.
         */
        public int hwDecodeAccelarate = 0;//是否需要硬解加速
        public int streamIpMode = 0;//IPV4 or IPV6 0 =V4
        public ArrayList<String> dnsResult = new ArrayList<>();                   // DNS 解析结果,不包含ip:port,由上层统一解析
        /**
         * Like dnsResult and summarizeReportDns, it starts as an empty list rather than null, so
         * callers can add entries directly.
         */
        public ArrayList<String> realTimeReportDns = new ArrayList<>();//支持实时上报地址
        public ArrayList<String> summarizeReportDns = new ArrayList<>();//支持汇总上报地址
        public boolean publishRenderEnable = true; //上屏使能
        /**
         * These strings default to empty rather than null.
         */
        public String srModelPath = "";
        public String cpuName = "";
        public String guid = "";
        public String openid = "";
        public String gameid = "";
        public boolean audioCaptureEnable = true;
        public boolean showLastImgEnable = false;
        public boolean intelligentRef = false;

        /**
         * Defaults to NET_DEFAULT; NetWorkType has only NET_DEFAULT and NET_CELLULAR.
         */
        public NetWorkType mNetWorkType = NetWorkType.NET_DEFAULT;
        public boolean isAudioJitterBufferWithDecoder = true;
        public DeviceType deviceType = DeviceType.DEVICE_CAMERA;
        public int audioUpStreamType = 0;                    // 0: mono, 1: stereo;
    }

    /**
     * All fields default to zero, so an untouched CameraInfo reads as front camera, 720p, portrait
     * and camera source under the codes noted on each field.
     */
    public static class CameraInfo {
        public int cameraId;//0:前置 1:后置
        public int camFormat;//0:720p 1:1080p 2：原始分辨率
        public int camHeight;
        public int camWidth;
        public int camRotation;//0:Portrait 1:Landscape
        public int camVtype;//0:camera 1:custom
    }

    /**
     * Resolution starts null and the limits start at zero; nothing here checks minBitrate against
     * maxBitrate.
     */
    public static class PlayParam {
        public StreamResolution resolution;
        public int maxBitrate;
        public int minBitrate;
        public int maxFPS;
    }

    /**
     * The four combinations of audio and video: both, video only, audio only and neither.
     */
    public enum MediaPublisherCreateType {
        PublishCreateAV,
        PublishCreateVideoOnly,
        PublishCreateAudioOnly,
        PublishCreateNoAV,
    }

    public enum PublishStreamState {
        STREAM_START,
        PREVIEW_STARTED,
        PREVIEW_STOPPED,
        STREAM_STARTED,//发流
        STREAM_STOPPED,//停止发流
    }

    public enum PublishNetworkState {
        CONNECTION_LOST, // 连接不上, stop invoke
        NETWORK_RESUME, // 恢复, can continued invoke
    }

    public enum PublishStreamError {
        START_ERROR,
        NETWORK_ERROR,//网络错误
        NETWORK_DISCONNECTED,//网络被拦截
        RESOLUTION_PARAM_INVALID,//分辨率参数错误
        VIDOE_CODEC_PARAM_ERROR,//编码参数错误
        OPEN_CAMERA_FAILED,//打开摄像失败
        OPEN_MICROPHONE_FAILED,//打开麦克风失败
        NO_RESPONSE_FROM_REMOTE_LONG_TIME,//the media has no response for long time
    }

    public enum PullStreamError {
        COMMON_ERROR,//通用错误
        NO_STREAM,//拉流失败,无该流
        NO_RESPONSE_REMOTE,//无应答
        OFFER_PARSE_ERROR,//场景ID错误
        NO_PACKET_ERROR,//无包
        NO_FRAME_ERROR,//无帧
        NO_DECODE_FRAME_ERROR,//解码帧错误
        NO_RENDER_ERROR,//渲染错误
        HARDWARE_DECODE_ERROR,//硬件解码错误
        URL_PARAMS_ERROR,//播放地址参数错误(例如有屏播放没带sid参数)
        SESSION_ROUTE_FAIL,//获取流信息和调度失败
        ALLOC_WORK_FAIL,//调度失败
        SERVICE_START_GAME_FAIL,//服务启动游戏失败
        SERVICE_STOP_GAME_FAIL,//服务关闭游戏失败
        SERVICE_AUTH_SYNC_GAME_FAIL,//服务注册失败
        ALLOC_REPEAT_ERROR,//重复调度（多进程）
        NO_READY_STREAMER,//没有就绪的streamer
        AUTH_VERIFY_ERROR,//校验失败
        START_GAME_FAIL,//游戏启动失败
        GAME_CRASH,//游戏崩溃
        SHOW_DESKTOP,//返回桌面
        AUTO_LOGIN_GAME_FAIL,//自动登陆游戏失败
        SCREEN_SHARE_STOPPED,//投屏停止
        KICKED_BY_NEW_STREAM,//被其它处以新流踢
        SHUTDOWN_USER_QUIT,//用户中途退出
        SHUTDOWN_FEATURE_OFF,//功能关闭
        SHUTDOWN_UPGRADE,//升级导致主动下线
        SHUTDOWN_ACCOUNT_SWITCH,//账号切换主动下线
        SHUTDOWN_HOST_RESTART,//主机重启
        CONTROL_PIPE_DISCONNECTED,//控制通道断开
        SESSION_OVERLAY_DISCONNECT,//业务断开覆盖率过低
    }

    /**
     * Shares names such as NO_PACKET_ERROR and HARDWARE_DECODE_ERROR with PullStreamError, but as
     * a separate enum its constants have their own ordinals and do not convert between the two.
     */
    public enum PlayStreamError {
        NETWORK_ERROR,//网络错误
        PLAYER_CORE_ERROR,//播放器核心错误
        NO_STREAM_URL_ERROR,//流url错误
        DNS_ERROR,//DNS解析错误
        URL_ERROR,//url解析错误
        OFFER_ERROR,//offer解析错误
        STUN_ERROR,//Stun失败
        DTLS_ERROR,//DTLS失败
        SOCKET_ERROR,//socket错误
        NO_PACKET_ERROR,//无包
        NO_FRAME_ERROR,//无帧
        NO_DECODER_ERROR,//解码帧错误
        NO_RENDER_ERROR,//渲染错误
        HARDWARE_DECODE_ERROR,//硬件解码错误
        NO_RESPONSE_REMOTE,//无应答
    }

    public enum PlayStreamState {
        STARTED,
        STOPED,
        STREAM_STOPED,
        AUDIO_STREAM_READY,
        VIDEO_STREAM_READY,
        VIDEO_DECODE_READY,
        VIDEO_DECODE_OVERLOAD,
    }

    public enum MediaCallbackDataType {
        MediaCallbackDataUnknown,
        MediaVideoPlay,//播放视频,只能用于glSurface
        MediaAudioPlay,//播放音频format=PCM
        MediaContentCapture,//录屏/投屏(I420)
        MediaVideoCapture,//摄像头(I420)
        MediaAudioCapture,//麦克风(PCM)
        MediaVideoCaptureProcessed,//摄像头处理视频
        MediaVideoSnapshot,//视频帧快照
        MediaVideoEncode,//编码视频(H264/H265)
        MediaAudioEncode,//编码音频(AAC...)
        MediaVideoRtp,//独立视频rtp(H264/H265)
        MediaAudioRtp,//独立音频rtp(AAC...)
        MediaRtp,//综合视频与音频rtp(H264/H265)
        MediaPlayEncodeData,//播放编码数据
        MediaVideoRend, //渲染
        MediaVideoLastFrame, //上一帧
    }


    public enum RenderFillMode {
        KEEP_RATION_BLACK, //原始图片，黑边填充
        KEEP_RATIO_CUT, //填满屏幕，多余裁剪
        SCALE_TO_FILL //非等比拉伸填满屏幕
    }

    /**
     * External input has a plain entry and two codec-specific entries, one each for H.264 and
     * H.265.
     */
    public enum VideoPushSourceType {
        CAMERA,
        CONTENT,
        EXTERNAL,
        EXTERNAL_H264,
        EXTERNAL_H265
    }


    /**
     * Pairs a codec with a chroma layout; UNKNOWN sits at ordinal 0, as the unknown entries do in
     * ChannelType, ErrorType and SdpType.
     */
    public enum VideoCodecPixFmt {
        UNKNOWN,
        H264_YUV420,
        H264_YUV444,
        H265_YUV420,
        H265_YUV444,
    }

    public enum SdpType {
        UNkNOWN,
        MINI_SDP,
        HTTP_SDP,
        HTTPS_SDP3
    }

    public static class MsgChannelInfo {
        public String label;
        public String protocol;
        public boolean ordered;
        public boolean reliable;
        public int priority;
    }

    /**
     * Int codes rather than an enum: 0 for stream only, 1 for record only, 2 for both.
     */
    public static final int ONLY_STREAM_TYPE = 0;
    public static final int ONLY_RECORD_TYPE = 1;
    public static final int STREAM_RECORD_TYPE = 2;

    public enum NetWorkType {
        NET_DEFAULT,
        NET_CELLULAR,
    }

    /**
     * Plain int counters with no units or ranges stated here; all start at zero.
     */
    public static class NetSateInfo {
        public int maxrate;
        public int minrate;
        public int capacity;
        public int codecrate;
        public int qosrtt;
        public int lossratio;
        public int linkusage;
        public int inorderratio;
    }

    /**
     * The four timestamps follow one frame from first packet to complete frame, ready to decode
     * and decoded, and wait_ms adds the playout jitter wait.
     */
    public static class SeiInfo {
        public long first_packet_received_time;// 1st packet
        public long receive_complete_time;     // 1st frame
        public long ready_to_decode_time;      // 1st decode
        public long decoded_time;              // play out
        public long wait_ms;                   // jitter for play

        public int[] sei_delay_infos;          // current value is encode_delay、capture_time、video_start_time、audio_start_time

        public String sid;
        public byte[] origin_sei_data;
        /**
         * Held separately from origin_sei_data; nothing in this class ties it to the array's
         * length.
         */
        public int origin_sei_data_len;

    }
}
