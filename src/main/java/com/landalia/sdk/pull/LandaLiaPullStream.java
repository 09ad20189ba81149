/*
 * Turns a remote media stream into an interactive client. It creates a player, opens named message
 * channels on it, and encodes touch, mouse, gamepad, sensor and GPS input as small binary packets.
 * It also reads command packets sent back on those channels: errors, network statistics, monitor
 * lists, record and camera requests, and sensor switches. Two factories exist: one keeps a single
 * registered instance in a static set and destroys any earlier one, the other returns an
 * unregistered instance. A typical order is create, setView, setPullUrl, play, then stop and
 * destroyStream. Player callbacks fill shared fields such as stream size, remote IP and delay
 * info, which later input, SEI and publisher calls read.
 */
package com.landalia.sdk.pull;

import app.task.ExceptionMessageBuilder;
import app.util.ParcelHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landalia.sdk.ILandaLiaPlayInnerStream;
import com.landalia.sdk.ILandaLiaPlayStream;
import com.landalia.sdk.ILandaLiaPublishStream;
import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.LandaLiaEventListener;
import com.landalia.sdk.LandaLiaFactory;
import com.landalia.sdk.LandaLiaLog;
import com.landalia.sdk.LandaLiaSDK;
import com.landalia.sdk.PlayMediaStatistics;
import com.landalia.sdk.SeiManager;
import com.tencent.qmethod.pandoraex.monitor.p;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Also acts as the touch listener of the view passed to setView, so raw MotionEvents enter through
 * onTouch and leave as packets on the cg_publisher channel.
 */
public class LandaLiaPullStream implements ILandaLiaPullStream, View.OnTouchListener {
  private static final String TAG = "";

  /**
   * Registry used only by createLandaLiaPullStreamInstance and the destroy helpers, always under
   * sLock; instances made by createLandaLiaPullStream are never added here.
   */
  private static HashSet<LandaLiaPullStream> sLandaLiaPullStreamManager = new HashSet<>();
  private static Object sLock = new Object();

  // IRtcPlayer
  private ILandaLiaPlayStream iRtcPlayer;
  // context
  private Context mContext;

  /**
   * Created on the first openGPS call and then reused for later calls.
   */
  GPSLocation mGps = null;

  //SEI
  private SeiManager mSeiManager;
  //sensor
  MetaSensorManager mMetaSensorManager = null;

  //WebRtc
  private LandaLiaPullEventListener.IPlayerListener mListener;
  private LandaLiaEventListener.AudioRecordListener mAudioRecordListener;
  private LandaLiaEventListener.VideoRecordListener mVideoRecordListener;
  private ILandaLiaPublishStream iRtcPublisher;
  private LandaLiaEventListener.GPSListener mGpsListener;
  private ILandaLiaPublishStream iRtcMediaPublisher;
  private ILandaLiaPublishStream iRtcPlayerPublish;
  private LandaLiaPullEventListener.IPublisherListener mPubListener;
  private String mStreamUrl;
  private FrameLayout mPlayContainerView;
  private ImageView mIvLoadingView;
  private String mPlayUrl;
  private Bitmap mLastBitmap;

  /** 监控列表/切换监控回调 */
  private ILandaLiaPullStream.MonitorListener mMonitorListener = null;
  /**
   * Stays -1 until the first monitor packet. parseMonitorBody overwrites it and mFollowPrimary
   * from the header before it checks the entries, so a packet rejected later can still change both
   * fields.
   */
  private int mCurrentMonitorIndex = -1;
  private boolean mFollowPrimary = false;
  /**
   * StartRecord sets this to true and StopRecord sets it to false. audioRecordStart does nothing
   * while it is false.
   */
  private boolean mRecordStart = true;

  /**
   * OpenCamera sets this to true and CloseCamera sets it to false. videoRecordStart refuses to
   * publish while it is false.
   */
  private boolean mVideoRecordStart = true;
  public static final int KICK_TYPE = 3;

  //status
  int mStreamW = 0;
  /**
   * Together with mStreamW, holds the decoded video size from the resolution callbacks. Both start
   * at 0, and with zero sizes coodinateConvert computes a zero visible area and returns -1, so
   * touches are dropped until a size arrives.
   */
  int mStreamH = 0;
  int mScreenW = 0;
  int mScreenH = 0;
  float mOutW;
  float mOutH;
  /**
   * Guards the SEI timer: only the first channel-ready callback after construction or stop
   * schedules seiRunnable, so repeated callbacks do not start parallel one-second loops.
   */
  private boolean msgChannelReady = false;
  private boolean touchDataReady = false;
  boolean isPortland = true;
  /**
   * Static and shared by every instance. Each factory call overwrites it with the default display
   * of the context it receives; until then the screen-size helpers return 0.
   */
  public static Display          defaultDisplay = null;
  /**
   * Labels of the message channels opened on the player. The first byte of each cg_publisher
   * packet is one of the command values declared below.
   */
  public static final String DATA_CHANNEL_LABEL_CG         = "cg_publisher";
  public static final String DATA_CHANNEL_LABEL_CG_SDK     = "cg_sdk";
  public static final String DATA_CHANNEL_LABEL_CG_GPS     = "cg_gps";
  public static final String DATA_CHANNEL_LABEL_CG_AUDIO   = "cg_audio";
  public static final String DATA_CHANNEL_LABEL_CG_SENSOR  = "cg_sensor";
  public static final String DATA_CHANNEL_LABEL_CG_END_GAME = "cg_sdk_endgame";
  public static final String DATA_CHANNEL_LABEL_CG_SDK_WIN = "cg_sdk_win";
  public static final String DATA_CHANNEL_LABEL_META_HUB = "";
  public static final String DATA_CHANNEL_LABEL_CG_SDK_IME   = "";

  /**
   * Channel that carries the SEI status buffer sent by seiRunnable once per second.
   */
  private static final String DATA_SEI_LABEL = "detection";
  boolean isCommonChannelInited = false;
  /**
   * Set to true by play() or by the first sendMessage, which then skips re-creating the SDK
   * channels. destroyStream clears it.
   */
  boolean isSdkChannelInited = false;
  /**
   * Pointer IDs that are down, in press order. ACTION_MOVE and ACTION_CANCEL walk this list to
   * report every tracked finger, not only the one that changed.
   */
  private ArrayList<Integer>    touchIds = new ArrayList();
  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so the stream must be
   * created on a thread that has one. The SEI and sensor timers then run on that thread.
   */
  private Handler seiHandler = new Handler();
  private Handler sensorHandler = new Handler();
  //status info
  private MediaDefine.NetSateInfo mStateInfo = new MediaDefine.NetSateInfo();
  private LandaLiaEventListener.PlayerMediaSinkListener mPlaySinkListener = null;
  /**
   * Time of the last network-state delivery to mListener. It is 0 until the first NetInfo packet,
   * and seiRunnable re-sends cached stats only when it is non-zero.
   */
  private long mStateInfoCallbackTs=0;

  /**
   * Filled from SEI data in OnRecvMediaSideInfo and attached to every statistics callback. The
   * same object is reused, so listeners see later updates to it.
   */
  private PlayMediaStatistics.PlayerDelayInfo delayInfo = new PlayMediaStatistics.PlayerDelayInfo();
  /**
   * Remote address reported during negotiation. play() clears it, and videoRecordStart refuses to
   * publish while it is empty; the publishers also use it as their server IP.
   */
  private String mPlayRemoteIp = "";
  private int mSetStreamWidth = 0;
  private int mSetStreamHeight = 0;
  private long mNetInfoTs = 0;
  // 1: 编码后的音频经 cg_audio 发送；2: 只提取 RTP 经 cg_audio 发送
  private int mAudioSendType = 2;
  /**
   * The constructor replaces this default with the caller's config. Flags in it decide last-frame
   * placeholders, audio capture and player-publish teardown.
   */
  MediaDefine.MediaLogConfig mConfig = new MediaDefine.MediaLogConfig();

  // 0: 未开始 1: 播放中 2: 已停止 3: 已销毁
  private int streamStatus = 0;
  /**
   * Command values start here. Values of 128 and above need buf[0] & 0xff when compared, because
   * Java bytes are signed and 150 arrives as -106.
   */
  private int TouchStart = 80;
  private int TouchEnd = 81;
  private int TouchMove = 82;
  private int DeviceInfoMsg = 83;
  private int PlayModeControl = 84;
  private int LaunchApp = 85;
  private int ConnID = 86;
  private int ConnID_ACK = 87;
  private int PlayParam = 88;
  private int CreateDataChannel = 89;
  private int ErrorCode = 101;
  private int NetInfoID = 103;
  private int StartRecord = 105;
  private int StopRecord = 106;
  private int VersionAck = 108;
  private int OpenCamera = 115;
  private int StartCameraPreview  = 116;
  private int StopCameraPreview = 117;
  private int CloseCamera = 120;
  private int OpenGps = 121;
  private int CloseGps = 122;
  private int OpenGyro = 124;
  private int CloseGyro = 125;
  private int OpenAccelerometer = 126;
  private int CloseAccelerometer = 127;
  private int OpenMagnetic = 128;
  private int CloseMagnetic = 129;
  private int MonitorList = 150;
  private int SwitchMonitor = 151;
  private int SwitchMonitorAck = 152;
  private int GetMonitorList = 153;
  private int DecodeOverload = 154;  //解码能力不足时搭用分辨率
  //win
  private int WinKey = 200;
  private int WinMouse = 201;
  private int WinXBoxStart = 204;
  private int WinXBoxEnd = 205;
  private int WinXBoxLeftJoy = 206;
  private int WinXBoxRightJoy = 207;
  private int WinXBoxButton = 208;

  private boolean mIsOpenGyro = false;
  private boolean mIsOpenAccelerometer = false;
  private boolean mIsOpenMagnetic = false;

  /** 播放器调用与公共状态共用的锁 */
  private Object mReadyFence = new Object();

  /**
   * Filled from the OpenCamera packet. It sets the size, rotation, camera id and codec choice used
   * by videoRecordStart and initStartPublisher.
   */
  private MediaDefine.CameraInfo mCamInfo = new MediaDefine.CameraInfo();

