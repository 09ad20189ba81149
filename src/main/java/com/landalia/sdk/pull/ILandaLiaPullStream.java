/*
 * Declares the player-side contract for pulling a remote stream: address and device setup, render
 * view, playback control, messaging, recording, and forwarding gamepad, mouse, keyboard and GPS
 * input. The abstract methods cover addressing, view setup, audio recording, messaging, playback
 * control, super resolution and the inner player. Most optional features have default bodies that
 * do nothing or report failure, so an implementation only overrides what it supports. MonitorInfo
 * and MonitorListener carry the remote display list and the results of switching between displays.
 */
package com.landalia.sdk.pull;

import android.graphics.PointF;

import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.LandaLiaEventListener;

import java.util.List;

public interface ILandaLiaPullStream {
    /**
     * A plain mutable holder with public fields; nothing here validates them, and primary is an
     * int rather than a boolean.
     */
    class MonitorInfo {
        public int index;
        public String name;
        public int primary;
        public int width;
        public int height;
  }

    interface MonitorListener {
        void onMonitorList(List<MonitorInfo> monitors, int current, boolean can_switch);

        void onSwitchMonitorResult(int error, List<MonitorInfo> list, int index, boolean can_switch);
    }

    int setPullAddress(String url);

    void setPullUrl(String url);

    void setPostPathPrefix(String path);

    void setDeviceInfo(MediaDefine.DeviceInfo devInfo);

    boolean setView(Object surfaceView, MediaDefine.RenderFillMode fillMode);

    default void setRenderZoom(float scale, float centerX, float centerY) {
    }

    /**
     * By default this returns a fresh array holding scale 1 and center 0,0, in the same order that
     * setRenderZoom takes: scale, centerX, centerY.
     */
    default float[] getRenderZoom() {
        float[] floats = new float[3];
        floats[0] = 1.0F;
        floats[1] = 0.0F;
        floats[2] = 0.0F;
        return floats;
    }

    default void setAudioRecordListener(LandaLiaEventListener.AudioRecordListener recordListener) {
    }

    void audioRecordStart();

    void audioRecordStop();

    /**
     * The default returns -1, so callers can tell that video recording is not supported.
     */
    default int videoRecordStart(LandaLiaPullEventListener.IPublisherListener listener) {
        return -1;
    }

    default void videoRecordStop() {
    }

    default void setVideoRecordListener(LandaLiaEventListener.VideoRecordListener recordListener) {
    }

    void sendMessage(byte[] msg, int length);

    void sendMessage(MediaDefine.ChannelType channelType, byte[] msg, int length);

    void setPlayParam(MediaDefine.PlayParam playParam);

    boolean play();

    boolean resume();

    void pause();

    void stop();

    default void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener audioSink) {
    }

    default void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener audioSink,
                              MediaDefine.MediaCallbackDataType dataType) {
    }

    void setSuperResulutionParams(boolean enabled, int nGPUID, int nOverlapped);

    int executeSuperResulution(int nMode, boolean bEnabled, int nIndex, int width, int height);

    /**
     * The Xbox, joystick, mouse and key senders all default to doing nothing, so input is silently
     * dropped unless an implementation overrides them.
     */
    default void SendXboxStartEvent(byte index) {
    }

    default void SendXboxButtonDownEvent(byte key, short index) {
    }

    default void SendXboxButtonUpEvent(byte key, short index) {
    }

    default void SendLeftJoyEvent(byte x, short y, short lpos) {
    }

    default void SendRightJoyEvent(byte x, short y, short lpos) {
    }

    default void SendXboxEndEvent() {
    }

    default void sendWinMouseEvent(short x, short y, short button, short eventType, boolean toAbsPos) {
    }

    default void sendWinKeyEvent(short keyCode, short eventType) {
    }

    /**
     * By default no touch events are counted, and clearTouchEventCount has nothing to clear.
     */
    default int getTouchEventCount() {
        return 0;
    }
    default void clearTouchEventCount() {
    }

    default void setGpsListener(LandaLiaEventListener.GPSListener gpsListener) {
    }

    /**
     * By default openGPS reports -1 and closeGPS does nothing.
     */
    default int openGPS() {
        return -1;
    }

    default void closeGPS() {
    }

    /**
     * Both coordinate mappings default to null, so callers must null-check the PointF before using
     * it.
     */
    default PointF contentToView(float x, float y) {
        return null;
    }

    default PointF viewToContent(float x, float y) {
        return null;
    }

    /**
     * The return type is Object, so callers must cast it to the implementation's concrete player
     * type.
     */
    Object getInnerPlayer();

    /**
     * By default the listener is ignored, and the monitor and volume requests do nothing.
     */
    default void setMonitorListener(MonitorListener listener) {
    }

    default void requestMonitorList() {
    }

    default void switchMonitor(int monitor_index) {
    }

    default void setPlayVolume(int volume) {
    }

}
