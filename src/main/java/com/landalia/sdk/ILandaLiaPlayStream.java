/*
 * Contract for a player stream, declared without bodies. play and resume report success as a
 * boolean while pause and stop return nothing, the render view is passed as a plain Object, and
 * audio, RTP, SEI and message data go in as arrays.
 */
package com.landalia.sdk;

import android.graphics.PointF;

/**
 * Player stream of the LandaLia SDK: play control, render view, message channels and media events.
 * Written from the methods LandaLiaPlayStream implements.
 */
public interface ILandaLiaPlayStream {
    boolean IsPlaying();
    void SetSdpType(MediaDefine.SdpType type);
    void addMediaEventListener(LandaLiaEventListener.IPlayerListener event);
    /**
     * Maps a point from the content's coordinates into the view's and returns it as a PointF;
     * viewToContent goes the other way.
     */
    PointF contentToView(float xInNaturalContent, float yInNaturalContent);
    void createMessageChannel(MediaDefine.MsgChannelInfo info);
    void destroyMessageChannel(String label);
    void enablePushExternalRtp(boolean enable);
    void enableReceiveRtp(boolean enable);
    int executeSuperResulution(int videoWidth, boolean singleSrType, int outWidth, int styleMode, int frameRate);
    long getNativeHandler();
    float[] getRenderZoom();
    String getSid();
    /**
     * Object-typed, so the interface fixes no view class; setView returns a boolean result.
     */
    Object getView();
    void pause();
    boolean play();
    void pushAudioRtpPacke(byte[] packkets);
    void pushEncodeAudio(byte[] audioData, int audioLength, int samplerate);
    void removeAllMediaEventListeners();
    void removeMediaEventListener(LandaLiaEventListener.IPlayerListener event);
    void reportSei(int[] seiData);
    boolean resume();
    /**
     * The length is passed apart from the array, as in pushEncodeAudio.
     */
    void sendMessage(String label, byte[] msg, int length);
    void setClearWindowWhenStop(boolean clear);
    void setExperinceMode(MediaDefine.ExperinceMode experinceMode);
    void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener);
    void setPlayerViewContentMode(MediaDefine.RenderFillMode mode);
    void setPostPathPrefix(String postPathPrefix);
    void setPublishHandler(long mR);
    void setRemoteServerDomain(String remoteServerDomain);
    int setRemoteServerIP(String remoteServerIP);
    void setRenderZoom(float zoom, float x, float y);
    void setRtpProxy(long rtpProxy);
    void setStreamUrl(String streamUrl);
    void setSuperResulutionParams(boolean singleSrEnable, int width, int frameRate);
    boolean setView(Object view);
    void setVolume(int volume);
    void startPlayExtraStream(byte[] key, int keyLength, int keyframeIntervel, int operateType, int modelType, int outputType);
    void stop();
    void stopPlayExtraStream();
    PointF viewToContent(float xInWindowWindow, float yInWindowWindow);
    /**
     * Overload of setMediaSink that also takes a MediaCallbackDataType.
     */
    void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener, MediaDefine.MediaCallbackDataType callbackType);
}
