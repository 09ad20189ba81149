/*
 * Java side of a native media publisher that captures, previews and sends audio and video. The
 * constructor hands native Create a wrapper around the caller's callback, then picks audio and
 * camera devices according to the create type. setPreviewView attaches a SurfaceView or
 * TextureView, and each surface lifecycle event goes through setSurface to native
 * SetPreviewWindow. The token it returns is kept in m_windowToken and gates every later call on
 * the preview window. External audio settings and the media sink listener are cached on the Java
 * side so pushes and native frame callbacks can use them, and release detaches all view listeners
 * before native teardown.
 */
package com.landalia.sdk;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import android.os.Looper;

class MediaPublisherImpl {
    /**
     * Plain int quality codes: -1 marks an unknown level, and among the non-negative values a
     * higher number means a worse network, from 0 for good to 2 for poor.
     */
    final public static int NETWORK_QUALITY_SNQ_UNKNOWN = -1;
    final public static int NETWORK_QUALITY_SNQ_GOOD = 0; // good
    final public static int NETWORK_QUALITY_SNQ_GENERAL = 1; // general
    final public static int NETWORK_QUALITY_SNQ_POOR = 2; // poor
    long mIPublisherCallback;
    long mRtcEventlogCallback;
    static String TAG = "MediaPublisherImpl";
    /**
     * Takes only 0 or 1 here, mapped to the device strings "0" and "1" by the constructor and
     * switchCamera; the default of 1 is forced to 0 when the device reports a single camera.
     */
    private int mCameraPosition = 1;
    private boolean mVideoLocalMute = false;
    private boolean mAudioLocalMute = false;
    private boolean mAudioStreamMute = false;
    private boolean mVideoStreamMute = false;
    /**
     * Written by setMediaoSink and read by mediaFrameCallback, which copies it into a local first
     * so a concurrent reset cannot null it between the check and the call.
     */
    private LandaLiaEventListener.CaptureMediaSinkListener mediaSinkListener = null;

    /**
     * The SurfaceView or TextureView currently attached; stays null until setPreviewView accepts a
     * view.
     */
    private View mView = null;

