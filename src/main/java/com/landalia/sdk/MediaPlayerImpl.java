/*
 * Wraps a native media player so Java code can drive pull-stream playback, attach a SurfaceView or
 * TextureView for output, and receive player events. The constructor hands native Create an inner
 * callback that forwards every event to the caller's IPlayerCallback; the two video size events
 * are also fed to a RenderZoomDispatcher first. setView installs surface listeners on the view,
 * and these pass each new or lost Surface through setSurface into native setPreviewSurface. Zoom
 * and pan requests go to RenderZoomDispatcher, which pushes its results back into native
 * SetRenderZoom. Decoded frames come back through mediaFrameCallback and reach whichever
 * PlayerMediaSinkListener was last set.
 */
package com.landalia.sdk;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import android.os.Looper;

import java.util.ArrayList;

public class MediaPlayerImpl {
    private static final String TAG = "MediaPlayerImpl";
    /**
     * Render modes accepted by setRenderMode and SetPlayerViewContentMode; the same int is also
     * passed to the zoom dispatcher as its fill mode.
     */
    public static final int PLAYER_RENDER_KEEP_RATIO_BLACK = 0;
    public static final int PLAYER_RENDER_KEEP_RATIO_CUT = 1;
    /**
     * Values carried in TsStatistics.streamNetworkQuality.
     */
    public static final int NETWORK_QUALITY_SNQ_UNKNOWN = -1;
    public static final int NETWORK_QUALITY_SNQ_GOOD = 0;
    public static final int NETWORK_QUALITY_SNQ_GENERAL = 1;
    public static final int NETWORK_QUALITY_SNQ_POOR = 2;

    /**
     * Event interface used twice: the caller implements it, and the constructor passes native
     * Create a wrapper that forwards each method to the caller's instance.
     */
    public interface IPlayerCallback {
        void onNegotiateInfo(String negotiateInfo, String turn_info);

        void OnPlayerRtpHandler(long rtpHandler);

        void onError(int errcode, String jsonMsg);

        void onNetworkConnected(); //服务端推流建立网络连接并握手成功

        void onStreamNotReady(); //打开了实时同步流，但是没有订阅到任何流信息

        void onTsStart();// 收到流信息，并且开始解码播放回调

        void onTsStop();// 远端推流端停止后回调

        void onStartBuffer();

        void onStopBuffer();

        void onFirstPacket();//从任意一个网络连接上接收到第一个包时回调

        void onFirstAudioFrame();

        void onPlayerFirstPacketDecode();//从任意一个网络连接上收到第一个包解码后的回调

        void onPlayerMsgChannelReady(int cid); //推流服务器通道建立成功

        void onPlayerMsgChannelThreshold(int cache, int threshold); //是否到达可以发送的阈值

        void onMsgChannelRecv(String msgBuffer, byte[] buffer);

        void onPlayerStatistics(TsStatistics currentStat, TsStatistics maxStat);

        void onPlayerRealTimeVolumeChanged(int realTimeVolume);//实时交互流时语音通话的收声音大小回调，0-100

        void onVideoResolutionChanged(int width, int height);//视频分辨率发生变化回调

        void onDecodeOverload();//解码过载

        void onVideoSize(int width, int height);

        void onEndOfSource();

        void onRecvMediaSideInfo(MediaDefine.SeiInfo seiInfo);

        void onVideoRendedFrame(long startTime);
    }

    /**
     * Non-static inner class holding one set of stream statistics, delivered in pairs through
     * onPlayerStatistics.
     */
    public class TsStatistics {
        public int channel; //0 main channel 1-4 extra channels
        public int pktCount; //packet count received
        public int pktLostRate; //packet lost rate
        public int pktLostCount; //packet lost count
        public int jitter; //jitter
        public int ssrc; //ssrc id
        public int streamTime; //stream time seconds
        public int avgLagTime;  //average lag time, unit is ms
        public int avgLagCount; //average lag count
        public int streamNetworkQuality;//SNQ_UNKNOWN means unkown, SNQ_GOOD means good. SNQ_GENERAL means normal. SNQ_POOR means bad
        public float transBitRate; //transfer bit rate
        public float rxBytes; // 接收总字节数

        public short realTimeVolume; // real time volume,from 0 to 100
        public int volume; // 音量值，最小值为0，最大值为100

