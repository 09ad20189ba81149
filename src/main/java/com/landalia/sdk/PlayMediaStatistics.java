package com.landalia.sdk;

/**
 * Statistics of a playing stream, built by LandaLiaPlayStream from the native TsStatistics of the
 * video and audio tracks; LandaLiaPullStream adds the SEI delay figures.
 */
public class PlayMediaStatistics {
    /** Pixel format of the decoded video; native reports its ordinal. */
    public enum CodecPixFmt {
        I420,
        NV12,
        NV21
    }

    /** Decoder kind; native reports 1 for hardware, 0 for software. */
    public enum CodecHw {
        SOFTWARE,
        HARDWARE
    }

    public static class VideoStreamInfo {
        public int width;
        public int height;
        public CodecPixFmt codecPixFmt;
        public CodecHw codecHw = CodecHw.SOFTWARE;
        public int videoSr;
    }

    public static class AudioStreamInfo {
        public int channel;
        public int samplerate;
        public int volume;
        public short realTimeVolume;
    }

    /** Transport and codec figures shared by both tracks. */
    public static class StreamStatisticsResult {
        public float renderFrameRate;
        public float codecBitRate;
        public float codecFrameRate;
        public float transBitRate;
        public float rxBytes;
        public int jitter;
        public int pktLostCount;
        public int pktLostRate;
        public int pktCount;
        public int ssrc;
    }

    public static class PlayStreamStatisticsResult extends StreamStatisticsResult {
        public final VideoStreamInfo vs = new VideoStreamInfo();
        public float codecInFrameRate;
        public int streamNetworkQuality;
        public int streamTime;
        /** Set to 1 by LandaLiaPullStream once the stream has run for more than 30 seconds. */
        public int streamState;
    }

    public static class AudioStatisticsResult extends StreamStatisticsResult {
        public final AudioStreamInfo as = new AudioStreamInfo();
    }

    /** End-to-end delays in ms, taken from the SEI timestamps of the remote publisher. */
    public static class PlayerDelayInfo {
        public int fullDelay;
        public int player2serverDelay;
        public int publisher2serverDelay;
        public int publisherProcessDelay;
        public int playerCompleteFrameDelay;
        public int playerDecodeDelay;
        public int recvframeDelay;
        public int wait2decodeDelay;
    }

    public final PlayStreamStatisticsResult v = new PlayStreamStatisticsResult();
    public final AudioStatisticsResult a = new AudioStatisticsResult();
    public PlayerDelayInfo delayInfo;
    public String relaySvr;
    public float cpuAppUseage;
    public float cpuTotalUseage;
    public int avgLagCount;
    public int avgLagTime;
}
