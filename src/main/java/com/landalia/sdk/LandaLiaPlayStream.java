/*
 * Wraps a MediaPlayerImpl as a play stream: control calls from the app are passed to the player,
 * most of them after a null check, while the player's callbacks are packed into Message objects
 * and posted to a Handler bound to the main looper. That handler hands each event to every
 * registered IPlayerListener on the main thread, iterating the listener set while holding
 * eventListenerLock. Listener registration and removal use the same monitor, so the set is guarded
 * the same way on both sides. play() refuses to start until a stream URL has been set or external
 * or received RTP has been enabled. After destroy() the player reference is null, so guarded calls
 * log an error and return a default value.
 */
package com.landalia.sdk;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements both the public and the inner stream interfaces over one MediaPlayerImpl, with player
 * events delivered to listeners on the main thread.
 */
class LandaLiaPlayStream implements ILandaLiaPlayStream, ILandaLiaPlayInnerStream {

    private static final String TAG = "JayaRtcPlayStream";
    /**
     * These codes serve as Message.what values for the dispatch handler, and mCurrentState keeps
     * whichever one arrived last.
     */
    private static final int STATE_IDEL = 0;
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_END_OF_STREAM = 3;
    private static final int VIDEO_STREAM_READY = 4;
    private static final int AUDIO_STREAM_READY = 5;
    /**
     * Out of numeric order at 17; handleMessage has no branch for it, so receiving it only updates
     * mCurrentState and notifies no listener.
     */
    private static final int STATE_STREAM_NOT_READY = 17;
    private static final int STATE_STATISTICS = 6;
    private static final int STATE_REAL_VOLUME = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_SIDE_INFO = 9;
    private static final int STATE_FIRST_REMOTE_AudioFrame = 10;
    private static final int STATE_FIRST_PACKET_DECODE = 11;
    private static final int STATE_NEGOTIATE_INF0 = 12;
    private static final int STATE_VIDEO_FRAME = 13;
    private static final int RTP_HANDLE = 14;
    private static final int STATE_VIDEO_RESOLUTION_CHANGED = 15;
    private static final int STATE_DECODE_OVERLOAD = 16;

    /**
     * Data channel codes start at 100 to stay clear of the 0 to 17 range used by the stream
     * events.
     */
    private static final int STATE_MSG_DATA_CHANNEL_READY = 100;
    private static final int STATE_MSG_DATA_CHANNEL_RECV_DATA = 101;

    /**
     * Passed as the first argument of OnPlayerExceptionReport for every mapped error except
     * HARDWARE_DECODE_ERROR, which uses the property below.
     */
    private static final String PROPERTY_START_PLAY_FAILED = "StartFailed";
    private static final String PROPERTY_HARDWARE_DECODE_FAILED = "HardwareDecodeFail";

    /**
     * Only serves as a monitor for mEventListeners; its boolean value is never read or changed in
     * this class.
     */
    private final AtomicBoolean eventListenerLock = new AtomicBoolean(false);

    /**
     * Set to message.what for every dispatched message, so after a statistics or volume message it
     * holds STATE_STATISTICS or STATE_REAL_VOLUME, not a lifecycle state.
     */
    private int mCurrentState;
    /**
     * Stays empty until setStreamUrl accepts a non-empty URL; play() checks it, and getSid passes
     * it to the player.
     */
    private String mStreamId = "";
    /**
     * Once true, play() no longer requires mStreamId; it is set by enablePushExternalRtp and
     * enableReceiveRtp.
     */
    private boolean mStreamIdAllowEmpty = false;
    /**
     * Holds the last value given to setVolume while the player existed; starts at 99.
     */
    private int volume = 99;

    /**
     * Carries both addresses of an onNegotiateInfo callback to the main thread as message.obj.
     */
    public class NegotiateInfo{
        String remoteIP;
        String localIp;
    }

