/*
 * Contract for a publishing stream, declared without bodies. Capture, push and record each have
 * their own start and stop calls, several calls come in overloads that add one more parameter, and
 * the message calls have per-stream forms that take a streamId.
 */
package com.landalia.sdk;

import android.graphics.PointF;

/**
 * Publisher (capture) stream of the LandaLia SDK.
 * Written from the methods LandaLiaPublishStream implements.
 */
public interface ILandaLiaPublishStream {
    void enableUserAuthentication(boolean auth);
    void setRemoteServerDomain(String domain);
    void setRemoteServerIP(String ip);
    /**
     * Overload that also takes an interface name.
     */
    void setRemoteServerIP(String ip, String ifname);
    void SetAudioPushSourceType(MediaDefine.AudioPushSourceType audioPushSourceType);
    void SetVideoPushSourceType(MediaDefine.VideoPushSourceType videoPushSourceType);
    void setRtcEventLogHandler(LandaLiaEventListener.IRtcPublishRtcEventLogHandler handler);
    void setMediaSink(LandaLiaEventListener.CaptureMediaSinkListener sinkListener, MediaDefine.MediaCallbackDataType callbackType);
    /**
     * enableExternalAudio and setExternalAudioSource take the same flag, rate and channel count;
     * only the second returns a result.
     */
    void enableExternalAudio(boolean enableExternalAudio, int sampleRate, int audioChannelNumber);
    void setStreamUrl(String streamUrl);
    void SetSdpType(MediaDefine.SdpType sdpType);
    void addStreamUrl(String streamUrl);
    void removeStreamUrl(String streamUrl);
    void enableSendRtp(boolean send);
    void enableOnlyExtractRtp(boolean onlyExtract);
    void addMediaEventListener(LandaLiaEventListener.IPublisherHandler listener);
    void removeMediaEventListener(LandaLiaEventListener.IPublisherHandler listener);
    void removeAllMediaEventListeners();
    boolean setCameraCapturerConfiguration(int width, int height, int fps);
    boolean setPreviewView(Object surface);
    void SetVideoAlgoType(MediaDefine.VideoCodecPixFmt videoCodecPixFmt);
    void setLock3A(boolean lock);
    /**
     * Returns the mode as an int, while SetPreviewContentMode takes a RenderFillMode.
     */
    int GetPreviewContentMode();
    void SetPreviewContentMode(MediaDefine.RenderFillMode contertMode);
    Object getPreviewView();
    void startCapture();
    void pauseRecord();
    void resumeRecord();
    void stopCapture();
    void switchCamera();
    int setPreviewVolume(float volume);
    void startRecord();
    void setRecordParams(String params);
    void stopRecord();
    boolean setVideoEncoderConfiguration(int encodeWidth, int encodeHeight, int fps, int bitrate);
    void setVideoSharp(boolean open, float x);
    /**
     * Overload that adds updateBitrateInvalid to the four encoder values.
     */
    boolean setVideoEncoderConfiguration(int encodeWidth, int encodeHeight, int fps, int bitrate, boolean updateBitrateInvalid);
    /**
     * Overload that adds a rotation to the capture size and rate.
     */
    boolean setCameraCapturerConfiguration(int captureWidth, int captureHeight, int fps, int rotation);
    boolean startPush();
    void stopPush();
    /**
     * Returns the handle as a long, the type setPlayerHandler takes.
     */
    long getNativeHandler();
    /**
     * The only video push call; its frame comes as a VideoFrame rather than an array.
     */
    boolean pushExternalVideoFrame(LandaLiaEventListener.VideoFrame data);
    int sendMediaSideInfo(byte[] sei);
    void createMessageChannel(MediaDefine.MsgChannelInfo info);
    void destroyMessageChannel(String label);
    void sendMessage(String label, byte[] data, int len);
    void setPlayerHandler(long handler);
    void setP2PLocalIpPort(String ips, int start_port, String ipc, int hbeat_port, int isFlow, String ptype);
    /**
     * Per-stream forms of the message-channel calls: each adds a streamId to the plain form.
     */
    void createMessageChannel(MediaDefine.MsgChannelInfo info, String streamId);
    void destroyMessageChannel(String label, String streamId);
    void sendMessage(String label, byte[] data, int len, String streamId);
    void setUserAuthenticationResult(boolean result, String channel);
    boolean setExternalAudioSource(boolean enabled, int sampleRate, int channels);
    /**
     * Takes the array alone, with no length argument, unlike sendMessage.
     */
    void pushExternalAudioFrame(byte[] data);
}