  /**
   * Example: clamp(70000, 0, 1920) returns 1920 and clamp(-5, 0, 1920) returns 0.
   */
  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Maps view point i from view pixels to the 0..65535 stream space and writes the result back
   * into both lists. It returns 0 on success, or -1 when the view is missing, unmeasurable or has
   * no visible area; callers treat -1 as "drop the touch".
   */
  private int coodinateConvert(ArrayList<Integer> x_list , ArrayList<Integer> y_list , int i){
    SurfaceView mPlayer = (SurfaceView)iRtcPlayer.getView();
    if(mPlayer == null){
      return -1;
    }
    int surface_width ;
    int surface_height ;
    int valid_width ;
    int valid_height ;
    int offset_x = 0;
    int offset_y = 0;
    int tempx = 0;
    int tempy = 0;

    try {
      surface_width = mPlayer.getWidth();
      surface_height = mPlayer.getHeight();
    } catch (Exception e){
      return -1;
    }

    // Finds the letterboxed picture area inside the surface. Example: a 1920x1080 stream on a
    // 1080x1920 surface has ratio 1.78 > 0.56, so the visible area is 1080x607 (1080*1080/1920 =
    // 607.5, truncated).
    if(mStreamW*1.0f/mStreamH > surface_width*1.0f/surface_height){
      valid_width = surface_width;
      valid_height = (int)(mStreamH*surface_width*1.0f/mStreamW);
    } else{
      valid_width = (int)(mStreamW*surface_height*1.0f/mStreamH);
      valid_height = surface_height;
    }

    // Centres the picture, so the bars split evenly. For the example, offset_y = (1920-607)/2 =
    // 656 and offset_x = 0.
    offset_x = (surface_width - valid_width)/2;
    offset_y = (surface_height - valid_height)/2;

    if(x_list.get(i) < offset_x ){
      x_list.set(i , offset_x);
    }

    if(x_list.get(i) > surface_width + offset_x){
      x_list.set(i , surface_width + offset_x);
    }

    if(y_list.get(i) < offset_y){
      y_list.set(i , offset_y);
    }

    if(y_list.get(i) > surface_height + offset_y){
      y_list.set(i , surface_height + offset_y);
    }
    // Checked before the integer divisions below, which would throw ArithmeticException on a zero
    // width or height.
    if(valid_width*valid_height == 0){//divide 0
      return -1;
    }

    // Example: y = 960 gives (960-656)*1080/607 = 540 and x = 540 gives 540*1920/1080 = 960.
    // Multiplying before dividing keeps integer precision.
    tempx = (x_list.get(i) - offset_x) * mStreamW/valid_width;
    tempy = (y_list.get(i) - offset_y) * mStreamH/valid_height;
    tempx = clamp(tempx , 0 , mStreamW);
    tempy = clamp(tempy , 0 , mStreamH);
    Point pt = normalizeAndQuantizeUnsigned(tempx , tempy);
    x_list.set(i,pt.x);
    y_list.set(i,pt.y);
    return 0;
  }
  /**
   * Scales a stream-pixel point to 16-bit unsigned units. The x expression reduces to x /
   * mStreamW, so 960/1920 and 540/1080 both give 0.5, which becomes 32768.
   */
  private Point normalizeAndQuantizeUnsigned(float x, float y) {
    float quantizeRange = 65536.0f;
    x = (x / mStreamW - 0.5f) + 0.5f;
    y = y / mStreamH;
    // Any coordinate outside 0..1 turns both outputs into 0xffff. An edge value of exactly 1.0
    // would give 65536, so the Math.min below caps it at 0xffff.
    if (x < 0.0 || x > 1.0 || y < 0.0 || y > 1.0) {
      return new Point(0xffff, 0xffff);
    }
    return new Point(Math.min((int)(x * quantizeRange), 0xffff), Math.min((int)(y * quantizeRange), 0xffff));
  }
  /**
   * Returns the longer side of the display's real size, so the result does not depend on rotation.
   * It returns 0 until a factory has stored defaultDisplay.
   */
  public static int getScreenWidth() {
    if(defaultDisplay == null){
      return 0;
    }
    Point size = new Point();
    defaultDisplay.getSize(size);
    LandaLiaLog.info("LandaLiaSDKPull getScreenWidth defaultDisplay getSize x = " + size.x + "" + size.y);
    Point realSize = new Point();
    defaultDisplay.getRealSize(realSize);
    int x = realSize.x;
    int y = realSize.y;
    // Swaps when the device is in portrait, so x is always the long edge; for example, a 1080x2400
    // real size returns 2400.
    if (x < y) {
      LandaLiaLog.error("LandaLiaSDKPull getScreenWidth defaultDisplay getRealSize rotated");
      int tmp = x;
      x = y;
      y = tmp;
    }
    LandaLiaLog.info("LandaLiaSDKPull getScreenWidth defaultDisplay getRealSize x = " + x + "" + y);
    return x;
  }

  /**
   * Counterpart of getScreenWidth: it returns the shorter real-size edge, for example 1080 for
   * 1080x2400, or 0 with no display.
   */
  public static int getScreenHeight() {
    if(defaultDisplay == null){
      return 0;
    }
    Point realSize = new Point();
    defaultDisplay.getRealSize(realSize);
    int x = realSize.x;
    int y = realSize.y;
    return x < y ? x : y;
  }

  /**
   * Shows the last decoded frame as a placeholder over the player until a new resolution callback
   * calls removeLoadingView. It does nothing unless showLastImgEnable is set.
   */
  private void addImageView(final Bitmap lastFrameBitmap) {
    try{
      if(!mConfig.showLastImgEnable){
        return;
      }
      if(iRtcPlayer == null || iRtcPlayer.getView()==null){
        interfaceLogE("addImageView:" + iRtcPlayer);
        return;
      }

      ((View)iRtcPlayer.getView()).post(new Runnable() {
        @Override
        public void run() {
          // Checked inside the posted task because the bitmap or container can change between
          // posting and running on the UI thread.
          if (lastFrameBitmap == null || lastFrameBitmap.isRecycled()) {
            return;
          }
          if(mPlayContainerView == null){
            return;
          }
          interfaceLog("addImageView");
          mIvLoadingView = new LandaLiaImgView(mContext);
          mIvLoadingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          mIvLoadingView.setImageBitmap(lastFrameBitmap);

          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
          // Index 1 puts the image just above the first child of the container in drawing order,
          // so it covers the video surface.
          mPlayContainerView.addView(mIvLoadingView ,1, lp);
        }
      });
    }catch (Exception e) {
      interfaceLogE("addLastFrameLoadingView:" + e.getMessage());
    }

  }

  /**
   * Removes the first placeholder child found and then cycles the player view's visibility on the
   * UI thread. It is called when the player reports a new video size.
   */
  private void removeLoadingView(){
    if(!mConfig.showLastImgEnable){
      return;
    }
    if(iRtcPlayer == null || iRtcPlayer.getView() == null){
      interfaceLogE("removeLoadingView:" + iRtcPlayer);
    }else{
      ((View)iRtcPlayer.getView()).post(new Runnable() {
        @Override
        public void run() {
          if(mPlayContainerView == null) return;
          interfaceLog("removeLoadingView container size: " + mPlayContainerView.getChildCount());
          // Removing an element while looping over it is safe here only because the loop breaks
          // right after the removal.
          for (int i=0; i<mPlayContainerView.getChildCount(); i++){
            View child = mPlayContainerView.getChildAt(i);
            if(child instanceof LandaliaImgViewInter){
              mPlayContainerView.removeViewAt(i);
              break;
            }
          }
          ((View)iRtcPlayer.getView()).setVisibility(View.INVISIBLE);
          ((View)iRtcPlayer.getView()).refreshDrawableState();
          ((View)iRtcPlayer.getView()).setVisibility(View.VISIBLE);
        }
      });
    }
  }

