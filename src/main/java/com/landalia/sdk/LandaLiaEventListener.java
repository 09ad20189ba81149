/*
 * Declares the callback interfaces and plain data types the SDK uses to hand logs, captured and
 * decoded media frames, and player and publisher events to the host app. VideoFrame carries either
 * one packed buffer or three YUV planes with strides. Its format and rotation are the
 * VideoDataType and Rotate enums, each mapped from native integer codes by fromInteger. Many
 * interface methods have empty default bodies, so an implementer overrides only the events it
 * needs, while abstract ones such as OnPlayerState or OnPublisherState must be implemented.
 */
package com.landalia.sdk;

public class LandaLiaEventListener {

    /**
     * 日志接口回调
     */
    public interface ILogListener {
        /**
         * 日志输出
         *
         * @param logLevel
         */
        public void OnLogOutput(int logLevel, String logMsg);

    }

    /**
     * 当前的包含视频帧的类
     */
    public static class VideoFrame {
        /**
         * Set by the first two constructors; the packed-data constructor leaves it null.
         */
        public VideoDataType videoType;
        public int videoWidth;
        public int videoHeight;
        //非YUV420模式下，解码数据
        public byte[] data;
        //YUV420模式下的才有的三个数据
        public byte[] y_data;
        public byte[] u_data;
        public byte[] v_data;
        /**
         * Strides pair with y_data, u_data and v_data, and stay 0 in frames built from packed
         * data.
         */
        public int y_stride;
        public int u_stride;
        public int v_stride;
        /**
         * Crop margins; every constructor leaves them at 0.
         */
        public int cropLeft;
        public int cropRight;
        public int cropBottom;
        public int cropTop;
        public Rotate rotate;
        public long timeStamp;

        public VideoFrame() {
            this.videoType = VideoDataType.VideoDataUnknow;
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.y_data = null;
            this.u_data = null;
            this.v_data = null;
            this.data = null;
            this.y_stride = 0;
            this.u_stride = 0;
            this.v_stride = 0;

            this.cropLeft = 0;
            this.cropRight = 0;
            this.cropBottom = 0;
            this.cropTop = 0;
            // Resolves through fromInteger, which returns Rotate_0 for 0.
            this.rotate = Rotate.fromInteger(Rotate.Rotate_0.getValue());
            this.timeStamp = 0;
        }

        /**
         * Maps the native format code through VideoDataType.fromInteger, so an unrecognised code
         * such as 3 becomes VideoDataUnknow rather than failing.
         */
        public VideoFrame(int videoTypeInt,
                          int videoWidth, int videoHeight,
                          byte[] y_data, byte[] u_data, byte[] v_data,
                          int y_stride, int u_stride, int v_stride) {
            videoType = VideoDataType.fromInteger(videoTypeInt);
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.data = null;
            this.y_data = y_data;
            this.u_data = u_data;
            this.v_data = v_data;
            this.y_stride = y_stride;
            this.u_stride = u_stride;
            this.v_stride = v_stride;

            this.cropLeft = 0;
            this.cropRight = 0;
            this.cropBottom = 0;
            this.cropTop = 0;
            this.rotate = Rotate.fromInteger(Rotate.Rotate_0.getValue());
            this.timeStamp = 0;
        }