        public int videoSr; // video frame rate
        public int samplerate; // audio samplerate
        public int codecPixfmt; //codec pixel format
        public float codecFrameRate; //codec frame rate
        public float codecBitRate; // bit rate
        public float codecInFrameRate;

        public int height; //video frame height
        public int width; //video frame width

        public float renderFrameRate; //render frame rate
        public float cpuAppUseage; // cpu app useage percent
        public int codecHw; //1 is hardware, other is software

        public float cpuTotalUseage; // 整体cpu占用
        public String relaySvr; //参与转发的服务器
    }

    /**
     * The SurfaceView or TextureView set by the last successful setView; null until then. Its
     * listeners are removed again in setView and release.
     */
    private View mView = null;

    /**
     * Last mode given to setRenderMode; setSurface passes it to native with every new surface.
     */
    private int m_RenderMode = 0;

    /**
     * Last value given to setClearWindowMode; setSurface re-applies it to native each time a
     * non-null surface arrives.
     */
    private boolean m_clearWhenstop = true;

    /**
     * 渲染缩放/平移调度器，计算结果通过 SetRenderZoom 下发给 native 层。
     */
    private final RenderZoomDispatcher mZoom =
            new RenderZoomDispatcher(new RenderZoomDispatcher.Sink() {
                @Override
                public void onPushRenderZoom(float vscale, float panX, float panY,
                                             int bufferW, int bufferH) {
                    MediaPlayerImpl.this.SetRenderZoom(vscale, panX, panY, bufferW, bufferH);
                }
            });

    private LandaLiaEventListener.PlayerMediaSinkListener mediaSinkListener = null;

    /**
     * Ordinals of every MediaCallbackDataType registered since the last reset, so that a null
     * listener can undo each registration; the same type added twice is recorded twice.
     */
    private ArrayList<Integer> sinkTypes = new ArrayList<>();

    /**
     * Single frame callback given to native for every sink type. Each method reads
     * mediaSinkListener when it is called, so frames arriving after the listener is set to null
     * are dropped.
     */
    LandaLiaEventListener.IMediaFrameCallback mediaFrameCallback = new LandaLiaEventListener.IMediaFrameCallback() {
        @Override
        public void onAudioFrame(byte[] buffer, int timestamp, int sampleRate, int samples, int channels, long bytesPerSample) {
            if (mediaSinkListener != null) {
                // Only the buffer, sample count and channel count are forwarded; timestamp, sample
                // rate and bytes per sample are dropped here.
                mediaSinkListener.onAudioFrame(buffer, samples, channels);
            }
        }

        @Override
        public void onVideoFrame(int timestamp, int sampleRate, int width, byte[] i420Buffer, byte[] uBuffer, byte[] vBuffer, int i420Stride, int u_stride, int v_stride) {
            if (mediaSinkListener != null) {
                // Wraps the three plane buffers and their strides in one VideoFrame for the
                // listener.
                LandaLiaEventListener.VideoFrame frame = new LandaLiaEventListener.VideoFrame(timestamp, sampleRate, width, i420Buffer, uBuffer, vBuffer, i420Stride, u_stride, v_stride);
                mediaSinkListener.onVideoFrame(frame);
            }
        }

        @Override
        public void onVideoLastFrame(int width, int height, byte[] lastFrame) {
            if (mediaSinkListener != null) {
                LandaLiaEventListener.VideoFrame frame = new LandaLiaEventListener.VideoFrame(width, height, lastFrame);
                mediaSinkListener.onVideoLastFrame(frame);
            }
        }

        @Override
        public void onVideoRend() {
            if (mediaSinkListener != null) {
                mediaSinkListener.onVideoRend();
            }
        }
    };

    private native void SetRenderZoom(float vscale, float panX, float panY, int bufferW, int bufferH);

    public native void CreateMsgChannel(MediaDefine.MsgChannelInfo msgChannelInfo);

    public native void DestroyMsgChannel(String channelName);

    public native void SendMsgToChannel(String channelName, byte[] bHexMsgBuffer, int msgGroupId);

    public native String GetSID(String cmd);

    public native int Create(int level, IPlayerCallback cb);

    public native boolean IsPlaying();

    public native long AddPreviewSurface(Object surface);

    public native int RemovePreviewSurface(long viewObject);

    //PLAYER_RENDER_KEEP_RATIO_BLACK=0,
    //PLAYER_RENDER_KEEP_RATIO_CUT=1
    public native void SetPlayerViewContentMode(int mode);