  /**
   * Compares the first line of the model file with the version the factory expects. It returns 1
   * on a match, -1 if the file is missing, -2 if the file is empty, and -3 on a mismatch or a read
   * error. The reader is closed on every path.
   */
  public static int checkSrModel(String modelPath){
    String srModelVersion = LandaLiaFactory.getSrModelVersion();
    File f = new File(modelPath);
    if(!f.exists()){
      return -1;
    }
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(f));
      // Only the first line is read; the rest of the file is ignored.
      String modelVersion = reader.readLine();
      if(null != modelVersion){
        Log.d(TAG , "checkSrModel: modelPath" + modelPath + "needVersion" + srModelVersion + "cacheVersion" + modelVersion);
        if(srModelVersion.equals(modelVersion)){
          return 1;
        } else{
          return -3;
        }
      }
      return -2;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return -3;
  }

  /**
   * Each message goes to both logcat and the SDK log. interfaceLogE below does the same at error
   * level.
   */
  private static void interfaceLog(String log){
    Log.i(TAG, "[=LandaLiaSDKInterface=] " + log);
    LandaLiaLog.info("LandaLiaSDKInterface: " + log);
  }
  private static void interfaceLogE(String log){
    Log.e(TAG, "[=LandaLiaSDKInterface=] " + log);
    LandaLiaLog.error("LandaLiaSDKInterface: " + log);
  }

  @Override
  public void closeGPS() {
  }

  /**
   * Reads the last known location and, if status is 0 or more, sends it on cg_gps. The status is
   * returned unchanged, so a negative value means nothing was sent.
   */
  @Override
  public int openGPS(){
    if (mGps == null) {
      mGps = new GPSLocation(mContext);
    }
    Location loc = new Location("mock");
    int status = mGps.getLastLocation(loc);
    if (status >= 0) {
      // Packs longitude and then latitude as raw IEEE-754 doubles, each least significant byte
      // first, into 16 bytes. For example, 1.0 (0x3FF0000000000000) becomes 00 00 00 00 00 00 F0
      // 3F.
      long y = Double.doubleToRawLongBits(p.getLongitude(loc));
      long x = Double.doubleToRawLongBits(p.getLatitude(loc));
      byte tempBuffer[] = new byte[16];
      int index = 0;
      for (int i = 0; i < 8; i++) {
        tempBuffer[index++] = (byte) (0xff & (y >> i * 8));
      }
      for (int i = 0; i < 8; i++) {
        tempBuffer[index++] = (byte) (0xff & (x >> i * 8));
      }
      iRtcPlayer.sendMessage("cg_gps", tempBuffer, tempBuffer.length);
    }
    return status;
  }

  /**
   * Private: instances come only from the static factories. It initialises the media SDK with the
   * config, creates the player and installs the callback adapter that drives most of the state in
   * this class.
   */
  private LandaLiaPullStream(Context context, MediaDefine.MediaLogConfig config, LandaLiaPullEventListener.IPlayerListener listener) {
    // Holding mReadyFence while the listener is installed keeps public calls that also lock it
    // from running before construction ends.
    synchronized (mReadyFence) {
      Log.d(TAG, "LandaLiaPullStream enter");
      mConfig = config;
      LandaLiaSDK.initMediaSdk(context, config);
      mContext = context;
      // Creates the log directory only for a non-empty path that does not exist yet.
      if (mConfig.logPath != null) {
        File f = new File(mConfig.logPath);
        if (!TextUtils.isEmpty(config.logPath) && !f.exists()) {
          f.mkdirs();
        }
      }
      mListener = listener;
      iRtcPlayer = LandaLiaSDK.createRtcPlayer();
      interfaceLog("LandaLiaPullStream init log: " + config.logPath + " player:" + iRtcPlayer + " this:" + this);
      // Adapter that turns raw player callbacks into mListener calls and reacts to command packets
      // on the message channels.
      iRtcPlayer.addMediaEventListener(new LandaLiaEventListener.IPlayerListener() {
        @Override
        public void OnPlayerState(MediaDefine.PlayStreamState state) {
          if (mListener != null) {
            LandaLiaLog.info("LandaLiaSDKPull  OnPlayState " + state);
            mListener.OnPlayerState(state);
          }
          // A stream that reaches video-ready marks the DNS cache valid again; OnPlayerErrorWrap
          // invalidates it on QUIT or RETRY errors.
          if (state == MediaDefine.PlayStreamState.VIDEO_STREAM_READY) {
            LandaLiaFactory.SetDnsCacheValid(true);
          }
          if (state == MediaDefine.PlayStreamState.VIDEO_DECODE_OVERLOAD) {
            sendDecodeOverloadMsg();
          }
        }

        // Maps player errors to public error codes and severities: network, signalling and socket
        // problems are RETRY, missing packets, frames, decoders or renders are INFO, and hardware
        // decode failures are IGNORE. Errors not listed produce only a debug log.
        @Override
        public void OnPlayerError(MediaDefine.PlayStreamError error) {
          if (mListener == null) {
            return;
          }
          if (error == MediaDefine.PlayStreamError.NETWORK_ERROR ||
                  error == MediaDefine.PlayStreamError.NO_STREAM_URL_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, 18, MediaDefine.ErrorType.RETRY);
          } else if (error == MediaDefine.PlayStreamError.NO_RESPONSE_REMOTE) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_RESPONSE_REMOTE, 2, MediaDefine.ErrorType.RETRY);
          } else if (error == MediaDefine.PlayStreamError.OFFER_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.OFFER_PARSE_ERROR, 3, MediaDefine.ErrorType.RETRY);
          } else if (error == MediaDefine.PlayStreamError.NO_PACKET_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_PACKET_ERROR, 4, MediaDefine.ErrorType.INFO);
          } else if (error == MediaDefine.PlayStreamError.NO_FRAME_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_FRAME_ERROR, 5, MediaDefine.ErrorType.INFO);
          }else if (error == MediaDefine.PlayStreamError.NO_DECODER_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_DECODE_FRAME_ERROR, 6, MediaDefine.ErrorType.INFO);
          }else if (error == MediaDefine.PlayStreamError.NO_RENDER_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_RENDER_ERROR, 7, MediaDefine.ErrorType.INFO);
          } else if (error == MediaDefine.PlayStreamError.HARDWARE_DECODE_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.HARDWARE_DECODE_ERROR, 8, MediaDefine.ErrorType.IGNORE);
          } else if (error == MediaDefine.PlayStreamError.SOCKET_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, 9, MediaDefine.ErrorType.RETRY);
          } else if (error == MediaDefine.PlayStreamError.DNS_ERROR) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, 19, MediaDefine.ErrorType.RETRY);
          }
          Log.d(TAG, "LandaLiaSDKOnPlayError: " + error);
        }

        // Maps numeric errors from the player: the listed service codes are QUIT, 100 is RETRY,
        // any other code above 100 is QUIT, 15 to 17 and 20 are INFO, and every other code is
        // IGNORE.
        @Override
        public void OnPlayerCommonError(int code) {
          if (mListener == null) {
            return;
          }
          if (code == 10001) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.URL_PARAMS_ERROR, code, MediaDefine.ErrorType.QUIT);
          } else if(code == 20001){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SESSION_ROUTE_FAIL, code, MediaDefine.ErrorType.QUIT);
          } else if(code == 20002){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.ALLOC_WORK_FAIL, code, MediaDefine.ErrorType.QUIT);
          } else if(code == 20003){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SERVICE_START_GAME_FAIL, code, MediaDefine.ErrorType.QUIT);
          } else if(code == 20005){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SERVICE_STOP_GAME_FAIL, code, MediaDefine.ErrorType.QUIT);
          } else if(code == 20006){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SERVICE_AUTH_SYNC_GAME_FAIL, code, MediaDefine.ErrorType.QUIT);
          } else if (code == 30003) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.ALLOC_REPEAT_ERROR, code, MediaDefine.ErrorType.QUIT);
          } else if (code == 32005) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.NO_READY_STREAMER, code, MediaDefine.ErrorType.QUIT);
          } else if (code == 100) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, code, MediaDefine.ErrorType.RETRY);
          } else if (code > 100) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, code, MediaDefine.ErrorType.QUIT);
          } else if (code == 15 || code == 16 || code == 17) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, code, MediaDefine.ErrorType.INFO);
          } else if (code == 20) {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, code, MediaDefine.ErrorType.INFO);
          } else {
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, code, MediaDefine.ErrorType.IGNORE);
          }
          // Every code is reported, including those mapped to IGNORE.
          ExceptionMessageBuilder.report(code, "Stream OnPlayerCommonError: ", "");
        }

        // Attaches the SEI-derived delay figures and marks the stream state as 1 once streamTime
        // passes 30000, then forwards the statistics.
        @Override
        public void OnPlayerStaticInfo(PlayMediaStatistics playMediaStatistic) {
          playMediaStatistic.delayInfo = delayInfo;
          PlayMediaStatistics.PlayStreamStatisticsResult v = playMediaStatistic.v;
          if (v.streamTime > 30*1000) {
            v.streamState = 1;
          }
          if (mListener != null) {
            mListener.OnPlayerStaticInfo(playMediaStatistic);
          }
        }

        // Saved for videoRecordStart and the publishers, which need the negotiated server address.
        @Override
        public void OnNegotiateInfo(String remoteIP, String localIP) {
          LandaLiaLog.info("LandaLiaSDKPull OnNegotiateInfo remote" + remoteIP + "local" + localIP);
          mPlayRemoteIp = remoteIP;
        }

        @Override
        public void OnPlayerExceptionReport(String devId, String exptName, String message)
        {
          Log.d(TAG, "OnPlayerExceptionReport key:" + devId + "value:" + exptName);
        }

        // Forwards readiness to mListener and then starts the once-per-second SEI loop on the
        // first ready signal only.
        @Override
        public void OnPlayerMsgChannelReady(int isChannelReady) {
          if (mListener != null) {
            LandaLiaLog.info("LandaLiaSDKPull  OnPlayerMsgChannelReady ready " + isChannelReady);
            mListener.OnPlayerMsgChannelReady(isChannelReady);
          }

          if (!msgChannelReady) {
            seiHandler.postDelayed(seiRunnable, 1000);
          }
          msgChannelReady = true;
        }

        // Replies to a ConnID packet with a single ConnID_ACK byte on cg_publisher.
        private void sendConnIDAckMsg(){
          byte[] playBuffer = new byte[1];
          playBuffer[0] = (byte) (ConnID_ACK & 0xff);
          iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG, playBuffer, playBuffer.length);
        }
        // Sent when the player reports decode overload. The config needs at least 4 entries: [0]
        // is an enable flag (0 stops here), [1] and [2] are the width and height, and [3] is the
        // frame rate.
        private void sendDecodeOverloadMsg() {
          int[] config = LandaLiaFactory.getDecodeOverloadConfig();
          if (config == null || config.length < 4) {
            LandaLiaLog.warn("LandaLiaSDKPull [DecodeOverload] config unavailable");
            return;
          }
          LandaLiaLog.info("LandaLiaSDKPull [DecodeOverload] config enable=" + config[0]
                  + "" + config[1] + "" + config[2] + " fps=" + config[3]);
          if (config[0] == 0) {
            LandaLiaLog.info("LandaLiaSDKPull [DecodeOverload] detected, but feature disabled by config");
            return;
          }
          // Six bytes: command 154, width and height as 16-bit little-endian, then fps. For
          // example, {1,1280,720,30} gives 154, 00 05, D0 02, 30.
          byte playBuffer[] = new byte[6];
          playBuffer[0] = (byte)(DecodeOverload & 0xff);
          playBuffer[1] = (byte)(config[1] & 0xff);
          playBuffer[2] = (byte)((config[1] >> 8) & 0xff);
          playBuffer[3] = (byte)(config[2] & 0xff);
          playBuffer[4] = (byte)((config[2] >> 8) & 0xff);
          playBuffer[5] = (byte)(config[3] & 0xff);
          iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG, playBuffer, playBuffer.length);
          LandaLiaLog.error("LandaLiaSDKPull [DecodeOverload] send msg(154) wh=" + config[1] + ""
                  + config[2] + " fps=" + config[3]);
        }

        // Reads a 32-bit little-endian int at index; bytes 02 00 00 00 give 2. It does not check
        // bounds, so callers check the length first.
        private int getIntLe(byte[] data, int index) {
          return ((data[index + 3] & 0xFF) << 24) | ((data[index + 2] & 0xFF) << 16)
                  | ((data[index + 1] & 0xFF) << 8) | (data[index] & 0xFF);
        }

        /** 解析监控列表（count+currentIndex+followPrimary+每项 index/primary/width/height/nameLen/name）。 */
        private List<ILandaLiaPullStream.MonitorInfo> parseMonitorBody(byte[] data, int len, int pos) {
          // Needs at least 9 header bytes after pos: count (4), current index (4) and the
          // follow-primary flag (1).
          if (data == null || len - pos < 9) {
            return null;
          }
          int count = getIntLe(data, pos);
          mCurrentMonitorIndex = getIntLe(data, pos + 4);
          mFollowPrimary = data[pos + 8] != 0;
          // Counts above 32 or below 0 reject the whole packet.
          if (count < 0 || count > 32) {
            LandaLiaLog.warn("LandaLiaSDKPull parseMonitorBody invalid count=" + count);
            return null;
          }
          // Each entry is 17 fixed bytes (index 4, primary 1, width 4, height 4, name length 4)
          // followed by a UTF-8 name. For example, count 1 with the name "A" needs 9+17+1 = 27
          // bytes after pos.
          int p = pos + 9;
          List<ILandaLiaPullStream.MonitorInfo> list = new ArrayList<>();
          for (int i = 0; i < count; i++) {
            if (p + 17 > len) {
              LandaLiaLog.warn("LandaLiaSDKPull parseMonitorBody short entry pos=" + p + " len=" + len);
              return null;
            }
            ILandaLiaPullStream.MonitorInfo m = new ILandaLiaPullStream.MonitorInfo();
            m.index = getIntLe(data, p);
            p += 4;
            m.primary = data[p++] & 0xFF;
            m.width = getIntLe(data, p);
            p += 4;
            m.height = getIntLe(data, p);
            p += 4;
            int nameLen = getIntLe(data, p);
            p += 4;
            // Name lengths are limited to 0..256 and must fit in the packet; any bad entry
            // discards the whole list rather than returning a partial one.
            if (nameLen < 0 || nameLen > 256 || p + nameLen > len) {
              LandaLiaLog.warn("LandaLiaSDKPull parseMonitorBody invalid nameLen=" + nameLen);
              return null;
            }
            m.name = new String(data, p, nameLen, StandardCharsets.UTF_8);
            p += nameLen;
            list.add(m);
          }
          return list;
        }

        // Shared by the MonitorList (150) and SwitchMonitorAck (152) packets. The ack passes its
        // 4-byte status and a body offset of 5, the plain list uses offset 1 and status 0.
        private void processMonitorList(byte[] data, int len, int pos, boolean isSwitchAck, int statusCode) {
          List<ILandaLiaPullStream.MonitorInfo> list = parseMonitorBody(data, len, pos);
          if (list == null) {
            LandaLiaLog.warn("LandaLiaSDKPull processMonitorList invalid packet len=" + len + " off=" + pos);
            return;
          }
          LandaLiaLog.info("LandaLiaSDKPull processMonitorList count=" + list.size() + " current=" + mCurrentMonitorIndex
              + " followPrimary=" + mFollowPrimary + " switchAck=" + isSwitchAck + " switchResult=" + statusCode);
          if (mMonitorListener == null) {
            return;
          }
          if (isSwitchAck) {
            mMonitorListener.onSwitchMonitorResult(statusCode, list, mCurrentMonitorIndex, mFollowPrimary);
          } else {
            mMonitorListener.onMonitorList(list, mCurrentMonitorIndex, mFollowPrimary);
          }
        }

        // Decodes an error packet from the remote side: the error code is in bytes 2-3 and the
        // ErrorType ordinal in bytes 4-5, both little-endian. Packets shorter than 6 bytes are
        // logged and dropped.
        private void processErrCode(byte buf[]){
          if(mListener == null ){
            return;
          }
          if (buf == null || buf.length < 6) {
            LandaLiaLog.warn("LandaLiaSDKPull processErrCode short packet len=" + (buf == null ? -1 : buf.length));
            return;
          }
          // Example: bytes E7 2E give 0x2EE7 = 12007, which maps to AUTH_VERIFY_ERROR.
          int errorCode = ((buf[3] & 0xff) << 8) | (buf[2] & 0xff);
          int type = ((buf[5] & 0xff) << 8) | (buf[4] & 0xff);
          Log.d(TAG,"processErrCode errorCode:" + errorCode + "type:" + type);
          MediaDefine.ErrorType et = MediaDefine.ErrorType.UNKOWN;
          // An ordinal outside the enum range leaves the type as UNKOWN rather than throwing.
          if (type >= 0 && type < MediaDefine.ErrorType.values().length) {
            et = MediaDefine.ErrorType.values()[type];
          }
          
          //根据错误码处理，按字典
          if(errorCode == 12007){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.AUTH_VERIFY_ERROR, errorCode, et);
          } else if(errorCode == 32012){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.START_GAME_FAIL, errorCode, et);
          } else if(errorCode == 32013){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.GAME_CRASH, errorCode, et);
          } else if(errorCode == 32014){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHOW_DESKTOP, errorCode, et);
          } else if(errorCode == 32015){
            OnPlayerErrorWrap(MediaDefine.PullStreamError.AUTO_LOGIN_GAME_FAIL, errorCode, et);
          } else if(errorCode == 32024){
            // From 32024 through 32032 the severity is forced to QUIT, whatever type the packet
            // carried.
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SCREEN_SHARE_STOPPED, errorCode, et);
          } else if(errorCode == 32025){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.KICKED_BY_NEW_STREAM, errorCode, et);
          } else if(errorCode == 32026){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHUTDOWN_USER_QUIT, errorCode, et);
          } else if(errorCode == 32027){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHUTDOWN_FEATURE_OFF, errorCode, et);
          } else if(errorCode == 32028){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHUTDOWN_UPGRADE, errorCode, et);
          } else if(errorCode == 32029){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHUTDOWN_ACCOUNT_SWITCH, errorCode, et);
          } else if(errorCode == 32030){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SHUTDOWN_HOST_RESTART, errorCode, et);
          } else if(errorCode == 32031){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.CONTROL_PIPE_DISCONNECTED, errorCode, et);
          } else if(errorCode == 32032){
            et = MediaDefine.ErrorType.QUIT;
            OnPlayerErrorWrap(MediaDefine.PullStreamError.SESSION_OVERLAY_DISCONNECT, errorCode, et);
          } else{
            OnPlayerErrorWrap(MediaDefine.PullStreamError.COMMON_ERROR, errorCode, et);
          }
        }

        // Handles packets from every channel, but only cg_publisher packets with at least one byte
        // are decoded here. The first byte picks the handler, and the packet is then forwarded to
        // mListener unless a handler returned early.
        @Override
        public void OnPlayerMsgChannelRecv(String label , byte[] buf, int len) {
          StringBuilder builder = ParcelHelper.newBuilder("label=", label, " len=", len, " eventType=");
          String detail = (len >= 1 ? builder.append(buf[0]) : builder).toString();
          // NetInfo packets are left out of the info log; every other packet, and every empty one,
          // is logged with its label, length and first byte.
          if(len < 1 || NetInfoID != buf[0]){
            LandaLiaLog.info("LandaLiaSDKPull OnPlayerMsgChannelRecv " + detail);
          }
          // data channel recv
          if(label.equals(DATA_CHANNEL_LABEL_CG) && len >= 1){
            { //recv packet
              // The chain compares plain buf[0] for command values below 128. The later branches
              // mask with 0xff because their values (126 to 152) are tested as unsigned.
              if(ConnID == buf[0]){
                sendConnIDAckMsg();
                LandaLiaLog.info("");
              }else if(ErrorCode == buf[0]){
                processErrCode(buf);
              }else if(NetInfoID == buf[0]){
                // The length check requires 22 bytes, while fields are read up to offset 33.
                // getNetInt returns 0 for any offset at or past the end, so with a 22-byte packet
                // qosrtt, lossratio and inorderratio come out as 0.
                if(mListener != null && buf.length >= 22){
                  //get info
                  int linkusage = getNetInt(buf , 5);
                  int capacity = getNetInt(buf , 9);
                  int codecrate = getNetInt(buf , 13);
                  int minrate = getNetInt(buf , 17);
                  int maxrate = getNetInt(buf , 21);
                  int qosrtt = getNetInt(buf , 25);
                  int lossratio = getNetInt(buf , 29);
                  int inorderratio = getNetInt(buf , 33);
                  // The timestamp lets seiRunnable re-deliver these values when no new NetInfo
                  // arrives for more than 950 ms.
                  long now = System.currentTimeMillis();
                  mStateInfoCallbackTs=now;
                  mStateInfo.linkusage = linkusage ;
                  mStateInfo.capacity = capacity ;
                  mStateInfo.codecrate = codecrate ;
                  mStateInfo.minrate = minrate ;
                  mStateInfo.maxrate = maxrate ;
                  mStateInfo.qosrtt = qosrtt ;
                  mStateInfo.lossratio = lossratio ;
                  mStateInfo.inorderratio = inorderratio ;
                  mListener.OnNetStateInfo(mStateInfo);
                }
              } else if (StartRecord == buf[0]) {
                // Marks recording as requested and asks the app's listener to start; the listener
                // is expected to call audioRecordStart, which checks mRecordStart.
                if(mAudioRecordListener != null){
                  interfaceLog("LandaLiaPullStream startAudioRecord");
                  if(mAudioRecordListener != null) {
                    mRecordStart = true;
                    mAudioRecordListener.startAudioRecord();
                  }
                }
              } else if (StopRecord == buf[0]) {
                // Unlike StartRecord, this acts only once iRtcPublisher exists, so a stop before
                // any audioRecordStart leaves mRecordStart unchanged.
                if(mAudioRecordListener != null){
                  interfaceLog("LandaLiaPullStream stopAudioRecord");
                  if(iRtcPublisher !=null && mAudioRecordListener != null) {
                    mRecordStart = false;
                    mAudioRecordListener.stopAudioRecord();
                  }
                }
              } else if (VersionAck == buf[0]) {
                // The payload after the command byte is "&"-separated key=value text; only the
                // first "iaas=" entry is used. For example, "v=2&iaas=x" sets the name to "x".
                String version = new String(buf, 1, len-1);
                interfaceLog("LandaLiaPullStream container version:" + version);
                String[] result = version.split("&");
                for(String s:result){
                  if(s.startsWith("iaas=")){
                    LandaLiaFactory.setIaasName(s.replace("iaas=", ""));
                    break;
                  }
                }
              } else if (OpenCamera == buf[0]) {
                interfaceLog("LandaLiaPullStream CameraCmd OpenCamera");
                // Short packets return from the whole callback, so they are not forwarded to
                // mListener either.
                if (len < 22 || buf.length < 22) {
                  LandaLiaLog.warn("LandaLiaSDKPull OpenCamera short packet len=" + len);
                  return;
                }
                mCamInfo.cameraId = buf[1];
                // Width, height and rotation are 16-bit little-endian values at offsets 5, 9 and
                // 13, while format and codec type are single bytes at 17 and 21.
                mCamInfo.camWidth = ((buf[6] & 0xff) << 8) | (buf[5] & 0xff);
                mCamInfo.camHeight = ((buf[10] & 0xff) << 8) | (buf[9] & 0xff);
                mCamInfo.camRotation = ((buf[14] & 0xff) << 8) | (buf[13] & 0xff);
                mCamInfo.camFormat = buf[17] & 0xff;
                mCamInfo.camVtype = buf[21] & 0xff;
                interfaceLog("LandaLiaPullStream CameraCmd CameraCmd id" + mCamInfo.cameraId+ "" +  mCamInfo.camWidth + "" + mCamInfo.camHeight+ "" +mCamInfo.camRotation+ "" + mCamInfo.camFormat + "vtype:" + mCamInfo.camVtype);

                // Only notifies the app; the publisher itself is started when the app calls
                // videoRecordStart, which reads mCamInfo.
                if(mVideoRecordListener != null){
                  mVideoRecordStart = true;
                  mVideoRecordListener.startVideoRecord();
                }
              } else if (CloseCamera == buf[0]) {
                interfaceLog("LandaLiaPullStream CameraCmd CloseCamera");
                if(mVideoRecordListener != null){
                  mVideoRecordStart = false;
                  mVideoRecordListener.stopVideoRecord();
                }
              } else if (OpenGps == buf[0]) {
                interfaceLog("LandaLiaPullStream GpsCmd OpenGps");
                if(mGpsListener != null){
                  mGpsListener.openGps();
                }
              } else if (CloseGps == buf[0]) {
                if(mGpsListener != null){
                  mGpsListener.closeGps();
                }
              } else if (OpenGyro == buf[0]) {
                // Each open command sets its flag and calls openSensor. The flags decide which
                // values sensorRunnable sends every 30 ms.
                mIsOpenGyro = true;
                openSensor(OpenGyro);
                interfaceLog("LandaLiaPullStream openSensor OpenGyro");
              } else if (OpenAccelerometer == (buf[0] & 0xff)) {
                mIsOpenAccelerometer = true;
                openSensor(OpenAccelerometer);
                interfaceLog("LandaLiaPullStream openSensor OpenAccelerometer");
              } else if (OpenMagnetic == (buf[0] & 0xff)) {
                mIsOpenMagnetic = true;
                openSensor(OpenMagnetic);
                interfaceLog("LandaLiaPullStream openSensor OpenMagnetic");
              } else if (CloseGyro == (buf[0] & 0xff)) {
                // Each close command clears one flag; closeSensor releases the sensors only after
                // all three are off.
                mIsOpenGyro = false;
                closeSensor();
                interfaceLog("LandaLiaPullStream closeSensor CloseGyro");
              } else if (CloseAccelerometer == (buf[0] & 0xff)) {
                mIsOpenAccelerometer = false;
                closeSensor();
                interfaceLog("LandaLiaPullStream closeSensor CloseAccelerometer");
              } else if (CloseMagnetic == (buf[0] & 0xff)) {
                mIsOpenMagnetic = false;
                closeSensor();
                interfaceLog("LandaLiaPullStream closeSensor CloseMagnetic");
              } else if (MonitorList == (buf[0] & 0xff)) {
                // A monitor list has no status field, so the body starts right after the command
                // byte.
                processMonitorList(buf, len, 1, false, 0);
              } else if (SwitchMonitorAck == (buf[0] & 0xff)) {
                // Needs the command byte plus a 4-byte status before the list body.
                if (len >= 5) {
                  processMonitorList(buf, len, 5, true, getIntLe(buf, 1));
                } else {
                  LandaLiaLog.warn("LandaLiaSDKPull processMonitorList SwitchMonitorAck short packet len=" + len);
                }
              }
            }
          }

          // Every packet on every channel reaches the app here, including the ones handled above.
          if(mListener != null ) {
            mListener.OnPlayerMsgChannelRecv(label, buf, len);
          }
        }

        @Override
        public void OnPlayerRtpHandler(long nInterval) {

        }

        // getFullDelay needs at least 7 entries; anything shorter leaves the previous delay
        // figures in place.
        @Override
        public void OnRecvMediaSideInfo(MediaDefine.SeiInfo seiInfo) {
          int[] ret = mSeiManager.getFullDelay(seiInfo);
          if(ret ==null || ret.length <= 6){
            return;
          }
          delayInfo.fullDelay = ret[0];
          delayInfo.player2serverDelay = ret[1];
          delayInfo.publisher2serverDelay = ret[2];
          delayInfo.publisherProcessDelay = ret[3];
          // The complete-frame delay is receive time plus wait-to-decode time; for example, ret[4]
          // = 10 and ret[5] = 5 give 15.
          delayInfo.playerCompleteFrameDelay = ret[4] + ret[5];
          delayInfo.playerDecodeDelay = ret[6];
          delayInfo.recvframeDelay = ret[4];
          delayInfo.wait2decodeDelay = ret[5];
          iRtcPlayer.reportSei(ret);
        }

        @Override
        public void OnVideoRendedFrame(long timeMs) {
          if(mListener != null ){
            mListener.OnVideoRendedFrame(timeMs);
          }
        }

        // Stores the new size for touch mapping and forwards it to the app. A zero width or height
        // is ignored so that coodinateConvert keeps the last valid size.
        @Override
        public void OnVideoResolutionChanged(int width, int height) {
          LandaLiaLog.info("LandaLiaSDKPull OnVideoResolutionChanged " + width + ""+ height);

          if (width * height == 0) {
            return;
          }
          mStreamW = width;
          mStreamH = height;

          if (mListener != null) {
            mListener.OnVideoResolutionChanged(mStreamW, mStreamH);
          }
        }

        // Same size update as above, but it also marks touch data ready and removes the last-frame
        // placeholder instead of notifying mListener.
        @Override
        public void onPlayerVideoResolutionChange(int width, int height) {
          LandaLiaLog.info("LandaLiaSDKPull onPlayerVideoResolutionChange " + width + ""+ height);

          if (width * height == 0) {
            return;
          }
          mStreamW = width;
          mStreamH = height;
          touchDataReady = true;
          removeLoadingView();
        }
      });
      // 需要使用sei相关的delay信息，这里进行初始化
      mSeiManager = new SeiManager();
      Log.d(TAG, "LandaLiaPullStream leave");
      interfaceLog("LandaLiaPullStream leave:  player:" + iRtcPlayer + " this:" + this);
    }
  }

  /**
   * QUIT and RETRY errors are logged at error level and invalidate the DNS cache; other severities
   * only log at info. Every caller checks mListener for null first, because it is used here
   * without a check.
   */
  private void OnPlayerErrorWrap(MediaDefine.PullStreamError error, int code, MediaDefine.ErrorType type) {
    if (type != MediaDefine.ErrorType.QUIT && type != MediaDefine.ErrorType.RETRY) {
      Log.i(TAG, "[=LandaLiaSDKInterface=] ignore errname:" + error + "errcode" + code + "errtype" + type);
    } else {
      interfaceLogE("LandaLiaPullStream errname:" + error + "errcode" + code + "errtype" + type);
      LandaLiaFactory.SetDnsCacheValid(false);
    }
    mListener.OnPlayerError(error, code, type);
  }

  /**
   * Once-per-second task that starts on the first channel-ready signal and is cancelled in stop().
   */
  Runnable seiRunnable = new Runnable() {
    @Override
    public void run() {

      //Send Play Status
      byte []buf =  mSeiManager.getSendInfo("");
      if(buf.length >0){
        iRtcPlayer.sendMessage(DATA_SEI_LABEL , buf , buf.length);
      }
      // Re-posted before the stats check, so the loop keeps running even if the listener throws.
      seiHandler.postDelayed(this, 1000);
      long now =  System.currentTimeMillis();
      // Repeats the last known network stats when no NetInfo packet has arrived for more than 950
      // ms, so the app still gets about one update per second; nothing is sent before the first
      // packet.
      if ( mStateInfoCallbackTs !=0 && now-mStateInfoCallbackTs > 950 ) {
        if(mListener != null) {
          mListener.OnNetStateInfo(mStateInfo);
          mStateInfoCallbackTs=now;
        }
      }
    }

  };

  /**
   * Sends one sample for each enabled sensor, then re-posts itself every 30 ms until closeSensor
   * removes it.
   */
  Runnable sensorRunnable = new Runnable() {
    @Override
    public void run() {
      if (mIsOpenGyro) {
        sendSensorMessage(OpenGyro);
      }
      if (mIsOpenAccelerometer) {
        sendSensorMessage(OpenAccelerometer);
      }
      if (mIsOpenMagnetic) {
        sendSensorMessage(OpenMagnetic);
      }
      sensorHandler.postDelayed(this, 30);
    }
  };

  /**
   * Convenience form without a listener, which gives an unregistered instance.
   */
  public static ILandaLiaPullStream createLandaLiaPullStream(Context context, MediaDefine.MediaLogConfig config) {
    return createLandaLiaPullStream(context,config,null);
  }

  /**
   * Keeps at most one registered instance: under sLock every earlier one is destroyed and removed
   * before the new one is built and added.
   */
  public static ILandaLiaPullStream createLandaLiaPullStreamInstance(Context context, MediaDefine.MediaLogConfig config, LandaLiaPullEventListener.IPlayerListener listener) {
    WindowManager mgr = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
    // Refreshes the shared display used by getScreenWidth and getScreenHeight.
    if(mgr != null){
      defaultDisplay = mgr.getDefaultDisplay();
    }
    LandaLiaPullStream stream;
    synchronized (sLock) {
      // 只保留一个实例，先销毁旧的
      Iterator<LandaLiaPullStream> iterator = sLandaLiaPullStreamManager.iterator();
      // Removal goes through the iterator, and the helper is called with lock = false so that it
      // does not remove from the set itself during iteration, which would throw
      // ConcurrentModificationException.
      while (iterator.hasNext()) {
        LandaLiaPullStream old = iterator.next();
        interfaceLogE("LandaLiaPullStream dmctor destroyLandaLiaPullStream error: " + old);
        // sLock is re-entrant, so the nested synchronized block in the helper does not deadlock.
        destroyLandaLiaPullStreamInstance(old, false);
        iterator.remove();
      }
      stream = new LandaLiaPullStream(context, config, listener);
      interfaceLog("LandaLiaPullStream mctor createLandaLiaPullStream: " + stream);
      sLandaLiaPullStreamManager.add(stream);
    }
    return stream;
  }

  /**
   * Builds an instance that is not registered; it must be freed with destroyLandaLiaPullStream,
   * because the registry-based destroy ignores instances it does not hold.
   */
  public static ILandaLiaPullStream createLandaLiaPullStream(Context context, MediaDefine.MediaLogConfig config, LandaLiaPullEventListener.IPlayerListener listener) {
    WindowManager mgr = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
    if(mgr != null){
      defaultDisplay = mgr.getDefaultDisplay();
    }
    return new LandaLiaPullStream(context, config, listener);
  }
  /**
   * Destroys a registered instance and removes it from the registry; unregistered instances are
   * left alone.
   */
  public static void destroyLandaLiaPullStreamInstance(ILandaLiaPullStream pull) {
    interfaceLog("LandaLiaPullStream  destroyLandaLiaPullStreamInstance");
    destroyLandaLiaPullStreamInstance(pull, true);
  }

  /**
   * Destroys any instance directly, without checking the registry. The cast requires an object
   * created by this class.
   */
  public static void destroyLandaLiaPullStream(ILandaLiaPullStream pull) {
    interfaceLog("LandaLiaPullStream  destroyLandaLiaPullStream");
    ((LandaLiaPullStream)pull).destroyStream();
  }

  /**
   * Does nothing unless pull is registered. The lock flag only controls whether it removes pull
   * from the set.
   */
  private static void destroyLandaLiaPullStreamInstance(ILandaLiaPullStream pull, boolean lock) {
    synchronized (sLock) {
      if (sLandaLiaPullStreamManager.contains(pull)) {
        if(lock) sLandaLiaPullStreamManager.remove(pull);
        interfaceLog("LandaLiaPullStream dmctor destroyLandaLiaPullStream: " + pull);
        ((LandaLiaPullStream)pull).destroyStream();
      }
    }
  }

  /**
   * Every channel is opened reliable and ordered with priority 10, so packets arrive in send
   * order.
   */
  private void createDataChannel(String label){
    MediaDefine.MsgChannelInfo dataChannelInfo = new MediaDefine.MsgChannelInfo();
    dataChannelInfo.reliable = true;
    dataChannelInfo.ordered = true;
    dataChannelInfo.label = label;
    dataChannelInfo.priority = 10;
    iRtcPlayer.createMessageChannel(dataChannelInfo);
  }

  // 读取以 start 结尾的 4 字节大端整数
  private int getNetInt(byte [] buf , int start){
    int ret = 0 ;
    // Offsets at or past the end give 0 instead of throwing, which the NetInfo parser depends on.
    if(start >= buf.length){
      return ret;
    }
    // The byte at start is the most significant one; for example, bytes 01 00 00 00 at
    // start-3..start give 1.
    ret |= ((buf[start] & 0xff) << 24);
    ret |= ((buf[start - 1] & 0xff) << 16);
    ret |= ((buf[start - 2] & 0xff) << 8);
    ret |= (buf[start - 3] & 0xff);
    return ret;
  }

  /**
   * Maps 540p, 720p and 1080p to 1, 2 and 3; every other resolution gives 0.
   */
  private int getResolutionType(MediaDefine.StreamResolution resolution) {
    switch (resolution) {
      case VIDEO_540P:
        return 1;
      case VIDEO_720P:
        return 2;
      case VIDEO_1080P:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * Final teardown under mReadyFence: it stops playback if still playing, marks the stream
   * destroyed (3), closes the channels, destroys the player and uninitialises the SDK. The
   * instance should not be used afterwards.
   */
  public void destroyStream() {
    synchronized (mReadyFence) {
      // Only status 1 (playing) calls stop(), so stop is not repeated after an explicit stop.
      if(streamStatus == 1){
        interfaceLog("stop in destroyStream enter:" + iRtcPlayer + " this:" + this);
        stop();
      }
      interfaceLog("destroyStream enter:" + iRtcPlayer + " this:" + this);
      streamStatus = 3;
      long st = System.currentTimeMillis();
      // A player publisher is torn down only when the config selects audio up-stream type 1.
      if(mConfig.audioUpStreamType == 1){
        stopPlayerPublish();
      }
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG_SDK);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_META_HUB);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG_AUDIO);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG_END_GAME);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG_SDK_WIN);
      iRtcPlayer.destroyMessageChannel(DATA_CHANNEL_LABEL_CG_SDK_IME);
      isSdkChannelInited = false;
      iRtcPlayer.destroyMessageChannel(DATA_SEI_LABEL);
      // The player is destroyed only after its channels are closed.
      LandaLiaSDK.destroyRtcPlayer(iRtcPlayer);
      interfaceLog("destroyStream uninitMediaSdk start:" + iRtcPlayer);
      LandaLiaSDK.uninitMediaSdk();
      Log.d(TAG, "destroyStream leave interval:" + (System.currentTimeMillis() - st));
    }
  }

  /**
   * Sends on cg_publisher. The one-shot channel setup in the channel-typed overload also runs
   * here.
   */
  @Override
  public void sendMessage(byte buf[], int size) {
    sendMessage(MediaDefine.ChannelType.LABEL_CG_PUBLISH, buf, size);
  }

  @Override
  public void SendXboxButtonUpEvent(byte player, short button) {
    sendMessage(new byte[]{}, 5);
  }

  /**
   * Asks the host for its displays; the answer comes back as command 150 and reaches
   * onMonitorList.
   */
  @Override
  public void requestMonitorList() {
    byte[] buf = new byte[1];
    buf[0] = (byte)(GetMonitorList & 0xff);
    sendMessage(MediaDefine.ChannelType.LABEL_CG_PUBLISH, buf, buf.length);
    LandaLiaLog.info("LandaLiaSDKPull requestMonitorList");
  }

  @Override
  public void switchMonitor(final int index) {
    // cmd(151) + display index, int32 little-endian as in the monitor messages (150, 152)
    byte[] buf = new byte[5];
    // Example: index 2 gives bytes 151, 02, 00, 00, 00; the result arrives as a 152 packet.
    buf[0] = (byte)(SwitchMonitor & 0xff);
    buf[1] = (byte)(index & 0xff);
    buf[2] = (byte)((index >> 8) & 0xff);
    buf[3] = (byte)((index >> 16) & 0xff);
    buf[4] = (byte)((index >> 24) & 0xff);
    sendMessage(MediaDefine.ChannelType.LABEL_CG_PUBLISH, buf, 5);
    LandaLiaLog.info("LandaLiaSDKPull switchMonitor index=" + index);
  }

  /**
   * The listener is read on the callback thread without locking, and null disables monitor
   * callbacks.
   */
  @Override
  public void setMonitorListener(ILandaLiaPullStream.MonitorListener listener) {
    this.mMonitorListener = listener;
  }

  @Override
  public void SendXboxButtonDownEvent(byte player, short button) {
    sendMessage(new byte[]{}, 5);
  }

  //Win key frame:cmd(204)
  @Override
  public void SendXboxStartEvent(byte maxPlayers) {
    // Two bytes: command 204 and the player count truncated to one byte.
    byte[] buf = new byte[2];
    buf[0] = (byte)(WinXBoxStart & 0xff);
    buf[1] = (byte)(maxPlayers & 0xff);
    sendMessage(buf, 2);
  }

  //Win key frame:cmd(205)
  @Override
  public void SendXboxEndEvent() {
    // A single command byte (205) with no payload.
    byte[] buf = new byte[1];
    buf[0] = (byte)(WinXBoxEnd & 0xff);
    sendMessage(buf, 1);
  }

  @Override
  public void SendLeftJoyEvent(byte player , short x_value , short y_value){
    sendMessage(new byte[]{}, 6);
  }

  @Override
  public void SendRightJoyEvent(byte player , short x_value , short y_value){
    sendMessage(new byte[]{}, 6);
  }

  @Override
  public void sendWinKeyEvent(short keyCode , short keyState){
    sendMessage(new byte[]{}, 5);
  }

  //Win key frame:cmd(201)  keyval
  @Override
  public void sendWinMouseEvent(short keyCode , short keyState , short x , short y , boolean isMouseMode){
    // Ten bytes: command 201, key code and key state as 16-bit little-endian, a mode flag, then x
    // and y as 16-bit little-endian.
    byte[] buf = new byte[10];
    buf[0] = (byte)(WinMouse & 0xff);
    buf[1] = (byte)(keyCode & 0xff);
    buf[2] = (byte)((keyCode >> 8) & 0xff);
    buf[3] = (byte)(keyState & 0xff);
    buf[4] = (byte)((keyState >> 8) & 0xff);

    // In mouse mode x and y are sent as given. Otherwise they are view pixels that are first
    // mapped to the 0..65535 stream space.
    if(isMouseMode){
      buf[5] = 1;
    }else {
      buf[5] = 0;
      ArrayList<Integer>    x_list = new ArrayList<>();
      ArrayList<Integer>    y_list = new ArrayList<>();
      x_list.add((int)x);
      y_list.add((int)y);

      // The return value is ignored, so when the mapping fails the values left in the lists are
      // sent as they are.
      coodinateConvert(x_list , y_list , 0);
      x = (short)(int)x_list.get(0);
      y = (short)(int)y_list.get(0);
    }

    // Mapped values above 32767 become negative shorts, but the low 16 bits are unchanged; for
    // example, 32768 is sent as 00 80.
    buf[6] = (byte)(x & 0xff);
    buf[7] = (byte)((x >> 8) & 0xff);
    buf[8] = (byte)(y & 0xff);
    buf[9] = (byte)((y >> 8) & 0xff);
    sendMessage(buf, buf.length);
  }

  /**
   * Releases the sensors and stops the 30 ms loop only when gyro, accelerometer and magnetic are
   * all off; it does nothing while any one is still on.
   */
  private void closeSensor(){
    if(!mIsOpenGyro && !mIsOpenAccelerometer && !mIsOpenMagnetic){
      if(mMetaSensorManager != null){
        mMetaSensorManager.releaseSensors();
        sensorHandler.removeCallbacks(sensorRunnable);
        mMetaSensorManager = null;
        Log.i(TAG, "openSensor: closeSensor all");
      }
    }
  }

  /**
   * The first call creates and starts the sensor manager and schedules the loop after 120 ms;
   * later calls only rely on the flags. It always returns 1.
   */
  public int openSensor(int sensorType){
    if(mMetaSensorManager == null){
      mMetaSensorManager = new MetaSensorManager(mContext);
      mMetaSensorManager.initSensors();
      // Clearing pending runs first keeps at most one copy of the loop queued.
      sensorHandler.removeCallbacks(sensorRunnable);
      sensorHandler.postDelayed(sensorRunnable, 120);
    }
    return 1;
  }


  /**
   * Builds a 13-byte sensor packet for cg_sensor: a type tag and three floats. Readings with fewer
   * than 3 values, or none, are skipped.
   */
  private void sendSensorMessage(int sensorType){
    int msgType = 0;
    float[] values2Send;
    float[]sensorValue;
    if(sensorType == OpenGyro){
      msgType = 4;
      sensorValue = mMetaSensorManager.getSensorValue(msgType);

    }else if(sensorType == OpenAccelerometer){
      msgType = 1;
      sensorValue = mMetaSensorManager.getSensorValue(msgType);
    }else if(sensorType == OpenMagnetic){
      msgType = 2;
      sensorValue = mMetaSensorManager.getSensorValue(msgType);
      // The magnetic reading is fetched with type 2 but tagged 7 in the packet.
      msgType = 7;

    }else{
      sensorValue = mMetaSensorManager.getSensorValue(msgType);
    }
    if(sensorValue == null){
      return ;
    }
    if(sensorValue.length < 3){
      return;
    }
    values2Send = sensorValue;

    int index = 0;
    // Each float is sent as its raw IEEE-754 bits, least significant byte first; for example, 1.0f
    // (0x3F800000) becomes 00 00 80 3F.
    byte []buf = new byte[1 + 3 * 4];
    buf[index++] = (byte)(msgType & 0xff);
    for(int i = 0  ;i < 3 ;i ++){
      int intValue = Float.floatToRawIntBits(values2Send[i]);
      for(int j = 0;j <4;j++){
        buf[index++] = (byte)((intValue >> j*8) & 0xff);
      }
    }

    iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_SENSOR , buf , buf.length);
  }

  /**
   * Maps every point to stream units, then sends one packet on cg_publisher and increments the
   * touch counter.
   */
  private void sendTouchMsg(int touchType ,int pointNum, ArrayList<Integer> x_list, ArrayList<Integer>  y_list, ArrayList<Integer>  id_list,int times){
    long seconds;
    // If any point cannot be mapped, the whole event is dropped, so the host never gets a partly
    // converted packet.
    for(int i = 0 ; i < pointNum ;i ++){
      if (coodinateConvert(x_list, y_list,i) < 0) {
        return;
      }
    }
    // Layout: type and point count, then for each point x and y as 16-bit little-endian, an id
    // byte, the times byte and an 8-byte little-endian millisecond timestamp. One point gives 2 +
    // 14 = 16 bytes.
    byte []buf = new byte[2 + pointNum * 14];
    int  index = 0;
    buf[index++] =  (byte)(touchType & 0xff);
    // The count is stored in one byte.
    buf[index++] = (byte)(pointNum) ;
    for(int i = 0 ; i < pointNum ;i ++){
      buf[index++] = (byte)(x_list.get(i) & 0xff);
      buf[index++] = (byte)((x_list.get(i)>>8) & 0xff);
      buf[index++] = (byte)(y_list.get(i) & 0xff);
      buf[index++] = (byte)((y_list.get(i)>>8) & 0xff);
      buf[index++] = (byte)(id_list.get(i) & 0xff);
      buf[index++] = (byte)(times & 0xff);
      // The clock is read once per point, so points in one packet can carry slightly different
      // timestamps.
      seconds = System.currentTimeMillis();
      for(int j = 0;j <8;j++){
        buf[index++] = (byte)((seconds >> j*8) & 0xff);
      }
    }
    // Counts only packets actually handed to the player; dropped events are not counted.
    touchEventCount++;
    iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG ,buf ,buf.length);
  }
  @Override
  public void setPlayVolume(int volume) {
    synchronized (mReadyFence) {
      LandaLiaLog.info("LandaLiaSDKInterface: setPlayVolume" + volume);
      iRtcPlayer.setVolume(volume);
    }
  }
  
  @Override
  public void setDeviceInfo(MediaDefine.DeviceInfo deviceInfo) {
    synchronized (mReadyFence) {
      int cmd = DeviceInfoMsg;
      int width = deviceInfo.screenWidth;
      int height = deviceInfo.screenHeight;
      if (deviceInfo.screenWidth > 0 && deviceInfo.screenHeight > 0) {
        byte[] test = new byte[]{};
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG , test ,6);
      }
      LandaLiaLog.info("LandaLiaSDKPull : setDeviceInfo  width="+width+",height="+ height);
    }
  }

  /**
   * Creates a publisher fed with the player's native handle as an external video source, aimed at
   * the current stream URL and negotiated server IP.
   */
  private void startPlayerPublish(){
    iRtcPlayerPublish = LandaLiaSDK.createRtcPublisher();
    iRtcPlayerPublish.setStreamUrl(mStreamUrl);
    iRtcPlayerPublish.setRemoteServerIP(mPlayRemoteIp);
    iRtcPlayerPublish.SetVideoPushSourceType(MediaDefine.VideoPushSourceType.EXTERNAL);
    iRtcPlayerPublish.setPlayerHandler(iRtcPlayer.getNativeHandler());
    iRtcPlayerPublish.startCapture();
    iRtcPlayerPublish.startPush();
  }

  /**
   * Stops capture before push and then destroys the publisher; the reference in iRtcPlayerPublish
   * is not cleared.
   */
  private void stopPlayerPublish(){
    if(iRtcPlayerPublish != null){
      iRtcPlayerPublish.stopCapture();
      iRtcPlayerPublish.stopPush();
      LandaLiaSDK.destroyRtcPublisher(iRtcPlayerPublish);
    }
  }

  /**
   * Passes straight to the player without taking mReadyFence.
   */
  @Override
  public void setSuperResulutionParams(boolean enable,int width ,int height ){
    iRtcPlayer.setSuperResulutionParams(enable,width,height);
  }

  @Override
  public int executeSuperResulution(int type, boolean set ,int width ,int height ,int level){
    return iRtcPlayer.executeSuperResulution( type,  set , width , height ,level);
  }

  @Override
  public void setPlayParam(MediaDefine.PlayParam config) {
    synchronized (mReadyFence) {
      interfaceLog("setPlayParam: minBitrate" + config.minBitrate + " maxBitrate:" + config.maxBitrate + "fps:" + config.maxFPS);
      int cmd = PlayParam;
      int minBitrate = config.minBitrate;
      int maxBitrate = config.maxBitrate;
      int maxFPS = config.maxFPS;
      byte[] buf = new byte[]{};
      iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG, buf, 8);
      Log.d(TAG , "setPlayParam ");
    }
  }

  /**
   * Restarts a video publisher with settings taken from the last OpenCamera packet and points it
   * at remoteurl. It stops any earlier capture and push first, so the same publisher can be
   * started again. It always returns 0.
   */
  public int initStartPublisher(final ILandaLiaPublishStream publisher,String remoteurl) {
    long start = System.currentTimeMillis();
    publisher.stopCapture();
    publisher.stopPush();
    LandaLiaLog.info("LandaLiaSDKInterface: initStartPublisher resetTime" + (System.currentTimeMillis() - start));
    start = System.currentTimeMillis();

    int width =  mCamInfo.camWidth;
    int height =  mCamInfo.camHeight;
    LandaLiaLog.info("LandaLiaSDKInterface: initStartPublisher halfStream false");
    width =  mCamInfo.camWidth;
    height =  mCamInfo.camHeight;
    // The bitrate depends on the shorter side: 540 or less gives 900, 720 or less gives 1500, and
    // larger gives 2000. For example, 1280x720 gives 1500.
    int min_width = width < height ? width : height;
    int max_frame_rate;
    int bit_rate = 2000;
    if (min_width <= 540) {
      bit_rate = 900;
    } else if (min_width <= 720) {
      bit_rate = 1500;
    } else {
      bit_rate = 2000;
    }
    max_frame_rate = 30; // force 30fps
    // A packet rotation of 0 gives 90 for camera id 0 and 270 for any other id; any non-zero
    // packet rotation gives 0.
    int rotation = 90;
    if (mCamInfo.camRotation == 0) {
      if (mCamInfo.cameraId == 0) {
        rotation = 90;
      } else {
        rotation = 270;
      }
    } else {
      rotation = 0;
    }

    publisher.setCameraCapturerConfiguration(width, height, max_frame_rate, rotation);
    publisher.setVideoEncoderConfiguration(mCamInfo.camWidth, mCamInfo.camHeight, 30, bit_rate);
    publisher.SetSdpType(MediaDefine.SdpType.HTTP_SDP);
    if (mCamInfo.camVtype == 0) {
      publisher.SetVideoAlgoType(MediaDefine.VideoCodecPixFmt.H265_YUV420);
    } else {
      publisher.SetVideoAlgoType(MediaDefine.VideoCodecPixFmt.H265_YUV420);
    }
    publisher.setStreamUrl(remoteurl);
    publisher.setRemoteServerIP(mPlayRemoteIp);
    publisher.startCapture();
    // Forwards state, RTP and common-error callbacks to mPubListener. videoRecordStart sets that
    // listener before calling here, and other callers must do the same.
    publisher.addMediaEventListener(new LandaLiaEventListener.IPublisherHandler() {

      @Override
      public void OnPublisherError(MediaDefine.PublishStreamError error) {

      }

      @Override
      public void OnPublisherState(MediaDefine.PublishStreamState state) {
        mPubListener.OnPublisherState(state);
      }

      @Override
      public void OnPublisherNetworkState(MediaDefine.PublishNetworkState state) {

      }

      @Override
      public void OnPublishRtpHandler(long nInterval) {
        mPubListener.OnPublishRtpHandler(nInterval);
      }
      

      @Override
      public void OnPublishMsgChannelReady(boolean isChannelReady) {

      }

      @Override
      public void OnPublishMsgChannelRecv(String label , byte[] buf) {

      }

      @Override
      public void OnPublishCommonError(int err) {
        mPubListener.OnPublisherError(err, MediaDefine.ErrorType.UNKOWN);
      }

    });
    // Push starts only after capture and the listener are set up, so early state callbacks are not
    // lost.
    publisher.startPush();
    LandaLiaLog.info("LandaLiaSDKInterface: initStartPublisher time "+ (System.currentTimeMillis() - start));
    return 0;
  }

  /**
   * Stops and destroys the given publisher; callers must drop their own reference afterwards, as
   * videoRecordStop does.
   */
  public void stopReleasePublisher(ILandaLiaPublishStream publisher) {
    if (publisher != null) {
      long start = System.currentTimeMillis();
      publisher.stopCapture();
      publisher.stopPush();
      LandaLiaSDK.destroyRtcPublisher(publisher);
      LandaLiaLog.info("LandaLiaSDKInterface: stopReleasePublisher time " + (System.currentTimeMillis() - start));
    }
  }

  @Override
  public void setAudioRecordListener(LandaLiaEventListener.AudioRecordListener listener){
    synchronized (mReadyFence) {
      LandaLiaLog.info("LandaLiaSDKInterface: setAudioRecordListener");
      mAudioRecordListener = listener;
    }
  }

  /**
   * Sink for the audio-only publisher that relays captured audio to the remote side on cg_audio.
   */
  private LandaLiaEventListener.CaptureMediaSinkListener mCaptureSink = new LandaLiaEventListener.CaptureMediaSinkListener() {

    @Override
    public void onAudioFrame(byte[] data, int timestampMs, int samples , int channels ,int DataType) {

    }
    // Used when mAudioSendType is 1: each encoded audio buffer is sent as one message.
    @Override
    public void onAudioEncode(byte[] data) {
      if (data.length > 0) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_AUDIO, data, data.length);
      }
    }

    // Used when mAudioSendType is 2: RTP packets are relayed only while the stream is playing
    // (status 1), so nothing is sent after stop.
    @Override
    public void onAudioRTP(byte[] data) {
      if (streamStatus == 1 && data.length > 0) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_AUDIO, data, data.length);
      }
    }

    @Override
    public void onCaptureFrame(LandaLiaEventListener.VideoFrame videoFrame) {

    }

  };

  /**
   * Starts the audio-only publisher when audio capture is enabled and recording has not been
   * stopped by the host. The publisher is created once and reused, and it is stopped and restarted
   * on every call.
   */
  @Override
  public void audioRecordStart(){
    synchronized (mReadyFence) {
      long start = System.currentTimeMillis();
      if (mConfig.audioCaptureEnable) {
        if (!mRecordStart) {
          LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStart stop already");
          return;
        }
        if (iRtcPublisher == null) {
          iRtcPublisher = LandaLiaSDK.createRtcPublisher(MediaDefine.MediaPublisherCreateType.PublishCreateAudioOnly);
          LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStart create rtcpublish");
        }
        //begin mMediaPublish
        iRtcPublisher.stopCapture();
        iRtcPublisher.stopPush();
        LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStart pre-start time" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        // mAudioSendType is 2 unless changed; mode 2 extracts RTP without sending it, mode 1 turns
        // RTP sending off and uses encoded frames instead. These switches are set before capture
        // starts.
        if (mAudioSendType == 1) {
          iRtcPublisher.enableSendRtp(false);
        } else if (mAudioSendType == 2) {
          iRtcPublisher.enableOnlyExtractRtp(true);
        }
        iRtcPublisher.startCapture();
        iRtcPublisher.startPush();
        // The sink type has to match the mode chosen above, or mCaptureSink's relay callback would
        // not be fed.
        if (mAudioSendType == 1) {
          iRtcPublisher.setMediaSink(mCaptureSink, MediaDefine.MediaCallbackDataType.MediaAudioEncode);
        } else if (mAudioSendType == 2) {
          iRtcPublisher.setMediaSink(mCaptureSink, MediaDefine.MediaCallbackDataType.MediaRtp);
        }
        LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStart time " + (System.currentTimeMillis() - start));
      } else {
        LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStart enable false");
      }
    }
  }

  /**
   * Stops capture and push but keeps the publisher, so audioRecordStart can reuse it.
   */
  @Override
  public void audioRecordStop(){
    synchronized (mReadyFence) {
      if (iRtcPublisher != null) {
        long start = System.currentTimeMillis();
        //stop mMediaPublish
        iRtcPublisher.stopCapture();
        iRtcPublisher.stopPush();
        LandaLiaLog.info("LandaLiaSDKInterface: audioRecordStop time " + (System.currentTimeMillis() - start));
      }
    }
  }

  @Override
  public void setVideoRecordListener(LandaLiaEventListener.VideoRecordListener listener){
    synchronized (mReadyFence) {
      LandaLiaLog.info("LandaLiaSDKInterface: setVideoRecordListener");
      mVideoRecordListener = listener;
    }
  }

  /**
   * Starts camera publishing on a copy of the play URL with a new traceid. It returns -1 if play()
   * has not set mPlayUrl, if recording was stopped by the host, if the URL has no traceid, or if
   * no remote IP was negotiated; otherwise it returns initStartPublisher's result.
   */
  @Override
  public int videoRecordStart(LandaLiaPullEventListener.IPublisherListener listener){
    synchronized (mReadyFence) {
      if (mPlayUrl == null || mPlayUrl.isEmpty()) {
        LandaLiaLog.error("LandaLiaSDKInterface: videoRecordStart must has a player");
        return -1;
      }
      if (mVideoRecordStart) {
        if (!mPlayUrl.contains("traceid=")) {
          LandaLiaLog.error("LandaLiaSDKInterface: videoRecordStart no traceid");
          return -1;
        }
        if (mPlayRemoteIp.isEmpty()) {
          LandaLiaLog.error("LandaLiaSDKInterface: videoRecordStart no remoteip");
          return -1;
        }
        mPubListener = listener;
        // 推流地址使用新的 traceid
        String uuid = UUID.randomUUID().toString();
        String new_play_url = "";
        // When a parameter follows traceid, only the value up to the next "&" is replaced; for
        // example, "a?traceid=abc&x=1" becomes "a?traceid=<uuid>&x=1". When traceid is last, the
        // rest of the URL is replaced.
        if (mPlayUrl.matches("(.*)traceid=(.*?)&(.*)")) {
          new_play_url = mPlayUrl.replaceFirst("traceid=(.*?)&", "traceid=" + uuid + "&");
        } else {
          new_play_url = mPlayUrl.replaceFirst("traceid=(.*)", "traceid=" + uuid);
        }
        LandaLiaLog.info("LandaLiaSDKInterface videoRecordStart push uuid:" + uuid + " url:" + new_play_url);

        // The publisher is created for the camera id from the last OpenCamera packet and kept
        // until videoRecordStop.
        if (iRtcMediaPublisher == null) {
          iRtcMediaPublisher = LandaLiaSDK.createRtcPublisher(MediaDefine.MediaPublisherCreateType.PublishCreateVideoOnly, mCamInfo.cameraId);
          LandaLiaLog.info("LandaLiaSDKInterface: initStartPublisher create rtcpublish");
        }
        return initStartPublisher(iRtcMediaPublisher, new_play_url);
      } else {
        LandaLiaLog.info("LandaLiaSDKInterface: videoRecordStart stop already");
      }
    }
    return -1;
  }

  /**
   * Clearing the reference makes the next videoRecordStart create a new publisher.
   */
  @Override
  public void videoRecordStop(){
    synchronized (mReadyFence) {
      if (iRtcMediaPublisher != null) {
        stopReleasePublisher(iRtcMediaPublisher);
        iRtcMediaPublisher = null;
      }
    }
  }

  /**
   * Sink always registered with the player in place of the app's listener: it forwards render
   * notices to mPlaySinkListener and keeps the last frame for the placeholder.
   */
  private LandaLiaEventListener.PlayerMediaSinkListener mInnerPlaySinkListener = new LandaLiaEventListener.PlayerMediaSinkListener() {
    @Override
    public void onAudioFrame(byte[] data, int timestampMs, int samples) {

    }

    @Override
    public void onVideoRend() {
      if (mPlaySinkListener != null) {
        mPlaySinkListener.onVideoRend();
      }
    }

    // Assumes frame data holds width*height*4 bytes of ARGB_8888; for example, 1280x720 needs
    // 3686400 bytes, and copyPixelsFromBuffer throws on a shorter buffer.
    @Override
    public void onVideoLastFrame(LandaLiaEventListener.VideoFrame videoFrame) {
      Bitmap bitmap = Bitmap.createBitmap(videoFrame.videoWidth,videoFrame.videoHeight, Bitmap.Config.ARGB_8888);
      bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(videoFrame.data));
      mLastBitmap = bitmap;
    }
  };

  /**
   * Defaults to render notices only.
   */
  @Override
  public void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener) {
    setMediaSink(listener, MediaDefine.MediaCallbackDataType.MediaVideoRend);
  }

  /**
   * The app listener is stored, and the inner sink is what the player actually calls.
   */
  @Override
  public void setMediaSink(LandaLiaEventListener.PlayerMediaSinkListener listener,MediaDefine.MediaCallbackDataType type) {
    synchronized (mReadyFence) {
      LandaLiaLog.info("LandaLiaSDKInterface: setMediaSink");
      mPlaySinkListener = listener;
      iRtcPlayer.setMediaSink(mInnerPlaySinkListener, type);
    }
  }

  @Override
  public void setRenderZoom(float scaleFactor, float panX, float panY){
    synchronized (mReadyFence) {
      if (iRtcPlayer != null) {
        iRtcPlayer.setRenderZoom(scaleFactor, panX, panY);
      } else {
        LandaLiaLog.error("setRenderZoom(), invalid player.");
      }
    }
  }

  /**
   * With no player it reports no zoom: scale 1 and no pan.
   */
  @Override
  public float[] getRenderZoom() {
    synchronized (mReadyFence) {
      if (iRtcPlayer != null) {
        return iRtcPlayer.getRenderZoom();
      }
      return new float[]{1.0f, 0.0f, 0.0f};
    }
  }

  /**
   * Both conversions return null when there is no player.
   */
  @Override
  public PointF contentToView(float x, float y) {
    synchronized (mReadyFence) {
      return iRtcPlayer != null ? iRtcPlayer.contentToView(x, y) : null;
    }
  }

  @Override
  public PointF viewToContent(float x, float y) {
    synchronized (mReadyFence) {
      return iRtcPlayer != null ? iRtcPlayer.viewToContent(x, y) : null;
    }
  }

  @Override
  public void setGpsListener(LandaLiaEventListener.GPSListener listener){
    synchronized (mReadyFence) {
      LandaLiaLog.info("LandaLiaSDKInterface: GPSListener");
      mGpsListener = listener;
    }
  }

  /**
   * On first use it opens the SDK channels play() would open; cg_audio, cg_gps, cg_sensor and the
   * SEI channel are not opened here. Channel types without a branch are ignored.
   */
  @Override
  public void sendMessage(MediaDefine.ChannelType channel,byte buf[], int size) {
    synchronized (mReadyFence) {
      if (!isSdkChannelInited) {
        createDataChannel(DATA_CHANNEL_LABEL_CG_SDK);
        createDataChannel(DATA_CHANNEL_LABEL_META_HUB);
        createDataChannel(DATA_CHANNEL_LABEL_CG_END_GAME);
        createDataChannel(DATA_CHANNEL_LABEL_CG);
        createDataChannel(DATA_CHANNEL_LABEL_CG_SDK_WIN);
        createDataChannel(DATA_CHANNEL_LABEL_CG_SDK_IME);
        isSdkChannelInited = true;
      }

      if (channel == MediaDefine.ChannelType.LABEL_CG_PUBLISH) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG, buf, size);
      } else if (channel == MediaDefine.ChannelType.LABEL_CG_SDK) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_SDK, buf, size);
      } else if (channel == MediaDefine.ChannelType.LABEL_CG_SDK_IME) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_SDK_IME, buf, size);
      } else if (channel == MediaDefine.ChannelType.LABEL_CG_END_GAME) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_END_GAME, buf, size);
      } else if (channel == MediaDefine.ChannelType.LABEL_CG_SDK_WIN) {
        iRtcPlayer.sendMessage(DATA_CHANNEL_LABEL_CG_SDK_WIN, buf, size);
      }
    }
  }

  @Override
  public void pause(){

    synchronized (mReadyFence) {
      interfaceLog("pause:" + iRtcPlayer + " this:" + this);
      iRtcPlayer.pause();
    }
  }

  /**
   * Calls the player's resume only while it reports playing; otherwise it returns false.
   */
  @Override
  public boolean resume() {
    synchronized (mReadyFence) {
      interfaceLog("resume:" + iRtcPlayer + " this:" + this);
      if (iRtcPlayer.IsPlaying()) {
        return iRtcPlayer.resume();
      }
      interfaceLog("resume not playing!");
      return false;
    }
  }

  /**
   * Passes the address to the player and returns the player's result.
   */
  @Override
  public int setPullAddress(String url) {
    synchronized (mReadyFence) {
      Log.d(TAG, "setPullAddress");
      return iRtcPlayer.setRemoteServerIP(url);
    }
  }

  /**
   * Stores the URL for play() and the player publisher, and adds client OS and SDK version
   * parameters. The player must also implement the inner stream interface for the cast below.
   */
  @Override
  public void setPullUrl(String url) {
    synchronized (mReadyFence) {
      // For example, API level 33 gives "player_os=android_33&player_ver=android_" followed by the
      // SDK version.
      String params = "player_os=android_" + Build.VERSION.SDK_INT + "&player_ver=android_" + LandaLiaSDK.getVersion();
      interfaceLog("setPullUrl:" + url + " params:" + params + " player:" + iRtcPlayer + " this:" + this);
      mStreamUrl = url;
      iRtcPlayer.setStreamUrl(url);
      ((ILandaLiaPlayInnerStream) iRtcPlayer).setPullParams(params);
      iRtcPlayer.SetSdpType(MediaDefine.SdpType.HTTPS_SDP3);
    }
  }

  @Override
  public void setPostPathPrefix(String pathPrefix) {
    synchronized (mReadyFence) {
      Log.d(TAG, "setPostPathPrefix:" + pathPrefix);
      iRtcPlayer.setPostPathPrefix(pathPrefix);
    }
  }

  /**
   * Starts playback: it shows the last-frame placeholder if one exists, opens every channel, marks
   * the stream playing and captures the URL for later recording. It returns false if already
   * playing, otherwise the player's result.
   */
  @Override
  public boolean play() {
    synchronized (mReadyFence) {
      interfaceLog("play player:" + iRtcPlayer + " isplaying:" + iRtcPlayer.IsPlaying() + " this:" + this);
      long st = System.currentTimeMillis();
      // The placeholder is added even when the call then returns early because the player is
      // already playing.
      if (mLastBitmap != null && !mLastBitmap.isRecycled()) {
        addImageView(mLastBitmap);
      }
      if (iRtcPlayer.IsPlaying()) {
        interfaceLog("play already playing!");
        return false;
      }

      // Channels are created before play so that the remote side can open them during negotiation.
      createDataChannel(DATA_CHANNEL_LABEL_CG);
      createDataChannel(DATA_CHANNEL_LABEL_CG_SDK);
      createDataChannel(DATA_CHANNEL_LABEL_META_HUB);
      createDataChannel(DATA_CHANNEL_LABEL_CG_AUDIO);
      createDataChannel(DATA_CHANNEL_LABEL_CG_GPS);
      createDataChannel(DATA_CHANNEL_LABEL_CG_SENSOR);
      createDataChannel(DATA_CHANNEL_LABEL_CG_END_GAME);
      createDataChannel(DATA_CHANNEL_LABEL_CG_SDK_WIN);
      createDataChannel(DATA_CHANNEL_LABEL_CG_SDK_IME);
      isSdkChannelInited = true;
      createDataChannel(DATA_SEI_LABEL);

      streamStatus = 1;
      mPlayUrl = mStreamUrl;
      // Clears the previous session's IP so that videoRecordStart waits for the new negotiation.
      mPlayRemoteIp = "";
      boolean ret = iRtcPlayer.play();
      // Needed for mLastBitmap to be filled, which a later play() uses as its placeholder.
      if(mConfig.showLastImgEnable) {
        iRtcPlayer.setMediaSink(mInnerPlaySinkListener, MediaDefine.MediaCallbackDataType.MediaVideoLastFrame);
        interfaceLog("play set MediaVideoLastFrame callback");
      }
      interfaceLog("play leave interval:" + (System.currentTimeMillis() - st) + " isplaying:" + iRtcPlayer.IsPlaying());
      return ret;
    }
  }

  /**
   * Sets status 2 first so the RTP relay stops at once, then stops recordings, sensors, the player
   * and the SEI loop.
   */
  @Override
  public void stop(){
    synchronized (mReadyFence) {
      streamStatus = 2;
      interfaceLog("stop:" + iRtcPlayer + " this:" + this);
      long st = System.currentTimeMillis();
      audioRecordStop();
      videoRecordStop();
      mIsOpenAccelerometer = false;
      mIsOpenMagnetic = false;
      mIsOpenGyro = false;
      // All three flags are cleared before this call, so the sensors and the 30 ms loop are
      // released.
      closeSensor();
      iRtcPlayer.stop();
      seiHandler.removeCallbacks(seiRunnable);
      // Reset so that the next channel-ready callback restarts the SEI loop.
      msgChannelReady = false;
      interfaceLog("stop leave interval:" + (System.currentTimeMillis() - st) + " isplaying:" + iRtcPlayer.IsPlaying());
    }
  }

  /**
   * Binds rendering to the view, makes this object its touch listener, and keeps a FrameLayout
   * parent as the container for the placeholder.
   */
  @Override
  public boolean setView(Object view, MediaDefine.RenderFillMode fillMode) {
    synchronized (mReadyFence) {
      interfaceLog("setView:" + view + " player:" + iRtcPlayer + " this:" + this);
      // A parent that is not a FrameLayout leaves any earlier container in place, and no
      // placeholder is added to the new view.
      if(((View)view).getParent() instanceof FrameLayout){
        View pView = (View)((View) view).getParent();
        mPlayContainerView = (FrameLayout)pView;
      }
      ((View)view).setOnTouchListener(this);
      iRtcPlayer.setPlayerViewContentMode(fillMode);
      return iRtcPlayer.setView(view);
    }
  }
  /**
   * Turns Android touch events into start, move and end packets. Each event is consumed (returns
   * true), so the view gets no click handling.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int pointNum = motionEvent.getPointerCount();
    int index = motionEvent.getActionIndex();//当前触摸点索引值
    ArrayList<Integer>    x_list = new ArrayList<>();
    ArrayList<Integer>    y_list = new ArrayList<>();
    ArrayList<Integer>    id_list = new ArrayList<>();
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        // Only the pointer that changed is sent on down and up events; all tracked pointers are
        // sent on move and cancel.
        x_list.add((int)motionEvent.getX(index));
        y_list.add((int)motionEvent.getY(index));
        id_list.add(motionEvent.getPointerId(index));
        touchIds.add(motionEvent.getPointerId(index));
        sendTouchMsg(TouchStart,x_list.size(),x_list, y_list,id_list, 88);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        x_list.add((int)motionEvent.getX(index));
        y_list.add((int)motionEvent.getY(index));
        id_list.add(motionEvent.getPointerId(index));
        // Declared as Integer so that ArrayList.remove(Object) removes the matching id; an int
        // would call remove(index) and remove the wrong entry or throw.
        Integer up_id = motionEvent.getPointerId(index);
        touchIds.remove(up_id);
        sendTouchMsg(TouchEnd,x_list.size(),x_list, y_list,id_list, 88);

        break;
      case MotionEvent.ACTION_MOVE:
        // Pointer IDs no longer in the event (findPointerIndex returns -1) are skipped rather than
        // sent with stale positions.
        for(int i = 0;i < touchIds.size() ;i ++){
          int move_index = motionEvent.findPointerIndex(touchIds.get(i));
          if(move_index == -1){
            continue;
          }
          x_list.add((int)motionEvent.getX(move_index));
          y_list.add((int)motionEvent.getY(move_index));
          id_list.add(touchIds.get(i));
        }
        sendTouchMsg(TouchMove,x_list.size(),x_list, y_list,id_list, 88);
        break;
      case MotionEvent.ACTION_CANCEL:
        // Cancel sends an end for every still-tracked pointer and forgets them all, so the host
        // does not keep fingers pressed.
        for(int i = 0;i < touchIds.size() ;i ++){
          int cancel_index = motionEvent.findPointerIndex(touchIds.get(i));
          if(cancel_index == -1){
            continue;
          }
          x_list.add((int)motionEvent.getX(cancel_index));
          y_list.add((int)motionEvent.getY(cancel_index));
          id_list.add(touchIds.get(i));
        }
        touchIds.clear();
        sendTouchMsg(TouchEnd,x_list.size(),x_list, y_list,id_list, 88);
        break;
    }
    // Events with other actions, such as hover, send nothing but are still consumed.
    return true;
  }

  // number of touch messages sent
  @Override
  public int getTouchEventCount(){
    return touchEventCount;
  }

  // clear touch info
  @Override
  public void clearTouchEventCount(){
    touchEventCount = 0;
  }

  /**
   * Incremented by sendTouchMsg, read and cleared by the two methods above, with no locking.
   */
  private int touchEventCount             = 0;

  /** The player stream this pull stream plays through (null until create). */
  @Override
  public Object getInnerPlayer() {
    return iRtcPlayer;
  }
}
