/*
 * Wraps a MediaPublisherImpl as a capture-and-publish stream: callers set capture and encoder
 * settings, stream urls and message channels, then start capture and push. Capture and encoder
 * settings are cached in fields and sent as MediaData bundles whenever they change, and startPush
 * sends the full codec setup before it starts publishing. Callbacks from the publisher become
 * Messages posted to a Handler on the main looper, which hands them to the registered listeners
 * inside the eventListenerLock monitor, so listeners run on the main thread. The current stream
 * url gates startPush unless an RTP mode call has lifted that requirement.
 */
package com.landalia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

class LandaLiaPublishStream implements ILandaLiaPublishStream {
    static String TAG = "JayaRtcPublishStream";
    /**
     * Codes for Messages that the publisher callbacks post to m_MessageDispatch. Each branch of
     * handleMessage matches one of them, except PUBLISH_STATE, which is matched through
     * STATE_EVENT because both equal 1.
     */
    private static final int PUBLISH_STATE = 1;
    private static final int PUBLISH_ERROR = 2;
    private static final int PUBLISH_NETWORK_STATE = 3;
    private static final int PUBLISH_CAPTURE_STATISTICS = 4;
    private static final int PUBLISH_VOLUME_UPDATE = 5;
    private static final int PUBLISH_MSG_DATA_CHANNEL_READY = 100;
    private static final int PUBLISH_MSG_DATA_CHANNEL_RECV_DATA = 101;
    private static final int PUBLISH_MULTI_MSG_DATA_CHANNEL_READY = 102;
    private static final int PUBLISH_MULTI_MSG_DATA_CHANNEL_RECV_DATA = 103;
    private static final int PUBLISH_MULTI_MSG_DATA_RTP_HANDLE = 104;

    /**
     * STATE_EVENT must stay equal to PUBLISH_STATE. State changes are posted with the latter and
     * recognized in handleMessage by the former.
     */
    private static final int STATE_EVENT = 1;
    private static final int STATISTICS_EVENT = 2;
    private static final int REAL_VOLUME_EVENT = 3;

    private static final int PUBLISH_STATE_IDEL = 0;

    private MediaPublisherImpl mUipublisher;
    private int m_encodeWidth = 1280;
    private int m_encodeHeight = 720;
    private int m_encodeFrameRate = 30;

    private int m_captureWidth = 1280;
    private int m_captureHeight = 720;
    private int m_capFrameRate = 30;

    /**
     * Bitrate is cached in thousands of what MediaData takes, because it is multiplied by 1000
     * before sending; the default 1000 becomes 1000000.
     */
    private int m_bitRate = 1000;
    private boolean m_updateBitrateInvalid = false;
    /**
     * Multiplied by the encode frame rate to give the keyInterval property, 4 * 30 = 120 by
     * default.
     */
    private int m_bGoptime = 4;

    /**
     * m_rotate plus m_displayRotate is sent as the camera "rotate" property. m_orientation stays
     * -1 until a capture configuration copies the app's orientation into it.
     */
    private int m_rotate = 0;
    private int m_displayRotate = 0;
    private int m_orientation = -1;

    private boolean m_bPushAudioOnly = false;

    /**
     * m_StreamId is the url most recently set or added, and m_StreamUrls holds every url added and
     * not yet removed. startPush refuses to start while m_StreamId is empty and a url is required.
     */
    private String m_StreamId = "";
    private final HashSet<String> m_StreamUrls = new HashSet<>();

    private int snapshotIndex = 0;
    private String m_videoAlgo = "H264";

    private int mCurrentState;

    private boolean m_bVideoFilter = false;
    private boolean m_isAdaptiveRotation = false;

    /**
     * Cleared by enableSendRtp and enableOnlyExtractRtp whatever their argument. While it is true,
     * startPush needs a non-empty m_StreamId.
     */
    private boolean need_stream_url = true;