    //The default value is true, if false, the view will not clear with last frame after stop called
    public native void SetClearWindowWhenStop(boolean clear);

    public native void SetPullParams(String jsonPullParam);

    public native void SetRemoteServerDomain(String domain);

    public native int SetRemoteServerIP(String ip);

    public native void SetPostPathPrefix(String prefix);

    public native void StartPlayExtraStream(byte[] buffer, int width, int height, int channels, int samplerate, int fps);

    public native void StopPlayExtraStream();

    public native int destory();

    public native int setPreviewSurface(Object userData, int renderMode);

    public native int resetMediaSink(int type);

    public native int setMediaSink(int type, LandaLiaEventListener.IMediaFrameCallback mediaFrameCallback);

    public native int resume();

    public native int setVolume(int volume);

    public native int play();

    public native int pause();

    public native int stop();

    public native void reportSei(int[] keys);

    public native int setPullStreamUrl(String url);

    /**
     * Listener for SurfaceView output: a created surface is handed to native and a destroyed one
     * is replaced by null, so native never keeps a surface past its lifetime.
     */
    private SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        // Size changes need no action here because the SurfaceHolder keeps the same Surface.
        public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
        }

        public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
            LandaLiaLog.info("[MediaPlayerImpl] surfaceCreated");
            Surface mSurface = paramSurfaceHolder.getSurface();
            setSurface(mSurface);

        }

        public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
            LandaLiaLog.info("[MediaPlayerImpl] surfaceDestroyed");
            setSurface((Surface) null);

        }
    };

    /**
     * Listener for TextureView output; a Surface wrapping the SurfaceTexture is built here and
     * passed through setSurface.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            LandaLiaLog.debug("[MediaPlayerImpl] surfaceCreated SurfaceTexture");
            Surface mSurface = new Surface(surface);
            setSurface(mSurface);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            LandaLiaLog.debug("[MediaPlayerImpl] surfaceDestroyed SurfaceTexture");
            // Returning true lets the TextureView release the SurfaceTexture itself, so nothing
            // may render into it after this call.
            setSurface((Surface) null);
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            Log.i(TAG, "[MediaPlayerImpl] onSurfaceTextureSizeChanged() with:" + width + " height:" + height);
            // On a resize the old surface is cleared from native first, then a new Surface over
            // the same texture is set, so native rebinds at the new size.
            setSurface((Surface) null);
            Surface mSurface = new Surface(surface);

            setSurface(mSurface);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    long mInstance = 0;
    long windowToken = 0;
    long mCallback = 0;

    long mPlayerCallback = 0;

    long mFrameEventCallback = 0;

    public native void setPublishHandler(long handler);

    public native void enablePushExternalRtp(boolean bRtp);

    public native void setRtpProxy(long rtpHandler);

    public native void enableReceiveRtp(boolean bRtp);

    public native void pushAudioRtpPacke(byte[] audioRtpBuf);

    public native void enableSuperResolution(boolean bEnabled, int lowVideoWidth, int lowVideoHeight);

    public native void setExperinceMode(int experinceMode);

    public native int setExternalAudioSink(boolean enable);

    public native void pushEncodeAudio(byte[] encodeData, int size, int streamType);

    //The user can call this function to set the parameters of the external mixed dump audio stream,
    //which must be the same parameters as the output
    public native int setPlaybackAudioFrameParameters(int channels, int samplerate, int bytes_per_channels);

    public native int executeSuperResulution(int videoType, boolean enable, int maxCacheFrame, int superResolution, int txtureId);

    /**
     * Creates the native player at once; a failed Create is only logged and the object is still
     * built.
     */
    public MediaPlayerImpl(int level, IPlayerCallback cb) {
        mView = null;

        // Inner callback given to native. It exists so the two size events can update the zoom
        // dispatcher before reaching the caller; all other methods forward unchanged.
        int ret = Create(level, new IPlayerCallback() {
            public void onNegotiateInfo(String sdpInfo, String turnInfo) {
                cb.onNegotiateInfo(sdpInfo, turnInfo);
            }

            public void OnPlayerRtpHandler(long nativeRtpHandler) {
                cb.OnPlayerRtpHandler(nativeRtpHandler);
            }

            public void onStartBuffer() {
                cb.onStartBuffer();
            }

            public void onStopBuffer() {
                cb.onStopBuffer();
            }

            public void onNetworkConnected() {
                cb.onNetworkConnected();
            }

            public void onStreamNotReady() {
                cb.onStreamNotReady();
            }

            public void onError(int errcode, String jsonMsg) {
                cb.onError(errcode, jsonMsg);

            }

            public void onTsStart() {
                cb.onTsStart();
            }

            public void onDecodeOverload() {
                cb.onDecodeOverload();
            }

            public void onTsStop() {
                cb.onTsStop();
            }

            public void onFirstPacket() {
                cb.onFirstPacket();
            }

            public void onFirstAudioFrame() {
                cb.onFirstAudioFrame();
            }

            public void onPlayerFirstPacketDecode() {
                cb.onPlayerFirstPacketDecode();
            }

            public void onPlayerMsgChannelReady(int cid) {
                cb.onPlayerMsgChannelReady(cid);
            }

            public void onPlayerMsgChannelThreshold(int cache, int threshold) {
                cb.onPlayerMsgChannelThreshold(cache, threshold);
            }

            public void onMsgChannelRecv(String msg, byte[] msgBuffer) {
                cb.onMsgChannelRecv(msg, msgBuffer);
            }

            // Arguments are forwarded in the order they arrive.
            public void onPlayerStatistics(TsStatistics maxStat, TsStatistics curStat) {
                cb.onPlayerStatistics(maxStat, curStat);
            }

            public void onPlayerRealTimeVolumeChanged(int realTimeVolume) {
                cb.onPlayerRealTimeVolumeChanged(realTimeVolume);
            }

            public void onVideoResolutionChanged(int width, int height) {
                // Keeps the dispatcher's content size in step with the decoded video so its
                // coordinate mapping matches the new frame, e.g. after a switch from 1280x720 to
                // 640x360.
                mZoom.setContentSize(width, height);
                cb.onVideoResolutionChanged(width, height);

            }

            public void onVideoSize(int width, int height) {
                mZoom.setContentSize(width, height);
                cb.onVideoSize(width, height);
            }

            public void onEndOfSource() {
                cb.onEndOfSource();
            }

            public void onRecvMediaSideInfo(MediaDefine.SeiInfo seiInfo) {
                cb.onRecvMediaSideInfo(seiInfo);
            }

            public void onVideoRendedFrame(long framestamp) {
                cb.onVideoRendedFrame(framestamp);
            }
        });

        Log.i(TAG, "create ret=" + ret);

    }

    public Object getView() {
        return mView;
    }

    /**
     * The mode is stored, applied to native, and given to the zoom dispatcher, so all three agree
     * on the fill rule.
     */
    public void setRenderMode(int mode) {
        m_RenderMode = mode;

        SetPlayerViewContentMode(mode);

        mZoom.setFillMode(mode);
    }

    public int getRenderMode() {
        return m_RenderMode;
    }

    /**
     * 设置渲染层 zoom。
     *
     * @param pan_x              X 偏移
     * @param pan_y              Y 偏移
     * @param user_zoom_level    缩放档位
     */
    public void setRenderZoom(float pan_x, float pan_y, float user_zoom_level) {
        mZoom.setZoom(pan_x, pan_y, user_zoom_level);
    }

    /**
     * Returns whatever array the dispatcher reports for the current zoom state.
     */
    public float[] getRenderZoom() {
        return mZoom.getZoom();
    }

    /**
     * 把一次屏幕触摸点映射到视频内容坐标系，便于业务侧直接做点击/圈选等交互。
     */
    public PointF viewToContent(float viewX, float viewY) {
        return mZoom.viewToContent(viewX, viewY);
    }

    /**
     * 把内容坐标系中的点位映射回当前 view 坐标系，便于业务侧叠加标记层。
     */
    public PointF contentToView(float contentX, float contentY) {
        return mZoom.contentToView(contentX, contentY);
    }

    /**
     * Tear-down order: stop the dispatcher, detach it and remove this object's listeners from the
     * current view, then destroy the native player. mView is not cleared here.
     */
    public void release() {
        mZoom.release();
        if (mView != null) {
            mZoom.detachView(mView);
            // The view type is matched by exact class name, so only the two listed framework
            // classes are recognised.
            if (mView.getClass().getName().equals("android.view.SurfaceView")) {
                ((SurfaceView) mView).getHolder().removeCallback(surfaceHolderListener);
                LandaLiaLog.info("[MediaPlayerImpl] release removed callback");
            } else if (mView.getClass().getName().equals("android.view.TextureView")) {
                ((TextureView) mView).setSurfaceTextureListener(null);

            }

        }
        destory();
    }

    /**
     * Stored as well as applied, because setSurface re-sends this flag to native for every new
     * surface.
     */
    public void setClearWindowMode(boolean clear) {
        m_clearWhenstop = clear;

        SetClearWindowWhenStop(clear);
    }

    /**
     * A non-null listener adds one sink type at a time, so calling this with several types
     * registers each of them. A null listener ignores type and resets every recorded type. The
     * listener field is written last, so the frame callback starts forwarding only after native
     * registration.
     */
    public void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener, MediaDefine.MediaCallbackDataType type) {
        int sinkType = type.ordinal();
        if (listener != null) {
            sinkTypes.add(sinkType);
            // The same shared mediaFrameCallback is registered for each type; mediaSinkListener
            // decides where frames go.
            setMediaSink(sinkType, mediaFrameCallback);
        } else if (listener == null) {
            for (int temp : sinkTypes) {
                resetMediaSink(temp);
            }
            sinkTypes.clear();
        }
        mediaSinkListener = listener;
    }

    /**
     * Returns true only when the view was accepted and its listeners installed.
     */
    public boolean setView(Object window) {
        // Returns false without touching the current view when not called on the thread whose id
        // the main looper runs on; the listeners below must be added on the thread that owns the view.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            LandaLiaLog.debug("[UIPublisher] setPreviewView() not in UI thread\n");
            return false;
        }

        // A null window fails before the current view is touched.
        if (window == null) {
            Log.e(TAG, "setSurfaceView(), invalid SurfaceView.");
            return false;
        }

        // Listeners on the previous view are removed before the new window is type-checked, so a
        // rejected window still leaves the old view detached.
        if (mView != null) {
            mZoom.detachView(mView);
            if (mView.getClass().getName().equals("android.view.SurfaceView")) {
                ((SurfaceView) mView).getHolder().removeCallback(surfaceHolderListener);

            } else if (mView.getClass().getName().equals("android.view.TextureView")) {
                ((TextureView) mView).setSurfaceTextureListener(null);
            }

        }

        // Subclasses of SurfaceView or TextureView fail this check because the class name must
        // match exactly.
        if (!window.getClass().getName().equals("android.view.SurfaceView") && !window.getClass().getName().equals("android.view.TextureView")) {
            return false;
        }

        mView = (View) window;
        mZoom.attachView(mView);
        // The view stays invisible while its listeners are added and is made visible again below.
        mView.setVisibility(View.INVISIBLE);

        if (window.getClass().getName().equals("android.view.SurfaceView")) {
            SurfaceView surfaceView = (SurfaceView) window;
            // The surface reaches native only when surfaceCreated fires.
            surfaceView.getHolder().addCallback(surfaceHolderListener);
        } else {
            TextureView surfaceView = (TextureView) window;
            surfaceView.setSurfaceTextureListener(mSurfaceTextureListener);
            // A TextureView that is already laid out will not fire onSurfaceTextureAvailable
            // again, so its existing SurfaceTexture is wrapped and set right away.
            if (surfaceView.getSurfaceTexture() != null) {
                Surface mSurface = new Surface(surfaceView.getSurfaceTexture());
                setSurface(mSurface);
            }

        }

        mView.refreshDrawableState();
        mView.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Single path by which a surface reaches native; all listeners and setView go through here.
     */
    private void setSurface(Surface surface) {
        LandaLiaLog.info("MediaPlayerImpl setSurface: " + surface);
        // Before SDK initialisation the surface is dropped, not queued, so a surface created too
        // early never reaches native.
        if (!LandaLiaSDK.isInitialize) {
            LandaLiaLog.error("MediaPlayerImpl setSurface: error sdk uninit");
            return;
        }
        // A null surface is also passed on, which tells native to stop drawing to the old one.
        setPreviewSurface(surface, m_RenderMode);

        if (surface != null) {
            // Repeated per surface so the clear-on-stop setting applies to the surface now in use.
            SetClearWindowWhenStop(m_clearWhenstop);
            // Tells the dispatcher a new surface exists.
            mZoom.onSurfaceCreated();
        }
    }
}