        /**
         * Sets only size and data; every other field keeps its Java default, so videoType and
         * rotate are null and timeStamp is 0.
         */
        public VideoFrame(int videoWidth, int videoHeight, byte[] data) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.data = data;
        }

    }

    /**
     * 解码器输出的数据格式
     */
    public enum VideoDataType {
        /**
         * Values are the native codes 0, 2, 4 and 8, not ordinals; ordinal() would give 0 to 3
         * instead of what getValue returns.
         */
        VideoDataUnknow(0),
        VideoDataYUV420(2),
        VideoDataNV21(4),
        VideoDataRGBA(8);
        private final int val;

        /**
         * Holds the next value for the no-argument constructor; each explicit constructor sets it
         * to val + 1, so after the four constants it is 9. It sits in a nested class because an
         * enum constructor cannot read the enum's own static fields.
         */
        public static class Counter {
            private static int nextValue = 0;

            private Counter() {
            }
        }

        VideoDataType() {
            this.val = Counter.nextValue;
            Counter.nextValue++;
        }

        VideoDataType(int val) {
            this.val = val;
            Counter.nextValue = val + 1;
        }

        public int getValue() {
            return val;
        }

        /**
         * Codes that match none of the three, such as 3, fall through to VideoDataUnknow, as does
         * 0.
         */
        public static VideoDataType fromInteger(int v) {
            if (v == VideoDataYUV420.getValue()) return VideoDataYUV420;
            if (v == VideoDataNV21.getValue()) return VideoDataNV21;
            if (v == VideoDataRGBA.getValue()) return VideoDataRGBA;
            return VideoDataUnknow;
        }
    }

    /**
     * 视频帧旋转角度
     */
    public enum Rotate {
        Rotate_0(0),
        Rotate_90(90),
        Rotate_180(180),
        Rotate_270(270);
        private final int val;

        /**
         * Same counter scheme as VideoDataType; after Rotate_270 it holds 271.
         */
        public static class Counter {
            private static int nextValue = 0;

            private Counter() {
            }
        }

        Rotate() {
            this.val = Counter.nextValue;
            Counter.nextValue++;
        }

        Rotate(int val) {
            this.val = val;
            Counter.nextValue = val + 1;
        }

        public int getValue() {
            return val;
        }

        /**
         * Any value other than 90, 180 or 270, such as -90 or 360, yields Rotate_0.
         */
        public static Rotate fromInteger(int v) {
            if (v == Rotate_90.getValue()) return Rotate_90;
            if (v == Rotate_180.getValue()) return Rotate_180;
            if (v == Rotate_270.getValue()) return Rotate_270;
            return Rotate_0;
        }
    }

    /**
     * 拉流视频媒体帧回调接口
     */
    public static interface IMediaFrameCallback {
        /**
         * @param videoType  是YUV420 NV21 RGBA
         * @param videoWidth
         * @param videoHeight
         * @param y_data
         * @param u_data
         * @param v_data
         * @param y_stride
         * @param u_stride
         * @param v_stride
         */
        void onVideoFrame(int videoType, int videoWidth, int videoHeight, byte[] y_data, byte[] u_data, byte[] v_data, int y_stride, int u_stride, int v_stride);

        /**
         * @param audioData
         * @param sampleCount Sample count of PCM data for each channel
         * @param numChannels Number of channels
         * @param sampleRate  Sample rate
         * @param sampleSize  Sample size
         * @param nClock      Timestamp
         */
        void onAudioFrame(byte[] audioData, int sampleCount, int numChannels, int sampleRate, int sampleSize, long nClock);

        /**
         * The defaults make RTP, AAC and last-frame delivery optional; onVideoFrame, onAudioFrame
         * and onVideoRend must be implemented.
         */
        default void onAudioRTP(byte[] rtp) {
        }

        default void onAudioEncode(byte[] aac) {
        }

        default void onVideoLastFrame(int videoWidth, int videoHeight, byte[] data) {
        }

        void onVideoRend();
    }

    /**
     * 推流音视频采集帧回调侦听
     */
    public interface CaptureMediaSinkListener {
        /**
         * Both frame methods are abstract, while RTP and encoded AAC delivery are optional.
         */
        public void onCaptureFrame(VideoFrame videoFrame);

        public void onAudioFrame(byte[] pcm, int bitwidth, int samplerate, int samplecount, int channelcount);

        default void onAudioRTP(byte[] rtp) {
        }

        default void onAudioEncode(byte[] aac) {
        }
    }

    /**
     * 拉流音视频解码帧回调侦听
     */
    public interface PlayerMediaSinkListener {

        /**
         * Every method has an empty default, so an implementer overrides only the frames it
         * consumes.
         */
        default void onVideoFrame(VideoFrame videoFrame) {
        }

        default void onVideoEncodedFrame(VideoFrame videoFrame) {
        }

        default void onAudioFrame(byte[] pcm, final int nsize, int samplerate) {
        }

        default void onVideoLastFrame(VideoFrame videoFrame) {
        }

        default void onVideoRend() {
        }
    }


    public interface GPSListener {
        void openGps();

        void closeGps();
    }

    public interface AudioRecordListener {
        void startAudioRecord();

        void stopAudioRecord();
    }

    public interface VideoRecordListener {
        void startVideoRecord();

        void stopVideoRecord();
    }

    /**
     * Only OnPlayerState, OnPlayerError, OnPlayerMsgChannelReady and OnPlayerMsgChannelRecv are
     * abstract; the rest default to doing nothing.
     */
    public interface IPlayerListener {


        void OnPlayerState(MediaDefine.PlayStreamState state);

        void OnPlayerError(MediaDefine.PlayStreamError error);

        default void OnRecvMediaSideInfo(MediaDefine.SeiInfo seiInfo) {
        }

        default void OnVideoResolutionChanged(int width, int height) {
        }

        default void OnVideoRendedFrame(long rendPts) {
        }

        /**
         * 拉流实时音量通知接口
         *
         * @param currentVolumeLevel
         */
        default void OnPlayerRealTimeVolumeLevelChanged(int currentVolumeLevel) {
        }

        default void OnPlayerStaticInfo(PlayMediaStatistics playStreamStaticticsInfo) {
        }


        /**
         * @param errCode 错误码
         */
        default void OnPlayerCommonError(int errCode) {
        }

        default void OnPlayerRtpHandler(long rtpHandler) {
        }

        /**
         * 拉流端消息通道ready消息
         *
         * @param readyState
         */
        public void OnPlayerMsgChannelReady(int readyState);

        /**
         * 拉流端消息通道收到的消息
         *
         * @param sendId
         * @param pMsg
         * @param msgLen
         */
        void OnPlayerMsgChannelRecv(String sendId, byte[] pMsg, int msgLen);

        /**
         * 消息通道阈值回调
         */
        default void onPlayerMsgChannelThreshold(int event, int errorCode) {
        }

        default void OnPlayerExceptionReport(String type, String stack, String subStack) {
        }

        default void OnNegotiateInfo(String source, String content) {
        }

        default void onPlayerVideoResolutionChange(int width, int height) {
        }
    }

    /**
     * The five methods without bodies must be implemented. OnPublishMsgChannelReady and
     * OnPublishMsgChannelRecv each also have an overload with a default body, so overriding one
     * overload does not cover the other.
     */
    public static interface IPublisherHandler {
        void OnPublisherState(MediaDefine.PublishStreamState state);

        void OnPublisherError(MediaDefine.PublishStreamError error);

        void OnPublishMsgChannelReady(boolean readyState);

        void OnPublishMsgChannelRecv(String sendId, byte[] msg);

        void OnPublisherNetworkState(MediaDefine.PublishNetworkState state);

        default void OnPublishMsgChannelReady(boolean readyState, String version) {
        }

        /**
         * 推流实时音量通知接口
         *
         * @param currentVolumeLevel
         */
        default void OnPublisherRealTimeVolumeLevelUpdated(int currentVolumeLevel) {
        }

        default void OnPublisherStaticInfo(CaptureMediaStatistics pushStreamStaticticsInfo) {
        }

        default void OnPublishCommonError(int errCode) {
        }

        default void OnPublishRtpHandler(long rtpHandler) {
        }

        default void OnPublishMsgChannelRecv(String sendId, byte[] pMsg, String msgType) {
        }
    }

    /**
     * RTC事件日志写入接口
     */
    public static interface IRtcPublishRtcEventLogHandler {
        default void OnRtcEventlogWrite(String event) {
        }
    }

    /**
     * 帧事件侦听器
     */
    public static interface IFrameEventListener {
        void OnVideoRender();
    }
}