    /**
     * Passed to SetPreviewWindow on every new surface, so a mode set before any surface exists
     * still takes effect when one arrives.
     */
    private int m_RenderMode = 0;
    long mMediaFrameCallback;
    private boolean mIsEnableExternalAudio = false;
    /**
     * Defaults used by pushExternalAudio until enableExternalAudio supplies real values: 48000 Hz,
     * 2 channels.
     */
    private int mExternalAudioSamplerate = 48000;
    private int mExternalAudioChannels = 2;
    /**
     * Zero means no native preview window; it is replaced by each SetPreviewWindow result and
     * zeroed by release, and ChangeLayout and setCaptureViewContentMode do nothing while it is
     * zero.
     */
    private long m_windowToken = 0;

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            LandaLiaLog.debug("[UIPublisher] onLayoutChange orientation=" + v.getResources().getConfiguration().orientation
                    + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
            // Any size or position change of the view invalidates the native window so it redraws
            // for the new bounds.
            ChangeLayout();
        }
    };

    private SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LandaLiaLog.debug("[UIPublisher] surfaceCreated()");
            // Removing before adding keeps a single registration even when surfaceCreated fires
            // several times for the same view.
            mView.removeOnLayoutChangeListener(layoutChangeListener);
            mView.addOnLayoutChangeListener(layoutChangeListener);
            setSurface(holder.getSurface());
        }

        // SurfaceView size changes are not forwarded; resizes reach the native side through
        // layoutChangeListener instead.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LandaLiaLog.debug("[UIPublisher] surfaceDestroyed()");
            // The layout listener is removed here because without a surface there is no window
            // token to invalidate; surfaceCreated adds it again when a new surface arrives.
            mView.removeOnLayoutChangeListener(layoutChangeListener);
            setSurface(null);
        }
    };

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LandaLiaLog.debug("[UIPublisher] onSurfaceTextureAvailable()");
            // Each availability wraps the texture in a new Surface, and the token SetPreviewWindow
            // returns replaces the previous one.
            setSurface(new Surface(surface));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            LandaLiaLog.debug("[UIPublisher] onSurfaceTextureSizeChanged() with:" + width + " height:" + height);
            // Detaching before reattaching makes the native side drop the old window and build one
            // sized for the new dimensions, with a fresh token.
            setSurface(null);
            setSurface(new Surface(surface));
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LandaLiaLog.debug("[UIPublisher] onSurfaceTextureDestroyed()");
            setSurface(null);
            // Returning true lets the TextureView release the SurfaceTexture itself once the
            // native window has been detached above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Every surface change, including detach with null, carries the current render mode.
     */
    private void setSurface(Surface surface) {
        this.setPreviewSurface(surface, m_RenderMode);
    }


    public void ChangeLayout() {
        if (m_windowToken != 0) {
            InvalidWindow(m_windowToken);
        }
    }

    /**
     * Every method of the anonymous wrapper forwards to the caller's callback, so native code only
     * ever holds the wrapper. Devices are chosen after Create has run. For example, an AV
     * publisher asked for camera position 1 on a phone with one camera ends up at position 0 and
     * opens video device "0".
     */
    public MediaPublisherImpl(int channel, MediaDefine.MediaPublisherCreateType create_type, final int def_camera_position, final MediaPublisherImpl.IPublisherCallback callback) {
        this.Create(channel, new IPublisherCallback() {
            @Override
            public void OnPublishRtpHandler(long rtpHandler) {
                callback.OnPublishRtpHandler(rtpHandler);
            }

            @Override
            public void onCaptureStatistics(TsStatistics ad_stats, TsStatistics vd_stats) {
                callback.onCaptureStatistics(ad_stats, vd_stats);
            }

            @Override
            public void OnRtcPublishState(int state) {
                callback.OnRtcPublishState(state);
            }

            @Override
            public void OnRtcPublishError(int error) {
                callback.OnRtcPublishError(error);
            }

            @Override
            public void OnRtcPublishNetworkState(int state) {
                callback.OnRtcPublishNetworkState(state);
            }

            @Override
            public void OnRtcPublishRealTimeVolumeLevelUpdated(int level) {
                callback.OnRtcPublishRealTimeVolumeLevelUpdated(level);
            }

            @Override
            public void OnPublishMsgChannelReady(int state) { callback.OnPublishMsgChannelReady(state); }

            @Override
            public void OnPublishMsgChannelRecv(String channel, byte[] data) { callback.OnPublishMsgChannelRecv(channel, data); }

            @Override
            public void OnMultiPublishMsgChannelReady(int state, String channel) { callback.OnMultiPublishMsgChannelReady(state, channel); };

            @Override
            public void OnMultiPublishMsgChannelRecv(String channel, byte[] data, String source) { callback.OnMultiPublishMsgChannelRecv(channel, data, source); };
        });
        // Only audio-capable create types open audio device "0"; video-only publishers skip it.
        if (create_type == MediaDefine.MediaPublisherCreateType.PublishCreateAV || create_type == MediaDefine.MediaPublisherCreateType.PublishCreateAudioOnly) {
            this.SetAudioDevice("0");
        }
        this.mCameraPosition = def_camera_position;
        if (create_type == MediaDefine.MediaPublisherCreateType.PublishCreateAV || create_type == MediaDefine.MediaPublisherCreateType.PublishCreateVideoOnly) {
            if (NativeVideoCapture.getNumberOfCameras() == 1) {
                LandaLiaLog.debug("[UIPublisher] camera num:1");
                mCameraPosition = 0;
            }
            // A video device is opened only when the SDK's device type is a camera; otherwise only
            // the position is recorded.
            if (LandaLiaSDK.sDeviceType == MediaDefine.DeviceType.DEVICE_CAMERA){
                this.SetVideoDevice(this.mCameraPosition ==0 ? "0" : "1");
            }
        }
    }

    public boolean setPreviewView(Object view) {
        // Views and their surface listeners may only be touched on the main thread, the one that
        // owns them; calls from any other thread are refused without changing state.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            LandaLiaLog.debug("[UIPublisher] setPreviewView() not in UI thread\n");
            return false;
        }

        if (view == null) {
            Log.e(TAG, "[UIPublisher] setPreviewView invalid SurfaceView");
            return false;
        }

        if (mView != null){
            // Class names are compared exactly, so a subclass of SurfaceView or TextureView
            // matches neither branch.
            if (mView.getClass().getName().equals("android.view.SurfaceView")) {
                mView.removeOnLayoutChangeListener(layoutChangeListener);
                ((SurfaceView)mView).getHolder().removeCallback(surfaceHolderListener);
            }
            else if(mView.getClass().getName().equals("android.view.TextureView")){
                ((TextureView)mView).setSurfaceTextureListener(null);
            }
        }

        // Only the exact classes android.view.SurfaceView and android.view.TextureView are
        // accepted; any other object, including a subclass, gets false.
        if (!view.getClass().getName().equals("android.view.SurfaceView")&&!view.getClass().getName().equals("android.view.TextureView")){
            return false;
        }

        mView = (View)view;
        mView.setVisibility(View.INVISIBLE);

        if (view.getClass().getName().equals("android.view.SurfaceView")) {
            // For a SurfaceView the native window is set later, from surfaceCreated, not here.
            SurfaceHolder holder = ((SurfaceView)view).getHolder();
            holder.addCallback(surfaceHolderListener);
            mView.addOnLayoutChangeListener(layoutChangeListener);
        }
        else if (view.getClass().getName().equals("android.view.TextureView")){
            TextureView textureView = (TextureView)view;
            textureView.setSurfaceTextureListener(mSurfaceTextureListener);
            // A TextureView whose texture already exists will not call onSurfaceTextureAvailable
            // again, so its surface is attached right away.
            if (textureView.getSurfaceTexture() != null) {
                setSurface(new Surface(textureView.getSurfaceTexture()));
            }
        }
        mView.refreshDrawableState();

        mView.setVisibility(View.VISIBLE);
        return true;
    }

    public Object getPreviewView() {
        return mView;
    }

    /**
     * The mode is kept for future surfaces and applied now only if a native window already exists.
     */
    public void setRenderMode(int mode) {
        m_RenderMode = mode;
        this.setCaptureViewContentMode(m_RenderMode);
    }

    public int getRenderMode() {
        return m_RenderMode;
    }

    public void setRtcEventLogHandler(LandaLiaEventListener.IRtcPublishRtcEventLogHandler rtcEventLogHandler) {
        this.SetRtcEventLogHandler(rtcEventLogHandler);
    }

    /**
     * Values are cached before being forwarded so pushExternalAudio can use them without asking
     * native code.
     */
    public void enableExternalAudio(boolean isEnable, int samplerate, int channels) {
        mIsEnableExternalAudio = isEnable;
        mExternalAudioSamplerate = samplerate;
        mExternalAudioChannels = channels;
        this.setExternalAudioSource(isEnable, samplerate, channels);
    }

    /**
     * Frames are silently dropped while external audio is off. The byte length comes from the
     * array itself, and rate and channels come from the last enableExternalAudio call or the 48000
     * Hz, 2-channel defaults.
     */
    public void pushExternalAudio(byte[] data, long timestamp) {
        if (mIsEnableExternalAudio == false) {
            return ;
        }
        this.pushExternalAudioFrame(data, data.length, timestamp, mExternalAudioSamplerate, mExternalAudioChannels);
    }

    public void pushExternalVideoFrame(LandaLiaEventListener.VideoFrame frame) {
        // no packed buffer means the planes are passed separately
        boolean noPackedData = frame.data == null;
        // Enum fields are turned into their int values, and the planes and the packed buffer are
        // all passed, with noPackedData telling native code which of them to read.
        this.pushExternalVideoFrame(frame.videoType.getValue(), frame.videoWidth, frame.videoHeight, frame.timeStamp,
                frame.y_stride, frame.u_stride, frame.v_stride, frame.data, frame.y_data, frame.u_data, frame.v_data,
                frame.cropLeft, frame.cropTop, frame.cropRight, frame.cropBottom, frame.rotate.getValue(), noPackedData);
    }

    /**
     * Listeners are detached first so no surface callback can reach SetPreviewWindow after
     * teardown. The token is then zeroed so ChangeLayout and setCaptureViewContentMode become
     * no-ops before destory runs.
     */
    public void release() {
        if(mView != null) {
            if (mView.getClass().getName().equals("android.view.SurfaceView")) {
                ((SurfaceView) mView).getHolder().removeCallback(surfaceHolderListener);
                mView.removeOnLayoutChangeListener(layoutChangeListener);
            } else if (mView.getClass().getName().equals("android.view.TextureView")) {
                ((TextureView) mView).setSurfaceTextureListener(null);
            }
        }
        m_windowToken=0;
        this.destory();
    }

    public boolean isStreamAudioMuted(){
        return mAudioStreamMute;
    }

    /**
     * Toggles between positions 0 and 1 only when more than one camera exists, e.g. position 1
     * becomes 0 and device "0" is opened. The 3A mode state is then reset for the newly opened
     * camera.
     */
    public void switchCamera() {
        if (NativeVideoCapture.getNumberOfCameras() > 1) {
            mCameraPosition = mCameraPosition == 0 ? 1 : 0;
            this.SetVideoDevice(mCameraPosition == 0 ? "0" : "1");
            NativeVideoCapture.reset3AModeState();
        }
    }

    public void setLock3A(boolean lock) {
        NativeVideoCapture.set3AModeLockStatic(lock);
    }

    /**
     * With no native window yet, the mode is not sent; setRenderMode still stores it for the next
     * surface.
     */
    public void setCaptureViewContentMode(int mode) {
        if (m_windowToken != 0) {
            this.SetCaptureViewContentMode(m_windowToken, mode);
        }
    }

    /**
     * The same mediaFrameCallback is registered for whichever data type is given, keyed by the
     * enum ordinal, and null unregisters that type. Only one listener field exists, so the last
     * call decides who receives frames for all registered types.
     */
    public void setMediaoSink(LandaLiaEventListener.CaptureMediaSinkListener sinkListener, MediaDefine.MediaCallbackDataType dataType){
        if(sinkListener != null) {
            this.setMediaSink(dataType.ordinal(), mediaFrameCallback);
        }else if(sinkListener == null) {
            this.resetMediaSink(dataType.ordinal());
        }
        this.mediaSinkListener = sinkListener;
    }

    public void setPreviewSurface(Surface surface, int render_mode){
        // A null surface also replaces the token with whatever the native side returns for a
        // detach.
        this.m_windowToken = this.SetPreviewWindow(surface, render_mode);
    }

    /**
     * Implemented in the native library; the Java methods above only cache state and forward to
     * these.
     */
    private native long SetPreviewWindow(Surface surface, int render_mode);
    private native int InvalidWindow(long windowToken);
    private native int destory();
    public native void SetCaptureViewContentMode(long windowToken, int contentMode);
    public native void pushExternalAudioFrame(byte[] data, int length, long timestamp, int samplerate, int channels);
    public native void setAudioPushSourceType(int dataSource);
    public native void setVideoPushSourceType(int sourceType);
    public native void pushExternalVideoFrame(int videoType, int videoWidth, int videoHeight, long timeStamp, int y_stride, int u_stride, int v_stride, byte[] buf, byte[] y_data, byte[] u_data, byte[] v_data, int crop_left, int crop_top, int crop_right, int crop_bottom, int rotation, boolean skipFrame);
    public native int setMediaSink(int type, LandaLiaEventListener.IMediaFrameCallback mediaFrame);
    public native int resetMediaSink(int type);
    public native int Create(int channel, IPublisherCallback IPublisherCallback);
    public native void SetPlayerHandler(long handler);
    public native int SetPublishStreamId(String streamId);
    public native int SetAudioCompressAlgo(MediaData audio_algo);
    public native int SetVideoCompressAlgo(MediaData Media_data);
    public native int SetAudioDevice(String param);
    public native int SetVideoDevice(String param);
    public native int StartPreview();
    public native int StopPreview(boolean destory_texture);
    public native int StartPublish();
    public native int StopPublish();
    public native int StopAll();
    public native int UpdateEncoderParam(MediaData data);
    public native int SetMirrorMode(int mode);
    public native int GetPreviewVolume();
    public native int SetPreviewVolume(int volume);
    public native void SetUserAuthenticationResult(boolean result, String proof);
    public native int SetCameraParam(MediaData media_data);
    public native void SetP2PLocalIpPort(String local_ip, int local_port_1, String local_ip_2, int local_port_2, int version, String msg);
    public native int SetExternalVideoSource(boolean enable);
    public native int SetAudioSilence(boolean enable);
    public native int ForceIFrame();
    public native int AddPublishStreamId(String param);
    public native int RemovePublishStreamId(String param);
    public native int SetScreenCaptureParam(MediaData data);
    public native void StartRecord();
    public native void PauseRecord();
    public native void ResumeRecord();
    public native void StopRecord();
    public native void SetRemoteServerDomain(String param);
    public native void SetRemoteServerIP(String param, String gns);
    public native void SetVideoSharp(boolean enable, float value);
    public native void SetRecordParams(String param);
    public native void SetRtcEventLogHandler(LandaLiaEventListener.IRtcPublishRtcEventLogHandler rtcEventLogHandler);
    public native void EnableSendRtp(boolean enable);
    public native void EnableOnlyExtractRtp(boolean enable);
    public native int SendMediaSideInfo(byte[] data, int repeat_count);
    public native void CreateMsgChannel(MediaDefine.MsgChannelInfo msgChannelInfo, String reserve);
    public native void DestroyMsgChannel(String channel, String reserve);
    public native void SendMsgToChannel(String channel, byte[] msg, int type, String reserve);
    public native void setExternalAudioSource(boolean enabled, int sampleRate, int channelCount);

    /**
     * An inner, non-static class, so each instance is tied to a MediaPublisherImpl; one instance
     * each for audio and video reaches onCaptureStatistics.
     */
    public class TsStatistics{
        public float txBytes;
        public float transBitRate;
        public float cpuTotalUseage;
        public float cpuAppUseage;
        public int streamNetworkQuality;
        public int channel;
        public int jitter;
        public int pktLostCount;
        public int pktLostRate;
        public String relaySvr;
        public int volume;
        public short realTimeVolume;
        public int captureWidth;
        public int captureHeight;
        public float capFrameRate;
        public float codecFrameRate;
        public float codecBitRate;
        public int width;
        public int height;
        public int samplerate;
        public int ssrc;
    }

    /**
     * Callers implement this, and the constructor's wrapper forwards each of its ten methods
     * unchanged.
     */
    public interface IPublisherCallback {
        public void OnPublishRtpHandler(long rtpHandler);
        public void onCaptureStatistics(TsStatistics audio_statics, TsStatistics video_statics);
        public void OnRtcPublishState(int state);
        public void OnRtcPublishError(int error);
        public void OnRtcPublishNetworkState(int state);
        public void OnRtcPublishRealTimeVolumeLevelUpdated(int level);
        public void OnPublishMsgChannelReady(int state);
        public void OnPublishMsgChannelRecv(String channel, byte[] msg);
        public void OnMultiPublishMsgChannelReady(int state, String channel);
        public void OnMultiPublishMsgChannelRecv(String channel, byte[] msg, String source);
    }

    /**
     * Passed to native setMediaSink; of its callbacks, only onAudioEncode and onAudioRTP reach the
     * listener, and the others do nothing.
     */
    LandaLiaEventListener.IMediaFrameCallback mediaFrameCallback = new LandaLiaEventListener.IMediaFrameCallback() {

        @Override
        public void onAudioFrame(byte[] data, int sample_rate, int channel_num, int bit_per_sample, int audioFrameType, long timestamp) {
        }

        @Override
        public void onAudioEncode(byte[] data) {
            LandaLiaEventListener.CaptureMediaSinkListener listener = mediaSinkListener;
            if(listener != null){
                listener.onAudioEncode(data);
            }
        }

        @Override
        public void onVideoFrame(int format, int width, int height, byte[] framedata, byte[] ydata, byte[] udata, int ystride, int ustride, int vstride) {

        }

        @Override
        public void onAudioRTP(byte[] data) {
            LandaLiaEventListener.CaptureMediaSinkListener listener = mediaSinkListener;
            if(listener != null){
                listener.onAudioRTP(data);
            }
        }
        @Override
        public void onVideoRend() {
        }
    };

    long mInstance = 0;
    /**
     * Returns mInstance as stored in this object, 0 unless it has been set elsewhere.
     */
    public long getNativeHanle() {
        return mInstance;
    }
}