    /**
     * Carries the raw error code and the string param of onError to the main thread; url holds
     * that param unchanged.
     */
    public class ExceptionInfo{
        int error_code;
        String url;
    }

    /**
     * Used for both VIDEO_STREAM_READY and STATE_VIDEO_RESOLUTION_CHANGED messages.
     */
    public class VideoResolution{
        int width;
        int height;
    }

    /**
     * Carries a data channel label and payload to the main thread for
     * STATE_MSG_DATA_CHANNEL_RECV_DATA.
     */
    public class MsgRecFromDataChannel{
        String label;
        byte[] data;
    }

    private int snapshotIndex = 0;
    private final AtomicBoolean msg_channel_lock = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so every listener callback below runs on the main thread, in the
     * order the player posted the messages.
     */
    private Handler m_MessageDispatch = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        @SuppressWarnings("all")
        public boolean handleMessage(Message message) {
            // Recorded before the branches run, so a listener that reads the state during a
            // callback already sees this message's code.
            mCurrentState = message.what;
            if(message.what == STATE_START) {
                synchronized (eventListenerLock){
                    for(LandaLiaEventListener.IPlayerListener e  :  mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.STARTED);
                    }
                }
            } else if (message.what == STATE_STOP) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.STOPED);
                    }
                }
            } else if (message.what == STATE_END_OF_STREAM) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.STREAM_STOPED);
                    }
                }
            } else if (message.what == VIDEO_STREAM_READY) {
                // First video size: each listener gets the VIDEO_STREAM_READY state and then the
                // resolution, in that order, before the next listener is called.
                VideoResolution re = (VideoResolution) message.obj;
                int w = re.width;
                int h = re.height;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.VIDEO_STREAM_READY);
                        e.onPlayerVideoResolutionChange(w, h);
                    }
                }
            } else if (message.what == STATE_VIDEO_RESOLUTION_CHANGED) {
                VideoResolution re = (VideoResolution) message.obj;
                int w = re.width;
                int h = re.height;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnVideoResolutionChanged(w, h);
                    }
                }
            } else if (message.what == AUDIO_STREAM_READY) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.AUDIO_STREAM_READY);
                    }
                }
            }  else if (message.what == STATE_MSG_DATA_CHANNEL_READY) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerMsgChannelReady(message.arg1);
                    }
                }
            } else if (message.what == STATE_SIDE_INFO) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        // The SeiInfo arrives with sid already overwritten to "unknow" by
                        // onRecvMediaSideInfo.
                        e.OnRecvMediaSideInfo( (MediaDefine.SeiInfo) message.obj);
                    }
                }
            } else if (message.what == STATE_STATISTICS) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerStaticInfo((PlayMediaStatistics) message.obj);
                    }
                }
            } else if (message.what == STATE_MSG_DATA_CHANNEL_RECV_DATA) {
                MsgRecFromDataChannel msg = (MsgRecFromDataChannel)message.obj;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        // The length given is the whole payload array's length, as handed over by
                        // onMsgChannelRecv.
                        e.OnPlayerMsgChannelRecv(msg.label, msg.data, msg.data.length);
                    }
                }
            } else if (message.what == STATE_FIRST_PACKET_DECODE) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.VIDEO_DECODE_READY);
                    }
                }

            } else if (message.what == STATE_DECODE_OVERLOAD) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerState(MediaDefine.PlayStreamState.VIDEO_DECODE_OVERLOAD);
                    }
                }
            } else if (message.what == STATE_NEGOTIATE_INF0) {
                NegotiateInfo negotiateInfo = (NegotiateInfo)message.obj;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnNegotiateInfo(negotiateInfo.remoteIP, negotiateInfo.localIp);
                    }
                }
            } else if (message.what == STATE_VIDEO_FRAME) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        // message.obj was boxed with Long.valueOf in onVideoRendedFrame, so the
                        // cast matches.
                        e.OnVideoRendedFrame((Long) message.obj);
                    }
                }
            } else if (message.what == STATE_ERROR) {
                // error_code is read as an ordinal of PlayStreamError. A negative code, or one at or
                // above the number of enum values, goes to OnPlayerCommonError and is not mapped.
                ExceptionInfo excptionInfo = (ExceptionInfo) message.obj;
                Log.d(TAG, "handleMessage: error_code" + excptionInfo.error_code);
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        if(excptionInfo.error_code >= 0 && excptionInfo.error_code < MediaDefine.PlayStreamError.values().length){
                            MediaDefine.PlayStreamError error = MediaDefine.PlayStreamError.values()[excptionInfo.error_code];
                            // Each known error maps to a fixed reason string; for example
                            // NETWORK_ERROR becomes ("StartFailed", "Network_Error", url).
                            switch (error) {
                                case NETWORK_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Network_Error", excptionInfo.url);
                                    break;
                                case DNS_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Dns_Error", excptionInfo.url);
                                    break;
                                case URL_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Url_Error", excptionInfo.url);
                                    break;
                                case OFFER_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Offer_Error", excptionInfo.url);
                                    break;
                                case STUN_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Stun_Error", excptionInfo.url);
                                    break;
                                case DTLS_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Dtls_Error", excptionInfo.url);
                                    break;
                                case SOCKET_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Socket_Error", excptionInfo.url);
                                    break;
                                case NO_PACKET_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "No_Packet_Error", excptionInfo.url);
                                    break;
                                case NO_FRAME_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "No_Frame_Error", excptionInfo.url);
                                    break;
                                case NO_DECODER_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "No_Decode_Error", excptionInfo.url);
                                    break;
                                case NO_RENDER_ERROR:
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "No_Render_Error", excptionInfo.url);
                                    break;
                                case HARDWARE_DECODE_ERROR:
                                    // Hardware decode failure is the only case reported under the
                                    // "HardwareDecodeFail" property.
                                    e.OnPlayerExceptionReport(PROPERTY_HARDWARE_DECODE_FAILED, "Hardware_Decode_Error", excptionInfo.url);
                                    break;
                                default:
                                    // Any other enum value is reported with its name appended to
                                    // "Unknow_Error code".
                                    e.OnPlayerExceptionReport(PROPERTY_START_PLAY_FAILED, "Unknow_Error code" + error, excptionInfo.url);
                                    break;
                            }
                            // Every in-range code, including those reaching the default branch,
                            // also reaches OnPlayerError after the exception report.
                            e.OnPlayerError(error);

                        } else {
                            e.OnPlayerCommonError(excptionInfo.error_code);
                        }

                    }
                }
            } else if (message.what == STATE_REAL_VOLUME) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerRealTimeVolumeLevelChanged(message.arg1);
                    }
                }
            } else if (message.what == RTP_HANDLE) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPlayerListener e : mEventListeners) {
                        e.OnPlayerRtpHandler((Long) message.obj);
                    }
                }
            }

            // Returning false lets Handler run its own handleMessage afterwards; this Handler is
            // created without an override, so that step does nothing.
            return false;
        }
    });

    /**
     * Created as a field initialiser, so it exists before the constructor body runs; each callback
     * only packages its arguments and posts them to m_MessageDispatch.
     */
    private MediaPlayerImpl mUiplayer = new MediaPlayerImpl(0, new MediaPlayerImpl.IPlayerCallback() {

        @Override
        public void onPlayerRealTimeVolumeChanged(int realTimeVolume) {
            // The volume travels in arg1; arg2 is an unused 0.
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_REAL_VOLUME, realTimeVolume,0));
        }

        // Queue threshold reports are not passed on; no message is posted.
        @Override
        public void onPlayerMsgChannelThreshold(int queue, int total) {

        }

        @Override
        public void onVideoResolutionChanged(int width, int height) {
            VideoResolution re = new VideoResolution();
            re.width = width;
            re.height = height;
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_VIDEO_RESOLUTION_CHANGED, re));
        }

        @Override
        public void onPlayerMsgChannelReady(int state) {
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_MSG_DATA_CHANNEL_READY, state,0));
        }

        @Override
        public void OnPlayerRtpHandler(long rtpHandler) {
            // Boxed so it can travel as message.obj; the handler unboxes it for
            // OnPlayerRtpHandler.
            Long handle = Long.valueOf(rtpHandler);
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(RTP_HANDLE, handle));
        }

        @Override
        public void onPlayerFirstPacketDecode() {
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_FIRST_PACKET_DECODE));
        }

        @Override
        public void onRecvMediaSideInfo(MediaDefine.SeiInfo info) {
            // The player's SeiInfo is changed in place before being posted, so listeners always
            // see sid "unknow".
            info.sid = "unknow";
            Message message =  m_MessageDispatch.obtainMessage(STATE_SIDE_INFO, info);
            m_MessageDispatch.sendMessage(message);
        }

        @Override
        public void onVideoSize(int width, int height) {
            VideoResolution re = new VideoResolution();
            re.width = width;
            re.height = height;
            // The first video size is reported as VIDEO_STREAM_READY, while later changes come
            // through onVideoResolutionChanged.
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(VIDEO_STREAM_READY, re));
        }

        @Override
        public void onFirstAudioFrame() {
            m_MessageDispatch.sendEmptyMessage(AUDIO_STREAM_READY);
        }

        @Override
        public void onTsStart() {
            m_MessageDispatch.sendEmptyMessage(STATE_START);
        }

        @Override
        public void onTsStop() {
            m_MessageDispatch.sendEmptyMessage(STATE_STOP);
        }

        @Override
        public void onEndOfSource() {
            m_MessageDispatch.sendEmptyMessage(STATE_END_OF_STREAM);
        }

        @Override
        public void onStreamNotReady() {
            // Posted only for its effect on mCurrentState, because the handler has no branch for
            // this code.
            m_MessageDispatch.sendEmptyMessage(STATE_STREAM_NOT_READY);
        }

        @Override
        public void onError(int error, String param) {
            // Range checking and mapping of the code to PlayStreamError happen later on the main
            // thread, not here.
            ExceptionInfo excptionInfo = new ExceptionInfo();
            excptionInfo.error_code = error;
            excptionInfo.url = param;
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_ERROR, excptionInfo));
        }

        @Override
        public void onPlayerStatistics(MediaPlayerImpl.TsStatistics v, MediaPlayerImpl.TsStatistics a) {
            // Builds a new statistics object on the player's thread and copies every field from
            // the two TsStatistics inputs, so the object posted to listeners is not one the player
            // goes on writing.
            PlayMediaStatistics statisticsInfo = new PlayMediaStatistics();

            statisticsInfo.a.as.channel = a.channel;
            statisticsInfo.a.as.samplerate = a.samplerate;
            statisticsInfo.a.as.volume = a.volume;
            statisticsInfo.a.as.realTimeVolume = a.realTimeVolume;
            statisticsInfo.a.renderFrameRate = a.renderFrameRate;
            statisticsInfo.a.codecBitRate = a.codecBitRate;
            statisticsInfo.a.codecFrameRate = a.codecFrameRate;
            statisticsInfo.a.transBitRate = a.transBitRate;
            statisticsInfo.a.rxBytes = a.rxBytes;

            statisticsInfo.v.vs.width = v.width;
            statisticsInfo.v.vs.height = v.height;
            // codecPixfmt is used directly as an ordinal of CodecPixFmt.
            statisticsInfo.v.vs.codecPixFmt = PlayMediaStatistics.CodecPixFmt.values()[v.codecPixfmt];
            // An out-of-range codecHw leaves codecHw with whatever value PlayMediaStatistics gave
            // it initially.
            if (v.codecHw >= 0 && v.codecHw < PlayMediaStatistics.CodecHw.values().length) {
                statisticsInfo.v.vs.codecHw = PlayMediaStatistics.CodecHw.values()[v.codecHw];
            }

            statisticsInfo.v.vs.videoSr = v.videoSr;
            statisticsInfo.v.renderFrameRate = v.renderFrameRate;
            statisticsInfo.v.codecBitRate = v.codecBitRate;
            statisticsInfo.v.codecFrameRate = v.codecFrameRate;
            statisticsInfo.v.codecInFrameRate = v.codecInFrameRate;
            statisticsInfo.v.transBitRate = v.transBitRate;
            statisticsInfo.v.rxBytes = v.rxBytes;

            statisticsInfo.a.jitter = a.jitter;
            statisticsInfo.a.pktLostCount = a.pktLostCount;
            statisticsInfo.a.pktLostRate = a.pktLostRate;
            statisticsInfo.a.pktCount = a.pktCount;
            statisticsInfo.a.ssrc = a.ssrc;

            statisticsInfo.v.jitter = v.jitter;
            statisticsInfo.v.pktLostCount = v.pktLostCount;
            statisticsInfo.v.pktLostRate = v.pktLostRate;
            statisticsInfo.v.pktCount = v.pktCount;
            statisticsInfo.v.ssrc = v.ssrc;
            statisticsInfo.v.streamNetworkQuality = v.streamNetworkQuality;
            statisticsInfo.v.streamTime = v.streamTime;

            // The relay, CPU and lag figures come from the video statistics v, not from the audio
            // side.
            statisticsInfo.relaySvr = v.relaySvr;
            statisticsInfo.cpuAppUseage = v.cpuAppUseage;
            statisticsInfo.cpuTotalUseage = v.cpuTotalUseage;
            statisticsInfo.avgLagCount = v.avgLagCount;
            statisticsInfo.avgLagTime = v.avgLagTime;
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_STATISTICS, statisticsInfo));
        }

        @Override
        public void onStartBuffer() {
            // Buffering, first packet and network connected events are only logged and never reach
            // listeners.
            Log.w(TAG, "onStartBuffer()....");
        }

        @Override
        public void onStopBuffer() {
            Log.w(TAG, "onStopBuffer()....");
        }

        @Override
        public void onFirstPacket() {
            Log.w(TAG, "onFirstPacket()....");
        }

        @Override
        public void onNetworkConnected() {
            Log.w(TAG, "onNetworkConnected()....");
        }

        @Override
        public void onDecodeOverload() {
            // Posted with no payload; the handler reports it as VIDEO_DECODE_OVERLOAD.
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_DECODE_OVERLOAD));
        }

        @Override
        public void onNegotiateInfo(String remoteIp, String localIp) {
            NegotiateInfo negotiateInfo = new NegotiateInfo();
            negotiateInfo.localIp = localIp;
            negotiateInfo.remoteIP = remoteIp;
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_NEGOTIATE_INF0, negotiateInfo));
        }

        @Override
        public void onVideoRendedFrame(long now) {
            // The timestamp is boxed into message.obj; the handler casts it back to Long for
            // OnVideoRendedFrame.
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_VIDEO_FRAME, Long.valueOf(now)));
        }

        @Override
        public void onMsgChannelRecv(String label, byte[] msg) {
            MsgRecFromDataChannel msgch = new MsgRecFromDataChannel();
            msgch.label = label;
            msgch.data = msg;
            m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(STATE_MSG_DATA_CHANNEL_RECV_DATA, msgch));
        }
    });

    /**
     * Shared between the main-thread dispatch loops and the registration methods; every access is
     * inside synchronized (eventListenerLock).
     */
    private HashSet<LandaLiaEventListener.IPlayerListener> mEventListeners = new HashSet<>();

    /**
     * The state is IDEL until the first dispatched message.
     */
    public LandaLiaPlayStream() {

        // Mode 1 is what setExperinceMode sends for LATENCY_PREFER, so new streams start
        // latency-preferring.
        mUiplayer.setExperinceMode(1);
        mCurrentState = STATE_IDEL;
    }

    @Override
    public boolean IsPlaying() {
        // Reports false after destroy() instead of calling into a released player.
        if (mUiplayer == null) {
            LandaLiaLog.error("IsPlaying(), invalid player.");
            return false;
        }

        return mUiplayer.IsPlaying();
    }

    @Override
    public void SetSdpType(MediaDefine.SdpType type) {
        if (mUiplayer == null) {
            LandaLiaLog.error("SetSdpType(), invalid player.");
            return;
        }
        // The SDP type is stored through LandaLiaFactory rather than on this player instance. The
        // player is only checked for null here.
        LandaLiaFactory.SetPullSdpType(type.ordinal());
    }

    @Override
    public void addMediaEventListener(LandaLiaEventListener.IPlayerListener event) {
        synchronized (eventListenerLock) {
            // A HashSet ignores a listener that is already registered, so it is notified only once
            // per event.
            mEventListeners.add(event);
        }
    }

    @Override
    public PointF contentToView(float xInNaturalContent, float yInNaturalContent) {
        // Returns null after destroy(), which the caller must handle.
        return mUiplayer  != null ? mUiplayer.contentToView(xInNaturalContent, yInNaturalContent): null;
    }

    @Override
    public void createMessageChannel(MediaDefine.MsgChannelInfo info) {
        if (mUiplayer == null) {
            LandaLiaLog.error("createMessageChannel(), invalid player.");
            return;
        }
        mUiplayer.CreateMsgChannel(info);
    }

    /**
     * Clears listeners and the media sink before release(), then drops the reference so the
     * guarded methods report an invalid player; messages still queued afterwards reach an empty
     * listener set.
     */
    public void destroy() {
        if (mUiplayer == null) {
            LandaLiaLog.error("destroy(), invalid player.");
            return;
        }

        // Must run before mUiplayer is nulled, because setMediaSink returns early when the player
        // is null.
        removeAllMediaEventListeners();
        setMediaSink(null);
        mUiplayer.release();
        mUiplayer = null;
    }

    @Override
    public void destroyMessageChannel(String label) {
        if (mUiplayer == null) {
            LandaLiaLog.error("destroyMessageChannel(), invalid player.");
            return;
        }

        mUiplayer.DestroyMsgChannel(label);
    }

    @Override
    public void enablePushExternalRtp(boolean enable) {
        // The flag below is set to true whatever the value of enable, so play() stops requiring a
        // stream URL from then on.
        mUiplayer.enablePushExternalRtp(enable);
        mStreamIdAllowEmpty = true;
    }

    @Override
    public void enableReceiveRtp(boolean enable) {
        // Like enablePushExternalRtp, this sets mStreamIdAllowEmpty to true whatever the value of
        // enable.
        mUiplayer.enableReceiveRtp(enable);
        mStreamIdAllowEmpty = true;
    }

    @Override
    public int executeSuperResulution(int videoWidth, boolean singleSrType, int outWidth, int styleMode, int frameRate) {
        if (mUiplayer == null) {
            LandaLiaLog.error("executeSuperResulution(), invalid player.");
            return -1;
        }

        return mUiplayer.executeSuperResulution(videoWidth, singleSrType, outWidth, styleMode, frameRate);
    }

    @Override
    public long getNativeHandler() {
        return mUiplayer.mInstance;
    }

    @Override
    public float[] getRenderZoom() {
        // After destroy() it returns {1, 0, 0}, a zoom of 1 at offset (0, 0), in the same order as
        // setRenderZoom's arguments.
        return mUiplayer != null ? mUiplayer.getRenderZoom() : new float[] {1.0f,0.0f,0.0f};
    }

    @Override
    public String getSid() {
        if (mUiplayer == null) {
            LandaLiaLog.error("getSid(), invalid player.");
            return "";
        }

        // If no URL was ever accepted, mStreamId is still the empty string it started with.
        return mUiplayer.GetSID(mStreamId);
    }

    @Override
    public Object getView() {
        if (mUiplayer == null) {
            LandaLiaLog.error("getView(), invalid player.");
            return null;
        }

        return mUiplayer.getView();
    }

    @Override
    public void pause() {
        if (mUiplayer == null) {
            LandaLiaLog.error("pause(), invalid player.");
            return;
        }

        mUiplayer.pause();
    }

    @Override
    public boolean play() {
        if (mUiplayer == null) {
            LandaLiaLog.error("play(), invalid player.");
            return false;
        }

        // For example, with mStreamId empty and neither RTP option enabled, play() returns false
        // without calling the player.
        if(!mStreamIdAllowEmpty && TextUtils.isEmpty(mStreamId)) {
            LandaLiaLog.error("play(), mStreamId isEmpty");
            return false;
        }

        // Only a player result of 0 counts as success; any other code becomes false.
        return (mUiplayer.play() == 0);
    }

    @Override
    public void pushAudioRtpPacke(byte[] packkets) {
        mUiplayer.pushAudioRtpPacke(packkets);
    }

    @Override
    public void pushEncodeAudio(byte[] audioData, int audioLength, int samplerate) {
        mUiplayer.pushEncodeAudio(audioData, audioLength, samplerate);
    }

    @Override
    public void removeAllMediaEventListeners() {
        synchronized (eventListenerLock) {
            // Removing the set from itself empties it in place, so the same set object stays in
            // use.
            mEventListeners.removeAll(mEventListeners);
        }
    }

    @Override
    public void removeMediaEventListener(LandaLiaEventListener.IPlayerListener event) {
        synchronized (eventListenerLock) {
            // Removal works on a fresh copy, so a listener that removes itself from inside a
            // callback does not change the set the running loop iterates; the monitor is reentrant
            // on the main thread.
            mEventListeners = new HashSet<>(mEventListeners);
            mEventListeners.remove(event);
        }
    }


    @Override
    public void reportSei(int[] seiData) {
        if(mUiplayer == null) {
            return;
        }

        mUiplayer.reportSei(seiData);
    }

    @Override
    public boolean resume() {
        if (mUiplayer == null) {
            LandaLiaLog.error("resume(), invalid player.");
            return false;
        }

        // Same convention as play(): true only when the player returns 0.
        return (mUiplayer.resume() == 0);
    }

    @Override
    public void sendMessage(String label, byte[] msg, int length) {
        if(mUiplayer == null) {
            return;
        }

        mUiplayer.SendMsgToChannel(label, msg, length);
    }

    @Override
    public void setClearWindowWhenStop(boolean clear) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setClearWindowWhenStop(), invalid player.");
            return;
        }

        mUiplayer.setClearWindowMode(clear);
    }

    @Override
    public void setExperinceMode(MediaDefine.ExperinceMode experinceMode) {
        // Values other than the three listed leave the player's mode unchanged.
        if (experinceMode == MediaDefine.ExperinceMode.FLUENCY_LATENCY_BALANCE) {
            mUiplayer.setExperinceMode(0);
        } else if (experinceMode == MediaDefine.ExperinceMode.LATENCY_PREFER) {
            mUiplayer.setExperinceMode(1);
        } else if (experinceMode == MediaDefine.ExperinceMode.FLUENCY_PREFER) {
            mUiplayer.setExperinceMode(2);
        }
    }

    @Override
    public void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener) {
        setMediaSink(listener, MediaDefine.MediaCallbackDataType.MediaVideoRend);
    }

    @Override
    public void setPlayerViewContentMode(MediaDefine.RenderFillMode mode) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setPlayerViewContentMode(), invalid player.");
            return;
        }

        // A mode other than the two listed changes nothing.
        if (mode == MediaDefine.RenderFillMode.KEEP_RATION_BLACK) {
            mUiplayer.setRenderMode(0);
        } else if (mode == MediaDefine.RenderFillMode.KEEP_RATIO_CUT) {
            mUiplayer.setRenderMode(1);
        }
    }

    @Override
    public void setPostPathPrefix(String postPathPrefix) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setPostPathPrefix(), invalid player.");
            return;
        }
        mUiplayer.SetPostPathPrefix(postPathPrefix);
    }

    @Override
    public void setPublishHandler(long handler) {
        mUiplayer.setPublishHandler(handler);
    }

    @Override
    public void setPullParams(String params) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setPullParams(), invalid player.");
            return;
        }
        mUiplayer.SetPullParams(params);
    }


    @Override
    public void setRemoteServerDomain(String remoteServerDomain) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setRemoteServerDomain(), invalid player.");
            return;
        }

        mUiplayer.SetRemoteServerDomain(remoteServerDomain);
    }

    @Override
    public int setRemoteServerIP(String remoteServerIP) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setRemoteServerIP(), invalid player.");
            return -1;
        }

        return mUiplayer.SetRemoteServerIP(remoteServerIP);
    }

    @Override
    public void setRenderZoom(float zoom, float x, float y) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setRenderZoom(), invalid player.");
            return;
        }
        mUiplayer.setRenderZoom(zoom, x, y);
    }

    @Override
    public void setRtpProxy(long rtpProxy) {
        mUiplayer.setRtpProxy(rtpProxy);
    }

    @Override
    public void setStreamUrl(String streamUrl) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setStreamId(), invalid player.");
            return;
        }

        // A null or empty URL is rejected, and the previously set mStreamId and player URL stay as
        // they were.
        if(TextUtils.isEmpty(streamUrl)) {
            LandaLiaLog.error("setStreamId() is empty or null");
            return;
        }
        // Stored before it is passed to the player so that play() and getSid see it.
        mStreamId = streamUrl;
        mUiplayer.setPullStreamUrl(streamUrl);
    }

    @Override
    public void setSuperResulutionParams(boolean singleSrEnable, int width, int frameRate) {
        // The parameters go to LandaLiaFactory rather than to this player, and they are accepted
        // even after destroy().
        LandaLiaFactory.setSrParams(singleSrEnable, width, frameRate);
    }

    @Override
    public boolean setView(Object view) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setView(), invalid player.");
            return false;
        }

        return mUiplayer.setView(view);
    }

    @Override
    public void setVolume(int volume) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setVolume(), invalid player.");
            return;
        }
        // Recorded only when a player exists; after destroy() the stored volume is not updated.
        this.volume = volume;
        mUiplayer.setVolume(volume);
    }

    @Override
    public void startPlayExtraStream(byte[] key, int keyLength, int keyframeIntervel, int operateType, int modelType, int outputType) {
        mUiplayer.StartPlayExtraStream(key, keyLength, keyframeIntervel, operateType, modelType, outputType);
    }

    @Override
    public void stop() {
        if (mUiplayer == null) {
            LandaLiaLog.error("stop(), invalid player.");
            return;
        }

        mUiplayer.stop();
    }

    @Override
    public void stopPlayExtraStream() {
        mUiplayer.StopPlayExtraStream();
    }

    @Override
    public PointF viewToContent(float xInWindowWindow, float yInWindowWindow) {
        return mUiplayer!= null ? mUiplayer.viewToContent(xInWindowWindow, yInWindowWindow) : null;
    }

    /**
     * The one-argument form delegates here with MediaVideoRend; destroy() uses it with null to
     * clear the sink.
     */
    @Override
    public void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener,
                             MediaDefine.MediaCallbackDataType callbackType) {
        if (mUiplayer == null) {
            LandaLiaLog.error("setMediaSink(), invalid player.");
            return;
        }
        mUiplayer.setMediaSink(listener, callbackType);
    }

}