    /**
     * The publisher is created first because both configuration calls below forward to it. Field
     * initializers, including m_MessageDispatch, have already run, so the callbacks wired in
     * createrPublisher find the handler. The capture call keeps the same size, so its aspect check
     * passes and it also sends encoder params; the encoder call then sends them again with
     * 1280x720 at 30 fps and 1000.
     */
    public LandaLiaPublishStream(MediaDefine.MediaPublisherCreateType type, int createId) {
        mUipublisher = createrPublisher(0, type, createId);
        mCurrentState = PUBLISH_STATE_IDEL;

        setCameraCapturerConfiguration(m_captureWidth, m_captureHeight, m_capFrameRate);
        setVideoEncoderConfiguration(m_encodeWidth, m_encodeHeight, m_encodeFrameRate, m_bitRate);
    }

    /**
     * Listeners are kept in a set, so adding the same one twice registers it once. Every add,
     * remove and iteration happens inside synchronized (eventListenerLock).
     */
    private HashSet<LandaLiaEventListener.IPublisherHandler> mMediaEventListeners = new HashSet<>();
    /**
     * Used only as a monitor object; its boolean value is never read or changed here.
     */
    private final AtomicBoolean eventListenerLock = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread the publisher reports from.
     */
    private Handler m_MessageDispatch = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Records the code of the last message handled, such as 1 for a state change or 5 for
            // a volume update.
            mCurrentState = message.what;
            if (message.what == STATE_EVENT) {
                synchronized (eventListenerLock) {

                    // Codes at or past the number of PublishStreamState values are dropped without
                    // reaching any listener.
                    if (message.arg1 < MediaDefine.PublishStreamState.values().length) {
                        for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                            handler.OnPublisherState(MediaDefine.PublishStreamState.values()[message.arg1]);
                        }
                    }
                }
            } else if (message.what == PUBLISH_ERROR) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        // Every listener gets the raw error code first. The typed callback below
                        // follows only when the code maps to a PublishStreamError value.
                        handler.OnPublishCommonError(message.arg1);
                    }

                    if (message.arg1 < MediaDefine.PublishStreamError.values().length) {
                        for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                            handler.OnPublisherError(MediaDefine.PublishStreamError.values()[message.arg1]);
                        }
                    }
                }
            } else if (message.what == PUBLISH_NETWORK_STATE) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        // arg1 is used directly as an index into PublishNetworkState.values().
                        handler.OnPublisherNetworkState(MediaDefine.PublishNetworkState.values()[message.arg1]);
                    }
                }
            } else if (message.what == PUBLISH_VOLUME_UPDATE) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        handler.OnPublisherRealTimeVolumeLevelUpdated(message.arg1);
                    }
                }
            } else if (message.what == PUBLISH_MSG_DATA_CHANNEL_READY) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        // arg1 carries the ready flag as an int, and any non-zero value counts as
                        // ready.
                        handler.OnPublishMsgChannelReady(message.arg1 != 0);
                    }
                }
            } else if (message.what == PUBLISH_MSG_DATA_CHANNEL_RECV_DATA) {
                // Label and payload travel in obj because a Message has only two int arguments.
                MsgRecFromDataChannel data = (MsgRecFromDataChannel) message.obj;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        handler.OnPublishMsgChannelRecv(data.label, data.data);
                    }
                }
            } else if (message.what == PUBLISH_MULTI_MSG_DATA_CHANNEL_READY) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        // obj holds the stream id that this channel belongs to.
                        handler.OnPublishMsgChannelReady(message.arg1 != 0, (String)message.obj);
                    }
                }
            } else if (message.what == PUBLISH_MULTI_MSG_DATA_CHANNEL_RECV_DATA) {
                MsgRecFromDataChannel data = (MsgRecFromDataChannel) message.obj;
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        handler.OnPublishMsgChannelRecv(data.label, data.data, data.streamUrl);
                    }
                }
            } else if (message.what == PUBLISH_MULTI_MSG_DATA_RTP_HANDLE) {
                synchronized (eventListenerLock) {
                    for (LandaLiaEventListener.IPublisherHandler handler : mMediaEventListeners) {
                        // obj is the boxed long handle posted by OnPublishRtpHandler.
                        handler.OnPublishRtpHandler((Long) message.obj);
                    }
                }
            }
        }
    };

    @Override
    public void enableUserAuthentication(boolean auth) {
        // Turns authentication on through the factory, then opens a reliable, ordered channel
        // labelled "DchAuth" with the same empty stream id that the single-stream channel methods
        // pass.
        LandaLiaFactory.EnableUserAuthentication(auth);
        MediaDefine.MsgChannelInfo info = new MediaDefine.MsgChannelInfo();
        info.reliable = true;
        info.ordered = true;
        info.priority = 0;
        info.label = "DchAuth";
        mUipublisher.CreateMsgChannel(info, "");
    }

    @Override
    public void setRemoteServerDomain(String domain) {
        mUipublisher.SetRemoteServerDomain(domain);
    }

    @Override
    public void setRemoteServerIP(String ip) {
        // Delegates with an empty interface name.
        setRemoteServerIP(ip, "");
    }

    @Override
    public void setRemoteServerIP(String ip, String ifname) {
        mUipublisher.SetRemoteServerIP(ip, ifname);
    }

    @Override
    public void SetAudioPushSourceType(MediaDefine.AudioPushSourceType audioPushSourceType) {
        // Both source-type setters pass the enum's ordinal, so reordering those enums changes the
        // values the publisher receives.
        mUipublisher.setAudioPushSourceType(audioPushSourceType.ordinal());
    }

    @Override
    public void SetVideoPushSourceType(MediaDefine.VideoPushSourceType videoPushSourceType) {
        mUipublisher.setVideoPushSourceType(videoPushSourceType.ordinal());
    }

    @Override
    public void setRtcEventLogHandler(LandaLiaEventListener.IRtcPublishRtcEventLogHandler handler) {
        mUipublisher.setRtcEventLogHandler(handler);
    }

    @Override
    public void setMediaSink(LandaLiaEventListener.CaptureMediaSinkListener sinkListener,
            MediaDefine.MediaCallbackDataType callbackType) {
        mUipublisher.setMediaoSink(sinkListener, callbackType);
    }

    @Override
    public void enableExternalAudio(boolean enableExternalAudio, int sampleRate, int audioChannelNumber) {
        mUipublisher.enableExternalAudio(enableExternalAudio, sampleRate, audioChannelNumber);
    }

    @Override
    public void setStreamUrl(String streamUrl) {
        // Null or empty urls are logged and ignored, and the current id and the set stay
        // unchanged.
        if (streamUrl == null || streamUrl.length() <= 0) {
            LandaLiaLog.error("[TalRtcCapture] SetPublishStreamId null");
            return;
        }
        // Urls are added to the set, never replaced. Calling this twice leaves both urls in
        // m_StreamUrls, with the second as m_StreamId.
        m_StreamId = streamUrl;
        m_StreamUrls.add(streamUrl);
        mUipublisher.SetPublishStreamId(streamUrl);
    }

    @Override
    public void SetSdpType(MediaDefine.SdpType sdpType) {
        // Set through the factory rather than through this stream's publisher, as the enum
        // ordinal.
        LandaLiaFactory.SetPublishSdpType(sdpType.ordinal());
    }

    @Override
    public void addStreamUrl(String streamUrl) {
        if (streamUrl == null || streamUrl.length() <= 0) {
            LandaLiaLog.error("[TalRtcCapture] addStreamUrl null");
            return;
        }
        // Same bookkeeping as setStreamUrl: the added url becomes the current id. Only the
        // publisher call differs.
        m_StreamId = streamUrl;
        m_StreamUrls.add(streamUrl);
        mUipublisher.AddPublishStreamId(streamUrl);
    }

    @Override
    public void removeStreamUrl(String streamUrl) {
        if (streamUrl == null || streamUrl.length() <= 0) {
            LandaLiaLog.error("[TalRtcCapture] addStreamUrl null");
            return;
        }
        // When the current url is removed, m_StreamId falls back to another known url, or to
        // empty when none remain.
        m_StreamUrls.remove(streamUrl);
        if (streamUrl.equals(m_StreamId)) {
            m_StreamId = m_StreamUrls.isEmpty() ? "" : m_StreamUrls.iterator().next();
        }
        // The publisher is told to remove the url even when it was never added here.
        mUipublisher.RemovePublishStreamId(streamUrl);
    }

    @Override
    public void enableSendRtp(boolean send) {
        // With true or false, either RTP mode call lifts the url requirement in startPush for the
        // rest of this object's life, since nothing sets need_stream_url back to true.
        need_stream_url = false;
        mUipublisher.EnableSendRtp(send);
    }

    @Override
    public void enableOnlyExtractRtp(boolean onlyExtract) {
        need_stream_url = false;
        mUipublisher.EnableOnlyExtractRtp(onlyExtract);
    }

    /**
     * The callback does no listener work itself. Each method only packs its arguments into a
     * Message for m_MessageDispatch, so the work moves to the main thread in posting order.
     */
    private MediaPublisherImpl createrPublisher(int mediaSubType, MediaDefine.MediaPublisherCreateType type, int publisherId) {
        MediaPublisherImpl publisher = new MediaPublisherImpl(mediaSubType, type, publisherId,
                new MediaPublisherImpl.IPublisherCallback() {
                    @Override
                    public void onCaptureStatistics(MediaPublisherImpl.TsStatistics aStats,
                            MediaPublisherImpl.TsStatistics vStats) {

                    }

                    @Override
                    public void OnRtcPublishState(int state) {
                        // Posted with code 1, which handleMessage matches as STATE_EVENT.
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_STATE, state, 0));
                    }

                    @Override
                    public void OnRtcPublishError(int state) {
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_ERROR, state, 0));
                    }

                    @Override
                    public void OnRtcPublishNetworkState(int state) {
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_NETWORK_STATE, state, 0));
                    }

                    @Override
                    public void OnRtcPublishRealTimeVolumeLevelUpdated(int volumeLevel) {
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_VOLUME_UPDATE, volumeLevel, 0));
                    }

                    @Override
                    public void OnPublishMsgChannelRecv(String label, byte[] data)
                    {
                        // A fresh holder is created for each message, so payloads still in the
                        // queue are not overwritten by later ones.
                        MsgRecFromDataChannel msg = new MsgRecFromDataChannel();
                        msg.label = label;
                        msg.data = data;
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_MSG_DATA_CHANNEL_RECV_DATA, msg));

                    }

                    @Override
                    public void OnPublishMsgChannelReady(int ready)
                    {
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_MSG_DATA_CHANNEL_READY, ready, 0));
                    }

                    @Override
                    public void OnMultiPublishMsgChannelRecv(String label, byte[] data, String streamId) {
                        MsgRecFromDataChannel msg = new MsgRecFromDataChannel();
                        msg.label = label;
                        msg.data = data;
                        msg.streamUrl = streamId;
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_MULTI_MSG_DATA_CHANNEL_RECV_DATA, msg));
                    }

                    @Override
                    public void OnMultiPublishMsgChannelReady(int ready, String streamId)
                    {
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_MULTI_MSG_DATA_CHANNEL_READY, ready, 0, streamId));
                    }

                    @Override
                    public void OnPublishRtpHandler(long handle) {
                        // Boxed because a long does not fit in arg1 or arg2; handleMessage reads
                        // it back from obj.
                        Long boxedHandle = handle;
                        m_MessageDispatch.sendMessage(m_MessageDispatch.obtainMessage(PUBLISH_MULTI_MSG_DATA_RTP_HANDLE, boxedHandle));
                    }

                });
        return publisher;
    }

    /**
     * Holder for channel data carried in Message.obj. streamUrl is set only by the multi-stream
     * callback.
     */
    public class MsgRecFromDataChannel {
        String label;
        byte[] data;
        String streamUrl;
    }

    @Override
    public void addMediaEventListener(LandaLiaEventListener.IPublisherHandler listener) {
        synchronized (eventListenerLock) {
            mMediaEventListeners.add(listener);
        }
    }

    @Override
    public void removeMediaEventListener(LandaLiaEventListener.IPublisherHandler listener) {
        synchronized (eventListenerLock) {
            mMediaEventListeners.remove(listener);
        }
    }

    @Override
    public void removeAllMediaEventListeners() {
        synchronized (eventListenerLock) {
            // Removing the set's own elements from itself empties it.
            mMediaEventListeners.removeAll(mMediaEventListeners);
        }
    }

    /**
     * Releases the publisher and drops the reference, so a second call only logs an error.
     */
    public void destory() {
        if (mUipublisher == null) {
            LandaLiaLog.error("destroy(), invalid capture.");
            return;
        }

        mUipublisher.release();
        mUipublisher = null;
    }

    @Override
    public boolean setCameraCapturerConfiguration(int width, int height, int fps) {
        // Rotation -1 makes the four-argument form use the app's current degrees.
        return setCameraCapturerConfiguration(width, height, fps, -1);
    }

    @Override
    public boolean setPreviewView(Object surface) {
        return mUipublisher.setPreviewView(surface);
    }

    @Override
    public void SetVideoAlgoType(MediaDefine.VideoCodecPixFmt videoCodecPixFmt) {
        // Only H265_YUV420 changes the algorithm, and any other value keeps the current one. Once
        // "H265" is set, this method does not bring back "H264". The value takes effect at the
        // next startPush.
        if (videoCodecPixFmt == MediaDefine.VideoCodecPixFmt.H265_YUV420) {
            m_videoAlgo = "H265";
        }
    }

    @Override
    public void setLock3A(boolean lock) {
        mUipublisher.setLock3A(lock);
    }

    @Override
    public int GetPreviewContentMode() {
        return mUipublisher.getRenderMode();
    }

    @Override
    public void SetPreviewContentMode(MediaDefine.RenderFillMode contertMode) {
        // Maps the two keep-ratio modes to 0 and 1. Any other value, null included, becomes 2.
        if (contertMode == MediaDefine.RenderFillMode.KEEP_RATION_BLACK) {
            mUipublisher.setRenderMode(0);
        } else if (contertMode == MediaDefine.RenderFillMode.KEEP_RATIO_CUT) {
            mUipublisher.setRenderMode(1);
        } else {
            mUipublisher.setRenderMode(2);
        }
    }

    @Override
    public Object getPreviewView() {
        return mUipublisher.getPreviewView();
    }

    @Override
    public void startCapture() {
        mUipublisher.StartPreview();
    }

    @Override
    public void pauseRecord() {
        mUipublisher.PauseRecord();
    }

    @Override
    public void resumeRecord() {
        mUipublisher.ResumeRecord();
    }

    @Override
    public void stopCapture() {
        mUipublisher.StopPreview(false);
    }

    @Override
    public void switchCamera() {
        mUipublisher.switchCamera();
    }

    @Override
    public int setPreviewVolume(float volume) {
        // Scales to thousandths and truncates: 0.5 gives 500, and 0.0015 gives 1.
        return mUipublisher.SetPreviewVolume((int) (volume * 1000));
    }

    @Override
    public void startRecord() {
        mUipublisher.StartRecord();
    }

    @Override
    public void setRecordParams(String params) {
        mUipublisher.SetRecordParams(params);
    }

    @Override
    public void stopRecord() {
        mUipublisher.StopRecord();
    }

    /**
     * The parameter shadows the field, hence this.m_orientation. The degrees stored here are added
     * to m_rotate for the camera "rotate" property in updateCameraParams.
     */
    private void updateOrientationAndDegrees(int m_orientation, int degrees) {
        LandaLiaLog.debug("[OrientationEvent] orientation:" + m_orientation + " degrees:" + degrees);
        this.m_orientation = m_orientation;
        if (m_displayRotate != degrees) {
            m_displayRotate = degrees;
        }
    }

    @Override
    public boolean setVideoEncoderConfiguration(int encodeWidth, int encodeHeight, int fps, int bitrate) {
        // Passes false as updateBitrateInvalid.
        return setVideoEncoderConfiguration(encodeWidth, encodeHeight, fps, bitrate, false);
    }

    @Override
    public void setVideoSharp(boolean open, float x) {
        mUipublisher.SetVideoSharp(open, x);
    }


    @Override
    public boolean setVideoEncoderConfiguration(int encodeWidth, int encodeHeight, int fps, int bitrate, boolean updateBitrateInvalid) {
        // Any zero or negative value rejects the whole call and leaves every cached setting
        // unchanged.
        if (encodeWidth <= 0 || encodeHeight <= 0 || fps <= 0 || bitrate <= 0) {
            return false;

        }
        // round the encode size up to a multiple of 16
        m_encodeWidth = ((encodeWidth + 15) >> 4) << 4;
        // For example, 720 stays 720, while 1080 becomes (1095 >> 4) << 4 = 68 * 16 = 1088.
        m_encodeHeight = ((encodeHeight + 15) >> 4) << 4;
        m_encodeFrameRate = fps;
        m_bitRate = bitrate;
        m_updateBitrateInvalid = updateBitrateInvalid;

        // Sends the new values to the publisher right away instead of waiting for startPush.
        updateEncoderParams();

        return true;
    }

    @Override
    public boolean setCameraCapturerConfiguration(int captureWidth, int captureHeight, int fps, int rotation) {
        LandaLiaLog.info("[TalRtcCapture] setCameraResolution " + captureWidth + "x" + captureHeight + "rotate" + rotation
                + "app rotate" + APP.getInstance().getDegrees());
        // The check comes after the log line, so rejected values still appear in the log. On
        // rejection no field changes.
        if (captureWidth <= 0 || captureHeight <= 0 || fps <= 0) {
            return false;

        }
        // Old size is kept for the aspect check. Going from 1280x720 to 1920x1080 gives 1280 *
        // 1080 = 720 * 1920 = 1382400, so encoder params are resent. Going to 640x480 gives 614400
        // against 460800, so they are not. Camera params are resent in both cases.
        int old_captureWidth = m_captureWidth;
        int old_captureHeight = m_captureHeight;
        m_captureWidth = captureWidth;
        m_captureHeight = captureHeight;
        m_capFrameRate = fps;

        // -1 means: use the app's current degrees
        rotation = rotation == -1 ? APP.getInstance().getDegrees() : rotation;

        // Stores the app's orientation and the resolved degrees before updateCameraParams reads
        // them.
        updateOrientationAndDegrees(APP.getInstance().getOrientation(), rotation);

        // update the encoder only when the capture aspect ratio is unchanged
        if((old_captureWidth * m_captureHeight) == (old_captureHeight * m_captureWidth))
            updateEncoderParams();

        //update camera setParam immediate
        updateCameraParams();

        return true;
    }


    private void updateCameraParams() {
        // Rebuilt from the cached fields on each call, so the full camera setup is sent rather
        // than only the changed value.
        MediaData cameraParam = new MediaData("device://");
        cameraParam.setVideoWidth(m_captureWidth);
        cameraParam.setVideoHeight(m_captureHeight);
        cameraParam.setVideoFrameRate(m_capFrameRate);

        cameraParam.setProperty("rotate", String.valueOf(m_rotate + m_displayRotate));
        cameraParam.setProperty("video_filter", m_bVideoFilter?"1":"0");
        mUipublisher.SetCameraParam(cameraParam);

    }

    /**
     * Returns without sending when any cached size, rate or bitrate is zero or negative.
     */
    private void updateEncoderParams() {
        if(m_bitRate <= 0 || m_encodeFrameRate <= 0 || m_encodeWidth <=0 || m_encodeHeight<=0
                || m_captureWidth <=0 || m_captureHeight<=0)
            return;

        MediaData param = new MediaData("VideoEncoder");
        // Bitrate is cached in thousands, so 1000 becomes 1000000. keyInterval is m_bGoptime times
        // fps, 4 * 30 = 120.
        param.setVideoBitrate(m_bitRate * 1000);
        param.setVideoFrameRate(m_encodeFrameRate);
        param.setVideoWidth(m_encodeWidth);
        param.setVideoHeight(m_encodeHeight);
        param.setProperty("keyInterval", String.valueOf(m_bGoptime * m_encodeFrameRate));
        // Capture width scaled by the encode height-to-width ratio with integer division. Capture
        // 1920x1080 with encode 1280x720 gives 1920 * 720 / 1280 = 1080, sent with pixel height
        // 1080.
        int pixelWidth = (m_captureWidth * m_encodeHeight) / m_encodeWidth;
        param.setPixelWidth(pixelWidth);
        param.setPixelHeight(m_captureHeight);
        param.setProperty("UpdateBitrateInvalid", String.valueOf((m_updateBitrateInvalid?1:0)));

        mUipublisher.UpdateEncoderParam(param);
    }

    @Override
    public boolean startPush() {
        // Fails when no url is set and either the record type is 1 or no RTP mode call has lifted
        // the url requirement.
        if (((LandaLiaSDK.getRecordType() == 1) || need_stream_url) && (m_StreamId.isEmpty())) {
            LandaLiaLog.error("startPush(), m_StreamId isEmpty");
            return false;
        }

        // set vendor compress algo
        MediaData algoData = new MediaData("VideoEncoder");
        // The full video codec setup is sent on each start, repeating the cached size, rate and
        // bitrate that updateEncoderParams may already have sent.
        algoData.setProperty("algorithm", m_videoAlgo);
        // Input pixel format follows the factory's encoder choice: NV12 for hardware, YV21
        // otherwise.
        if (LandaLiaFactory.isHardwareEncoder()) {
            algoData.setProperty("encoderInputPixfmt", "NV12");
        } else {
            algoData.setProperty("encoderInputPixfmt", "YV21");
        }
        algoData.setProperty("mb_tree", "1");
        algoData.setProperty("temporalLayerNum", "1");
        algoData.setProperty("spatialLayerNum", "1");
        // Falls back to 30 fps for the key interval when the frame rate is 0, giving 4 * 30 = 120.
        algoData.setProperty("keyInterval", String.valueOf(m_encodeFrameRate != 0 ? m_bGoptime * m_encodeFrameRate : m_bGoptime * 30));
        algoData.setVideoBitrate(m_bitRate * 1000);
        algoData.setVideoFrameRate(m_encodeFrameRate);
        algoData.setVideoWidth(m_encodeWidth);
        algoData.setVideoHeight(m_encodeHeight);
        int pixelWidth = (m_captureWidth * m_encodeHeight) / m_encodeWidth;
        algoData.setPixelWidth(pixelWidth);
        algoData.setPixelHeight(m_captureHeight);
        mUipublisher.SetVideoCompressAlgo(algoData);

        MediaData algoData_audio = new MediaData("AudioEncoder");
        algoData_audio.setProperty("algorithm", "OPUS");
        mUipublisher.SetAudioCompressAlgo(algoData_audio);

        // With record type 1 the codec setup is sent but publishing is not started, and stopPush
        // skips StopPublish to match.
        if (LandaLiaSDK.getRecordType() == 1)
        {
            return true;
        }

        int result = mUipublisher.StartPublish();

        // Any non-zero result from StartPublish is reported as false.
        if (result != 0) {
            return false;
        }
        return true;
    }


    @Override
    public void stopPush() {
        if (LandaLiaSDK.getRecordType() != 1){
            mUipublisher.StopPublish();
        }
    }

    @Override
    public long getNativeHandler() {
        // Returns the publisher's mInstance field as is.
        return mUipublisher.mInstance;
    }

    @Override
    public boolean pushExternalVideoFrame(LandaLiaEventListener.VideoFrame data) {
        LandaLiaEventListener.VideoDataType videoType = data.videoType;
        // Only NV21, YUV420 and RGBA frames are forwarded. Other types return false without
        // reaching the publisher.
        if (videoType != LandaLiaEventListener.VideoDataType.VideoDataNV21
                && videoType != LandaLiaEventListener.VideoDataType.VideoDataYUV420
                && videoType != LandaLiaEventListener.VideoDataType.VideoDataRGBA) {
            return false;
        }
        mUipublisher.pushExternalVideoFrame(data);
        return true;
    }

    @Override
    public int sendMediaSideInfo(byte[] sei) {
        // Empty payloads and payloads over 4096 bytes return -1 without calling the publisher. A
        // null array throws NullPointerException when its length is read.
        if (sei.length > 4096 || sei.length == 0) {
            return -1;
        }
        return mUipublisher.SendMediaSideInfo(sei, sei.length);
    }

    @Override
    public void createMessageChannel(MediaDefine.MsgChannelInfo info) {
        // The single-stream channel methods pass an empty stream id, while the overloads further
        // down take the caller's.
        mUipublisher.CreateMsgChannel(info, "");
    }

    @Override
    public void destroyMessageChannel(String label) {
        mUipublisher.DestroyMsgChannel(label, "");
    }

    @Override
    public void sendMessage(String label, byte[] data, int len) {
        mUipublisher.SendMsgToChannel(label, data, len, "");
    }

    @Override
    public void setPlayerHandler(long handler) {
        mUipublisher.SetPlayerHandler(handler);
    }

    @Override
    public void setP2PLocalIpPort(String ips, int start_port, String ipc, int hbeat_port, int isFlow, String ptype) {
        mUipublisher.SetP2PLocalIpPort(ips, start_port, ipc, hbeat_port, isFlow, ptype);
    }

    /**
     * Per-stream variants that go with the stream-id-carrying callbacks delivered as
     * PUBLISH_MULTI_* messages.
     */
    @Override
    public void createMessageChannel(MediaDefine.MsgChannelInfo info, String streamId) {
        mUipublisher.CreateMsgChannel(info, streamId);
    }

    @Override
    public void destroyMessageChannel(String label, String streamId) {
        mUipublisher.DestroyMsgChannel(label, streamId);
    }

    @Override
    public void sendMessage(String label, byte[] data, int len, String streamId) {
        mUipublisher.SendMsgToChannel(label, data, len, streamId);
    }

    @Override
    public void setUserAuthenticationResult(boolean result, String channel) {
        mUipublisher.SetUserAuthenticationResult(result, channel);
    }

    @Override
    public boolean setExternalAudioSource(boolean enabled, int sampleRate, int channels){
        // Returns true whatever the publisher does with the arguments.
        mUipublisher.setExternalAudioSource(enabled, sampleRate, channels);
        return true;
    }

    @Override
    public void pushExternalAudioFrame(byte[] data){
        // Passes 0L as the second argument for every frame.
        mUipublisher.pushExternalAudio(data, 0L);
    }

}
