/*
 * Wraps an Android MediaCodec H.264 or HEVC decoder for a native caller identified by a handle,
 * feeding it compressed frames and returning decoded frames through native callbacks. The caller
 * runs InitDecoder, then repeats GetInputBufferIdx, GetInputBuffer (filling the buffer) and
 * DecodeFrame, and finishes with UninitDecoder. In surface mode the codec renders into a
 * SurfaceTexture created on a private HandlerThread; an output thread drains the codec, and each
 * rendered frame fires onFrameAvailable, which latches the texture and hands it to native code. In
 * buffer mode each DecodeFrame posts a drain task to that same thread, which passes YUV bytes to
 * onDecodedFrame. A pts-keyed map carries each frame's SEI type and input flags from input to
 * output, and mDecodeValid, cleared when queuing, dequeuing or draining fails, blocks further
 * input.
 */
package com.landalia.sdk;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class NativeVideoDecoder implements SurfaceTexture.OnFrameAvailableListener {
  protected static final String TAG = "[NativeVideoDecoder] ";
  /**
   * Per-frame record stored under the frame's pts at input time: obj holds the SEI type, flags
   * holds the flags passed to queueInputBuffer, and currentTime holds the wall clock in ms when
   * the record was made.
   */
  public class FrameInfo {
    public Integer obj;
    public int flags;
    public long currentTime;

    public FrameInfo(Integer type, int flag) {
      obj = type;
      flags = flag;
      currentTime = System.currentTimeMillis();
    }
  }


  private static final int NO_SEI = 0;
  /**
   * SEI type that marks a frame whose decode delay is measured and from which seiFrameCount starts
   * counting.
   */
  private static final int DELAY_SEI = 2;
  private MediaCodec mMediaCodec;
  private Surface mSurface;
  private boolean mInited = false;

  private Thread mOutputThread;
  private int mFlag;
  /**
   * Pts of the latest dequeued frame chosen for delay tracking; RenderQuery passes it to
   * updateFrameDelayInfo.
   */
  private long mseiPts_;
  /**
   * Static, so it is shared by every decoder instance and holds whichever instance measured last:
   * wall-clock ms minus the frame's pts.
   */
  public static long decoderQueueTime = 0;
  private boolean mIsOnlyDelayPts = true; //是否只针对打delay的帧进行计算，默认打delay
  /**
   * Written on the caller's thread in DecodeFrame and read and removed on the output or handler
   * thread in QueryOutputBuffer, so a concurrent map is used.
   */
  private ConcurrentHashMap<Long, FrameInfo> pretsSeiTypeMap = new ConcurrentHashMap<Long, FrameInfo>();
  private int seiFrameCount = -1; //记录当前delay帧的index

  private boolean mLowLatencyMode = true;
  /**
   * Both flags are volatile because the output thread reads them in its loop while other threads
   * clear or set them.
   */
  private volatile boolean mRunning;
  private volatile boolean mOutputRunning;
  /**
   * Guards DecodeQuery's drain against UninitDecoder's stop, release and nulling, so the handler
   * thread never dequeues from a released codec.
   */
  private final Object codecLockObj_ = new Object();

  private MediaFormat mediaFormat_;
  // thread + handler
  private HandlerThread thread_;
  private Handler handler_;
  /**
   * Monitor that CallProxy holds while posting and waits on until the posted task has finished.
   */
  private Object signalObj_ = new Object();

  // Decoder
  private int width_;
  private int height_;
  /**
   * Buffer layout in pixels and rows, which can exceed the visible width_ and height_; both are
   * filled by updateOutputFormat.
   */
  private int width_stride_;
  private int height_lines_;
  private int input_width_;
  private int input_height_;
  private boolean mSurfaceMode_;
  private long dec_frame_no_ = 0;
  private long dec_frame_no2_ = 0;
  private long render_frame_no_ = 0;
  private int framerate = 30;

  // input frame counter
  private long input_frame_no_ = 0;

  // color format
  private int color_format_ = 0;
  private int color_standard_ = 0;
  private int color_range_ = 0;
  /**
   * SEI type of the last dequeued frame, reported with the texture in RenderQuery.
   */
  private int sei_type_ = -1;

  // input decode error flag
  private boolean mDecodeValid = true;

  //bt mask
  private static final int MASK_COLOR_BT_709     = 1 << 30;
  /**
   * Either 0 or MASK_COLOR_BT_709; it is ORed into every flags value handed to native code.
   */
  private int color_bt_mask_ = 0;

  // input buffer info
  private ByteBuffer[] inputBuffers;
  private ByteBuffer[] outputBuffers;
  private String MIME_;
  long inputTimeOut = 3000*1000; // 3s in us
  /**
   * Pts of the last queued input frame, used by DecodeFrame to keep consecutive pts values
   * distinct.
   */
  long last_present_time = -1;

  // output render
  Runnable RenderQuery = new Runnable() {
    // Runs on the handler thread from onFrameAvailable, once per frame the codec renders into the
    // SurfaceTexture.
    @Override
    public void run() {
      render_frame_no_ += 1;
      try {
        // The native texture lock is held only around updateTexImage and the matrix read, so
        // native code does not read the texture mid-update; the unlock is in finally so it runs
        // even if the update throws.
        onDecodedTextureLock();
        surfaceTexture_.updateTexImage();
        surfaceTexture_.getTransformMatrix(matrix_);
      } catch (Exception e) {
      } finally {
        onDecodedTextureUnlock();
      }
      try {
        // SurfaceTexture timestamps are in ns, so 33,366,000 ns becomes 33,366 us, the unit used
        // for codec pts.
        long pts_in_us = surfaceTexture_.getTimestamp() / 1000;
        // dec_frame_no_ from 0 to 4 covers the first five rendered frames, during which output
        // dimensions and color info are re-read from the codec.
        if (dec_frame_no_ <= 4) {
          LandaLiaLog.info(TAG + "VideoDecoder: renderTexture pts:" + pts_in_us);
          updateOutputFormat();
        }
        updateFrameDelayInfo(mseiPts_);
        onDecodedTexture(surface_texture_id_,
            matrix_, width_, height_, width_stride_, height_lines_, pts_in_us, mFlag | color_bt_mask_, sei_type_);
      } catch (Exception e) {
      }
    }
  };

  /**
   * Drains every ready output buffer; DecodeFrame posts it to the handler thread in buffer mode.
   */
  Runnable DecodeQuery = new Runnable() {
    @Override
    public void run() {
      synchronized (codecLockObj_) {
        if (mMediaCodec == null) {
          return;
        }
        try {
          // Loops while an output index comes back; every INFO_ code, including a try-again after
          // the 100 ms wait, is negative and ends the loop.
          while ( QueryOutputBuffer() >= 0 ) {
          }
        } catch (Exception e) {
        }
      }
    }
  };

  // surface texture
  private SurfaceTexture surfaceTexture_;
  private int surface_texture_id_;
  private float[] matrix_ = new float[16];
  private long internal_decoder_;

  // start of the current fps measurement window, in ms
  private long start_time_ = new Date().getTime();
  private long fps_ = 0;

  /**
   * Runs cb on the handler thread and blocks until it finishes. Posting while holding signalObj_
   * means the task's notifyAll cannot run before wait has released the lock, so the wakeup cannot
   * be missed. It must not be called from the handler thread itself, since the waiting caller
   * would block the looper that has to run the task.
   */
  private void CallProxy(Method cb) {
    try {
      synchronized (signalObj_) {
        handler_.post(new Runnable() {
          public void run() {
            try {
              cb.invoke(NativeVideoDecoder.this);
            } catch (Exception e) {}
            synchronized (signalObj_) {
              signalObj_.notifyAll();
            }
          }
        });
        signalObj_.wait();
      }
    } catch (Exception e) {}
  }

  public NativeVideoDecoder(long id, boolean surfaceMode) {
    LandaLiaLog.info("NativeVideoDecoder:" + id);
    internal_decoder_ = id;
    mSurfaceMode_ = surfaceMode;
  }

  /** Maps the codec type to its MIME type. */
  private String GetDecoderType(int type) {
    // Type 1 gives AVC and 2 gives HEVC; any other value yields an empty MIME string for
    // createCodec.
    if (type == 1) {
      return MediaFormat.MIMETYPE_VIDEO_AVC;
    } else if (type == 2) {
      return MediaFormat.MIMETYPE_VIDEO_HEVC;
    } else {
      return "";
    }
  }
  /**
   * Queues the filled input buffer idx (from GetInputBufferIdx) with its pts and flags, records
   * its SEI info, and starts output handling for the current mode. Returns 0 on success or -1 once
   * decoding is invalid or queueing fails.
   */
  public int DecodeFrame(int idx, int data_length, long timestamp, int flags, int seiType) {
    input_frame_no_++;
    if (!mDecodeValid) {
      LandaLiaLog.error(TAG + "DecodeFrame mDecodeValid" + mDecodeValid);
      return -1;
    }
    //超过一定数量清除Map中存储内容
    if (pretsSeiTypeMap.size() > 1000) {
      pretsSeiTypeMap.clear();
    }
    // seiFrameCount becomes 0 at a delay SEI frame and then counts the frames queued after it,
    // until updateFrameDelayInfo sets it back to -1.
    if (seiType == DELAY_SEI) {
      seiFrameCount = 0;
    } else if (seiFrameCount >= 0) {
      seiFrameCount++;
    }
    // Equal consecutive pts values would share one map entry, so a repeat is bumped by 1 us: two
    // frames at 5000 are queued as 5000 and 5001. Only the immediately previous pts is compared.
    if (last_present_time == timestamp) {
      ++timestamp;
    }
    if (input_frame_no_ < 10) {
      LandaLiaLog.info(TAG + "DecodeFrame len:" + data_length + " tm:" + timestamp);
    }
    printSeiInfo(TAG + "[NativeDecoder] DecodeFrame  pts=" + timestamp );
    // The record is stored before queueing so the output side can find it even if the frame is
    // decoded at once.
    pretsSeiTypeMap.put(timestamp, new FrameInfo(seiType,flags));
    try {
      mMediaCodec.queueInputBuffer(idx, 0, data_length, timestamp, flags);
    } catch (MediaCodec.CodecException e) {
      LandaLiaLog.error(TAG + " queueInputBuffer CodecException exception:" + e);
      mDecodeValid = false;
      return -1;
    } catch (Exception e) {
      mDecodeValid = false;
      LandaLiaLog.error(TAG + " queueInputBuffer exception:" + e);
      return -1;
    }
    last_present_time = timestamp;
    // With mLowLatencyMode true, surface mode leaves draining to the output thread, while buffer
    // mode posts DecodeQuery to the handler thread; the inline drain is used only when low-latency
    // mode is off.
    if (mSurfaceMode_ && !mLowLatencyMode) {
      DecodeQuery.run();
    } else if (!mSurfaceMode_) {
      handler_.post(DecodeQuery);
    }
    return 0;
  }

  /**
   * Dequeues a free input buffer index, waiting up to inputTimeOut. Any failure, including no
   * buffer within the wait, clears mDecodeValid and returns -1; an exception also tries a codec
   * reset first.
   */
  public int GetInputBufferIdx() {
    if (!mInited) {
      return -1;
    }
    if (!mDecodeValid) {
      LandaLiaLog.error(TAG + "GetInputBufferIdx mDecodeValid" + mDecodeValid);
      return -1;
    }
    long enqueue_time = System.currentTimeMillis();
    int idx = -1;
    try {
      idx = mMediaCodec.dequeueInputBuffer(inputTimeOut);
    } catch (Exception e) {
      LandaLiaLog.error(TAG + " GetInputBufferIdx exception:" + e);
      try {
        mMediaCodec.reset();
        LandaLiaLog.info(TAG + " GetInputBufferIdx reset done");
        idx = -1;
        mDecodeValid = false;
        return idx;
      } catch (Exception e2) {
        LandaLiaLog.error(TAG + " GetInputBufferIdx reset exception:" + e);
        idx = -1;
        mDecodeValid = false;
        return idx;
      }
    }
    if (idx>=0) {
      return idx;
    }
    // Both branches end the same way; the elapsed time only decides whether the timeout message is
    // logged as well.
    long elapsedMs = System.currentTimeMillis() - enqueue_time;
    // inputTimeOut is in microseconds while the elapsed time is in milliseconds, so it is
    // converted to milliseconds (3,000) for this comparison.
    if (elapsedMs >= inputTimeOut / 1000) {
      LandaLiaLog.error(TAG + " GetInputBufferIdx get input buffer timeout " + elapsedMs);
    }
    LandaLiaLog.error(TAG + " GetInputBufferIdx failed");
    mDecodeValid = false;
    return -1;
  }

  /**
   * clear() sets position 0 and limit to capacity, so the caller writes from the start; idx must
   * be an index returned by GetInputBufferIdx.
   */
  public ByteBuffer GetInputBuffer(int idx) {
    if (!mDecodeValid) {
      LandaLiaLog.error(TAG + "GetInputBuffer mDecodeValid" + mDecodeValid);
    }
    ByteBuffer data_buffer = inputBuffers[idx];
    data_buffer.clear();
    return inputBuffers[idx];
  }

  /**
   * Creates, configures and starts the codec for the given type and size, returning the output
   * color format or -1 on failure. A repeated call after success returns the current color format
   * without doing anything.
   */
  public int InitDecoder(int type, int width, int height) {
    LandaLiaLog.info(TAG + " InitDecoder enter");
    if (mInited) {
      return color_format_;
    }
    dec_frame_no_ = 0;
    dec_frame_no2_ = 0;
    render_frame_no_ = 0;
    input_frame_no_ = 0;
    input_width_ = width_;
    input_height_ = height_;
    MIME_ = GetDecoderType(type);
    mMediaCodec = CreateCodecSingleInstance.getInstance().createCodec(MIME_);
    if (mMediaCodec == null){
      LandaLiaLog.error(TAG + " createDecoderByType failed null");
      return -1;
    }
    LandaLiaLog.info(TAG + "createDecoderByType:" + type);
    MediaFormat format = MediaFormat.createVideoFormat(MIME_, width, height);
    //low latency config
    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
    format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
    //support video scene :
    format.setInteger("vendor.hisi-ext-video-dec-avc.video-scene-for-cloud-pc-req", 1);
    format.setInteger("vendor.hisi-ext-video-dec-avc.video-scene-for-cloud-pc-rdy", -1);
    if (!LandaLiaUtil.isHuaWei()) {
      format.setInteger("low-latency", 1);
    }
    format.setInteger("vdec-lowlatency", 1);

    LandaLiaLog.info(TAG + " createVideoFormat params "+width+"X"+height + ",mSurfaceMode:"+mSurfaceMode_);
    // The handler thread must exist before CallProxy, which runs InitSurfaceTexture on it, so the
    // SurfaceTexture belongs to this thread's looper.
    thread_ = new HandlerThread("NativeVideoDecoder");
    thread_.start();
    handler_ = new Handler(thread_.getLooper());
    boolean not_configured = false;
    try {
      // getMethod finds only public methods; if the lookup fails, not_configured stays true and
      // the codec is never started.
      CallProxy(NativeVideoDecoder.class.getMethod("InitSurfaceTexture"));
    } catch (Exception e) {
      not_configured = true;
    }
    if (mSurfaceMode_) {
      // Passing handler_ makes onFrameAvailable, and therefore RenderQuery, run on the handler
      // thread.
      surfaceTexture_.setOnFrameAvailableListener(this, handler_);
      mSurface = new Surface(surfaceTexture_);
    } else {
      // YUV_420
      format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
    }
    try {
      mediaFormat_ = format;
      // In surface mode mSurface is the render target; in buffer mode it is null and decoded
      // frames stay in output buffers.
      mMediaCodec.configure(format, mSurface, null, 0);
      updateOutputFormat();
    } catch (Exception e) {
      LandaLiaLog.error(TAG + "configure failed " + e.getMessage());
      not_configured = true;
    }
    if (!not_configured) {
      try {
        mMediaCodec.start();
        inputBuffers = mMediaCodec.getInputBuffers();
        outputBuffers = mMediaCodec.getOutputBuffers();
        getOutFmt(mMediaCodec);
        mInited = true;
        LandaLiaLog.info(TAG + "mediadecoder start success," + mMediaCodec.getCodecInfo().getName());
        // mLowLatencyMode is true here, so the output thread always starts on success.
        if (mLowLatencyMode) {
          mRunning = true;
          startOutput();
        }
      } catch (Exception e) {
        LandaLiaLog.error(TAG + "start failed " + e.getMessage());
      }
    }
    return mInited ? color_format_ : -1;
  }
  /**
   * Stops the output thread, resets the codec, reconfigures it with the saved format and surface,
   * zeroes the frame counters and restarts output. On any exception it returns -1 with the output
   * thread left stopped.
   */
  public int ResetDecoder() {
    LandaLiaLog.info(TAG + "enter ResetDecoder");
    stopOutput();
    try {
      LandaLiaLog.info(TAG + "stop mMediaCodec");
      mMediaCodec.flush();
      mMediaCodec.reset();
      mMediaCodec.stop();
      LandaLiaLog.info(TAG + "start mMediaCodec");
      mMediaCodec.configure(mediaFormat_, mSurface, null, 0);

      dec_frame_no_ = 0;
      dec_frame_no2_ = 0;
      render_frame_no_ = 0;
      input_frame_no_ = 0;
      mMediaCodec.start();
      inputBuffers = mMediaCodec.getInputBuffers();
      outputBuffers = mMediaCodec.getOutputBuffers();
    } catch (Exception e) {
      LandaLiaLog.error(TAG + "configure failed " + e.getMessage());
      return -1;
    }
    startOutput();
    LandaLiaLog.info(TAG + "leave ResetDecoder");
    return 0;
  }

  /**
   * Reads the output color format only to log it with its name.
   */
  private void getOutFmt(MediaCodec decoder) {
    MediaFormat outFmt = decoder.getOutputFormat();
    int color_format = outFmt.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    LandaLiaLog.info(TAG +"getOutFmt: " + color_format
            + " (0x" + Integer.toHexString(color_format) + ") "+ colorFormatName(color_format));
  }
  // output render
  private int QueryOutputBuffer() {
    // Dequeues one output buffer with a 100 ms wait, delivers it to native code and releases it.
    // Returns the index, or a negative INFO_ code, or -1 after an error.
    int ret = -1;
    try {
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      ret = mMediaCodec.dequeueOutputBuffer(bufferInfo, 100 * 1000);
      // Mask 0xfbffffff clears only bit 26 of the codec flags: 0x04000001 becomes 0x00000001.
      mFlag = bufferInfo.flags & 0xfbffffff;
      if (ret >= 0) {
        long timestamp = bufferInfo.presentationTimeUs;
        dec_frame_no2_ += 1;
        FrameInfo frameInfo = pretsSeiTypeMap.get(timestamp);
        int seiType = 0;
        if (frameInfo != null) {
          seiType = frameInfo.obj;
          // With mIsOnlyDelayPts true, only delay SEI frames update mseiPts_; otherwise every
          // tracked frame does.
          if (mIsOnlyDelayPts) {
            if (seiType == DELAY_SEI) {
              mseiPts_ = timestamp;
            }
          } else {
            mseiPts_ = timestamp;
          }
        }
        sei_type_ = seiType;
         //打印收到的所有帧
        printSeiInfo(TAG + "QueryOutputBuffer all presentationTimeUs=" + timestamp + "outputBufferIndex" + ret );
        // In surface mode the frame is reported to onDecodedFrame without data, then rendered to
        // the surface, which later fires onFrameAvailable.
        if (mSurfaceMode_) {
          updateFrameDelayInfo(timestamp);
          // A frame that was queued with flags 0 is released unrendered, so it produces neither
          // onDecodedFrame nor a texture callback.
          if (frameInfo != null && frameInfo.flags == 0) {
            mMediaCodec.releaseOutputBuffer(ret, false);
          }else {
            dec_frame_no_ += 1;
            // Bit 31 is ORed into the flags on this path and the direct-buffer path, but not when
            // the data is copied into an array.
            onDecodedFrame(null, bufferInfo.offset, width_, height_, width_stride_, height_lines_, timestamp, mFlag | 0x80000000 | color_bt_mask_, seiType);
            mMediaCodec.releaseOutputBuffer(ret, true);
            if (dec_frame_no_ < 8) {
              LandaLiaLog.info(TAG + "VideoDecoder: releaseOutputBuffer tm:" + timestamp);
            }
          }
        } else {
          updateFrameDelayInfo(timestamp);
          ByteBuffer buf = outputBuffers[ret];
          if (dec_frame_no_ <= 4) {
            LandaLiaLog.info(TAG + "[NativeDecoder] DecodeFrame  isDirect=" + buf.isDirect());
            updateOutputFormat();
          }
          if (buf.isDirect()) {
            onDecodedFrame(buf, bufferInfo.offset, width_, height_, width_stride_, height_lines_, timestamp, mFlag | 0x80000000 | color_bt_mask_, seiType);
          } else {
            // A non-direct buffer is copied out; with a nonzero offset only the size bytes starting
            // at offset are passed, e.g. size 100 and offset 16 gives a 100-byte array.
            buf.position(0);
            // Reading runs from position 0 through offset+size, so the leading offset bytes are
            // fetched and then dropped below; buf.get throws BufferUnderflowException if fewer
            // bytes remain.
            byte[] data = new byte[bufferInfo.offset + bufferInfo.size];
            buf.get(data);
            if (bufferInfo.offset != 0) {
              byte[] cuttedData = new byte[bufferInfo.size];
              System.arraycopy(data, bufferInfo.offset, cuttedData, 0, cuttedData.length);
              onDecodedFrame(cuttedData, 0, width_, height_, width_stride_, height_lines_, timestamp, mFlag | color_bt_mask_, seiType);
            } else {
              onDecodedFrame(data, 0, width_, height_, width_stride_, height_lines_, timestamp, mFlag | color_bt_mask_, seiType);
            }
          }
          mMediaCodec.releaseOutputBuffer(ret, false);
        }
        // The record is dropped after the frame is handled, whichever branch ran.
        pretsSeiTypeMap.remove(timestamp);
      } else if (ret == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // Old output buffer arrays are stale after this code, so they are fetched again before the
        // next index is used.
        outputBuffers = mMediaCodec.getOutputBuffers();
      } else if (ret == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // The new format is not applied here; dimensions are refreshed by updateOutputFormat
        // during the first frames.
        mMediaCodec.getOutputFormat();
      }
    } catch (MediaCodec.CodecException e) {
      // Codec and state errors stop the output thread loop through mOutputRunning; a general
      // exception clears mRunning instead, and clearing mDecodeValid also ends that loop. Each
      // path notifies native code.
      LandaLiaLog.error(TAG + "QueryOutputBuffer MediaCodec.CodecException: " + e.toString() + "stack" + LandaLiaUtil.getStackTraceString(e));
      mOutputRunning = false;
      mDecodeValid = false;
      onDecodedError();
      ret = -1;
    } catch (IllegalStateException e) {
      LandaLiaLog.error(TAG + "QueryOutputBuffer IllegalStateException: " + e.toString() + "stack" + LandaLiaUtil.getStackTraceString(e));
      mOutputRunning = false;
      mDecodeValid = false;
      onDecodedError();
      ret = -1;
    } catch (Exception e) {
      LandaLiaLog.error(TAG + "QueryOutputBuffer error " + e.toString() + "stack" + LandaLiaUtil.getStackTraceString(e));
      mRunning = false;
      mDecodeValid = false;
      onDecodedError();
      ret = -1;
    }
    return ret;
  }

  /**
   * Runs onDecodedInvoke on the handler thread without waiting, returning -1 if the decoder thread
   * was never created.
   */
  public int Invoke() {
    if (handler_ == null) return -1;
    handler_.post(new Runnable() {
      public void run() {
        onDecodedInvoke();
      }
    });
    return 0;
  }

  /**
   * The output thread is joined first so nothing dequeues during stop; the codec is then stopped
   * and released under codecLockObj_, so a queued DecodeQuery sees null and returns.
   */
  public void UninitDecoder() {
    LandaLiaLog.info(TAG + "codec UninitDecoder enter");
    stopOutput();
    if (mMediaCodec != null) {
      synchronized (codecLockObj_) {
        try {
          LandaLiaLog.info(TAG + "stop mMediaCodec ");
          mMediaCodec.stop();
          LandaLiaLog.info(TAG + "release mMediaCodec ");
          mMediaCodec.release();
        } catch (Exception e) {
          LandaLiaLog.error(TAG + "stop failed " + e.getMessage());
        }
        mMediaCodec = null;
      }
      mInited = false;
    }
    if (mSurface != null) {
      LandaLiaLog.info(TAG + "release Surface ");
      mSurface.release();
      mSurface = null;
    }
    if (thread_ != null) {
      try {
        // The texture is released on the thread that created it, before that thread's looper is
        // quit and joined.
        CallProxy(NativeVideoDecoder.class.getMethod("CleanupSurfaceTexture"));
      } catch (Exception e) {}
      thread_.quit();
      try {
        thread_.join();
      } catch (Exception e) {
      }
      thread_ = null;
    }
    LandaLiaLog.info(TAG + "codec UninitDecoder leave");
  }

  /* DECODER SURFACE */
  public void CleanupSurfaceTexture() {
    // Runs on the handler thread through CallProxy; onDecodedFinit is called even when no texture
    // exists.
    LandaLiaLog.info(TAG + "CleanupSurfaceTexture");
    if (surfaceTexture_ != null) {
      surfaceTexture_.setOnFrameAvailableListener(null);
      surfaceTexture_.release();
      surfaceTexture_ = null;
    }
    onDecodedFinit();
  }

  /**
   * Runs on the handler thread through CallProxy; native code supplies the texture name that the
   * SurfaceTexture wraps.
   */
  public void InitSurfaceTexture() {
    LandaLiaLog.info(TAG + "InitSurfaceTexture");
    surface_texture_id_ = onDecodedInit();
    surfaceTexture_ = new SurfaceTexture(surface_texture_id_);
  }

  /**
   * Delivered on the handler thread; RenderQuery runs even after decoding became invalid, and only
   * the error is logged.
   */
  @Override
  public void onFrameAvailable(SurfaceTexture s) {
    if (!mDecodeValid) {
      LandaLiaLog.error(TAG + "onFrameAvailable mDecodeValid" + mDecodeValid);
    }
    RenderQuery.run();
  }


  /**
   * Counts calls and logs the rate once more than 1000 ms have passed, then restarts the window:
   * 61 calls over 1017 ms log about 59.98 fps.
   */
  public void dumpFps() {
    fps_ += 1;
    long now = new Date().getTime();
    long timeElapsed = now - start_time_;
    if ((now - start_time_) > 1000) {
      LandaLiaLog.info(TAG + "MediaCodecVideoDecoder, fps="
              + fps_ * 1000.0f / timeElapsed);
      fps_ = 0;
      start_time_ = now;
    }
  }

  /**
   * Callbacks into the native side, which receive the decoder's texture, frames and errors.
   */
  public native void onDecodedInvoke();
  public native int onDecodedInit();
  public native void onDecodedFinit();
  public native int onDecodedTextureLock();
  public native void onDecodedTextureUnlock();
  public native void onDecodedTexture(
      int target, float[] mat, int width, int height, int width_stride, int height_lines, long timestamp, int flags, int seiType);
  public native void onDecodedFrame(
      Object buf, int offset, int width, int height, int width_stride, int height_lines, long timestamp, int flags, int seiType);
  public native void onDecodedError();
  public static native void InitJni();

  /**
   * Gives a readable label for logging; values not listed give "UNKNOWN".
   */
  private static String colorFormatName(int x) {
    switch(x) {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411Planar: return "COLOR_FormatYUV411Planar";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV411PackedPlanar: return "COLOR_FormatYUV411PackedPlanar";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: return "COLOR_FormatYUV420Planar (I420)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar: return "COLOR_FormatYUV420PackedPlanar (YV12)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: return "COLOR_FormatYUV420SemiPlanar (NV12)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar: return "COLOR_FormatYUV420PackedSemiPlanar (NV21)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible: return "COLOR_FormatYUV420Flexible";
      case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar: return "QCOM_YUV420SemiPlanar";
      case 2141391873: return "QCOM_YVU420PackedSemiPlanar32m4ka";
      case 2141391874: return "QCOM_YUV420PackedSemiPlanar16m2ka";
      case 2141391875: return "QCOM_YUV420PackedSemiPlanar64x32Tile2m8ka";
      case 2141391876: return "QCOM_YUV420PackedSemiPlanar32m";
      case 2141391877: return "QCOM_YUV420PackedSemiPlanar32mMultiView";
      case 2141391878: return "QCOM_YCbCr_420_SP_VENUS_UBWC";

      default: return "UNKNOWN";
    }
  }

  /**
   * Sets the BT.709 bit when the standard is BT.709 or the range is full; nothing clears it once
   * set.
   */
  public void updateBtMask() {
    if (color_standard_ == MediaFormat.COLOR_STANDARD_BT709 || color_range_ == MediaFormat.COLOR_RANGE_FULL ) {
      color_bt_mask_ = MASK_COLOR_BT_709;
      LandaLiaLog.info(TAG + " COLOR_STANDARD_BT709 or COLOR_RANGE_FULL");
    }
  }

  /**
   * The argument is the pts in us; the delay is the current wall time in ms minus it, which is
   * meaningful only if the sender filled the pts with a millisecond clock.
   */
  private void updateFrameDelayInfo(long presentationTimeUs) {
    // Works only while the pts still has a map entry, so a call after QueryOutputBuffer removed it
    // returns early.
    FrameInfo frameInfo = pretsSeiTypeMap.get(presentationTimeUs);
        if (frameInfo == null) return;
    long currentTime = System.currentTimeMillis();
    if (mIsOnlyDelayPts) {
      if (frameInfo.obj == DELAY_SEI) {
        printSeiInfo(TAG + "QueryOutputBuffer seiFrameCount=" + seiFrameCount + ", seiMediaCodec queue delay=" + (currentTime - presentationTimeUs) + " ,presentationTimeUs=" + presentationTimeUs);
        decoderQueueTime = currentTime - presentationTimeUs;
        //解码帧开始延迟处计算解码延迟
        seiFrameCount = -1;
      }
    } else {
      decoderQueueTime = currentTime - presentationTimeUs;
      printSeiInfo(TAG + "QueryOutputBuffer allPts seiMediaCodec queue delay=" + decoderQueueTime + " ,presentationTimeUs=" + presentationTimeUs);
    }
    printSeiInfo(TAG + "QueryOutputBuffer decode queuetime =" + decoderQueueTime + " ,presentationTimeUs=" + presentationTimeUs);
  }

  /**
   * Reads visible size, buffer layout and color info from the codec's current output format; a
   * missing key leaves the fields that follow it in the same try block unchanged.
   */
  private void updateOutputFormat()  {
    MediaFormat o_fmt = mMediaCodec.getOutputFormat();
    LandaLiaLog.info(TAG + "VideoDecoder: updateOutputFormat  fmt:" + o_fmt);
    try {
      // Crop values are inclusive, so crop-right 1919 gives width 1920.
      width_ = o_fmt.getInteger("crop-right") + 1;
      height_ = o_fmt.getInteger("crop-bottom") + 1;
      if (!mSurfaceMode_) {
        width_stride_ = o_fmt.getInteger("width");
        height_lines_ = o_fmt.getInteger("height");
      } else {
        width_stride_ = width_;
        height_lines_ = height_;
        //for hisi
        width_ = o_fmt.getInteger("vendor.hisi-ext-video-dec-avc.video-scene-for-cloud-pc-display-width");
        height_ = o_fmt.getInteger("vendor.hisi-ext-video-dec-avc.video-scene-for-cloud-pc-display-height");
        Log.d(TAG, "VideoDecoder: maybe hisi 980 ");
        width_stride_ = o_fmt.getInteger("width");
        height_lines_ = o_fmt.getInteger("height");

      }

    } catch (Exception e) {
    }
    try {
      color_range_ = o_fmt.getInteger("color-range");
      LandaLiaLog.info(TAG + "VideoDecoder: color_range=" + color_range_);
      color_standard_ = o_fmt.getInteger("color-standard");
      LandaLiaLog.info(TAG + "VideoDecoder: color_standard=" + color_standard_);
    } catch (Exception e) {
    }
    // Runs after the color fields are read, even if reading them failed.
    updateBtMask();
    try {
      color_format_ = o_fmt.getInteger(MediaFormat.KEY_COLOR_FORMAT);
      LandaLiaLog.info(TAG + "VideoDecoder: color_format_=" + color_format_);
    } catch (Exception e) {
    }

  }

  /**
   * Loops QueryOutputBuffer only in surface mode and stops once mOutputRunning or mDecodeValid is
   * cleared; in buffer mode it exits at once.
   */
  private Thread createOutputThread() {
    return new Thread() {
      @Override
      public void run() {
        LandaLiaLog.info(TAG + " enter OutputThread");
        while (mOutputRunning && mSurfaceMode_ && mDecodeValid) {
          QueryOutputBuffer();
        }
        LandaLiaLog.info(TAG + " leave OutputThread");
      }
    };
  }

  /**
   * Starts a new output thread each call; stopOutput must run first so only one thread drains the
   * codec.
   */
  public void startOutput() {
    LandaLiaLog.info(TAG + "startOutput");
    if (mLowLatencyMode) {
      mOutputRunning = true;
      mOutputThread = createOutputThread();
      mOutputThread.start();
    }
  }

  /**
   * Clears the run flag and joins, so the thread is gone when this returns; its dequeue waits at
   * most 100 ms per turn.
   */
  public void stopOutput() {
    LandaLiaLog.info(TAG + "stopOutput");
    if (mOutputThread != null) {
      mOutputRunning = false;
      try {
        mOutputThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      mOutputThread = null;
    }
  }

  // SEI debug output is disabled
  private void printSeiInfo(String info) {
  }

}
