/*
 * Wraps the legacy Android Camera API and feeds captured video to native code, running all camera
 * control on one dedicated Looper thread. Each public call posts a command code to that thread's
 * Handler and, for every code except the filter one, blocks on handleLock until the handler has
 * run the command and called notify. Frames take one of two paths chosen at construction: NV21
 * byte buffers through CameraDataCallback into the native onPreviewFrame, or a SurfaceTexture on a
 * native texture id whose frames reach onFrameAvailable and then onPreviewTexture. start must come
 * first, since it creates the thread and opens the camera; run then starts the preview, pause
 * stops it, and stop releases the camera and ends the thread. A static auto-exposure and
 * white-balance lock flag is shared by all instances and applied lazily from the buffer frame
 * callback.
 */
package com.landalia.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.landalia.sdk.permissioneverywhere.PermissionCheckUtils;
import com.tencent.qmethod.pandoraex.monitor.CameraMonitor;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The camera is never registered with this object as its preview callback; buffer frames arrive
 * through mCameraDataCallback, which forwards to the native onPreviewFrame declared here after its
 * own checks, and camera errors go to the errorCallback field.
 */
@SuppressLint("NewApi")
public class NativeVideoCapture implements Camera.PreviewCallback, Camera.ErrorCallback, SurfaceTexture.OnFrameAvailableListener {
    protected static final String TAG = "NativeVideoCapture";

    /**
     * Both locks are static, so every instance shares them; objectLock is used only for the
     * handshake that waits until the camera thread has created m_handler.
     */
    public static Object objectLock = new Object();
    /**
     * Guards each command round trip: a caller holds it from sending the message until wait()
     * releases it, and the handler must take it to notify, so the notify cannot fire before the
     * caller is waiting.
     */
    public static Object handleLock = new Object();

    /**
     * 4x4 texture transform matrix, refilled by getTransformMatrix on each surface-mode frame and
     * passed to onPreviewTexture.
     */
    public float[] sCameraMatrix = new float[16];

    public static native void InitJni();

    /**
     * Returns the texture id that procStart wraps in a new SurfaceTexture in surface mode.
     */
    public native int onCaptureStart();

    /**
     * Reports the chosen camera size, the combined rotation and the mirror flag to native code;
     * fixPreviewSize calls it and so does the rotate command.
     */
    public native int onCaptureSize(int width, int height, int rotate, boolean mirror);

    @Override
    public native void onError(int error, Camera arg1);

    @Override
    public native void onPreviewFrame(byte[] arg0, Camera arg1);

    public native void onCaptureStop();

    public native int onCaptureTextureLock();

    public native void onCaptureTextureUnlock();

    public native void onPreviewTexture(int texId, Camera arg1, float[] matrix);

    /**
     * Gets the requested preview size, that size rounded up to multiples of 32, the NV21 format
     * and the camera facing.
     */
    public native void onSetPreviewSize(int width, int height, int cropW, int cropH, int format, int facing);

    private SurfaceTexture surfaceTexture_;
    private int surface_texture_id_;
    private long mCapback;
    private Camera mCamera = null;
    private int mCaptureFps = 30;
    /**
     * Capture size is the size the camera actually delivers, chosen by fixPreviewSize; the preview
     * fields below hold the size the caller asked for.
     */
    private int mCaptureWidth = 640;
    private int mCaptureHeight = 480;
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;
    /**
     * mRotate is the caller's rotation; mActualRotate combines it with the sensor orientation in
     * updateActualRoate.
     */
    private int mRotate, mActualRotate;
    private int mFrameNums = 0;
    /**
     * Stays -1 until procStart stores the opened camera's index, which updateActualRoate passes to
     * getCameraInfo.
     */
    private int mCameraIndex = -1;
    /**
     * Filled by updateActualRoate; start later reads its facing field.
     */
    private Camera.CameraInfo m_camInfo = new Camera.CameraInfo();
    private boolean mMirror = false;
    /**
     * True selects the texture path (onFrameAvailable); false selects the buffer callback path
     * registered in runImpl.
     */
    private boolean mSurfaceMode;

    /**
     * add for 3AMode lock,
     * when m3AModeAutoLast != m3AModeAuto,camera will lock 3A according m3AModeAuto
     */
    private static boolean m3AModeAutoLast = false;
    /**
     * Static, so a lock requested through one instance applies to whichever camera next delivers a
     * frame through set3AModeLock.
     */
    private static boolean m3AModeAuto = false;

    /**
     * Only records the wish; the camera parameters change when set3AModeLock next runs, which in
     * the shown flow happens on the next buffer-mode preview frame.
     */
    public static void set3AModeLockStatic(boolean bLock) {
        m3AModeAuto = bLock;
        Log.i(TAG, "[set3AModeLockStatic] m3AModeAuto:" + m3AModeAuto + " lock:" + bLock);
    }

    /**
     * procStart calls this right after opening a camera, so a lock requested before start is
     * dropped and the new camera begins with no pending change.
     */
    public static void reset3AModeState() {
        m3AModeAutoLast = false;
        m3AModeAuto = false;
        Log.i(TAG, "[reset3AModeState] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto);
    }

    /**
     * Stores the native handle, fixes the frame path for the object's lifetime and resolves the
     * reflective preview-callback method once.
     */
    public NativeVideoCapture(long capback) {
        LandaLiaLog.debug("CloudVideoCapture:" + capback);
        mCapback = capback;

        mSurfaceMode = LandaLiaFactory.isHardwareEncoderSurfaceMode();

        initForPCWB();

    }

    /**
     * Written by procStart on the camera thread and read by start only after the handleLock wait
     * returns.
     */
    private boolean m_resultTmp = false;
    private Thread m_procThread;
    /**
     * Null before start and after stop; pause, run, setRotate, setVideoFilter and stop test it to
     * tell whether the camera thread is live.
     */
    private Handler m_handler;
    private Looper m_looper;


    /**
     * Returns -3 when the camera permission is missing, -1 when procStart fails, and 0 on success.
     * It creates a new Looper thread on each call and blocks twice, first until the handler exists
     * and then until the start command is done. It does not start the preview; run must follow.
     */
    @SuppressLint("HandlerLeak")
    public int start(final SurfaceTexture surfaceTexture, final int nIndex, final int nWidth, final int nHeight, final int nFps, final int nRotate, final boolean bMirror) {

        if (!checkPermission()) {
            LandaLiaLog.error("[CloudVideoCapture] CAMERA permission failed");
            // The native side receives value 2 on denial and, below, value 3 on grant, through the
            // same message type.
            JniMsgManager.instence().msgToJni(new JniMsgManager.JniMsg(JniMsgManager.JniMsg.Downward_Msg_Video_DevicePrivacyUpdate, JniMsgManager.JniMsg.JniMsgObjType_I32, 2));
            return -3;
        }

        JniMsgManager.instence().msgToJni(new JniMsgManager.JniMsg(JniMsgManager.JniMsg.Downward_Msg_Video_DevicePrivacyUpdate, JniMsgManager.JniMsg.JniMsgObjType_I32, 3));
        LandaLiaLog.debug("[CloudVideoCapture] CAMERA permission granted");

        m_procThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                m_looper = Looper.myLooper();
                // start holds objectLock while it starts this thread and gives the lock up only
                // inside wait(), so this block runs only after start is waiting and its notify
                // cannot be missed.
                synchronized (objectLock) {
                    m_handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            int what = msg.what;
                            // Codes at or above CAM_SET_FILTERT (200) and codes at or below 0
                            // return before the notify at the end, so no caller may wait on them;
                            // codes 1 to 199, handled or not, fall through to the notify.
                            if (what >= CAM_CONTROL_CMD.CAM_SET_FILTERT.code) {
                                handleAsyncMessage(msg);
                                return;
                            } else if (what <= 0) {
                                super.handleMessage(msg);
                                return;
                            } else if (what == CAM_CONTROL_CMD.CAM_RUN.code) {
                                runImpl();
                            } else if (what == CAM_CONTROL_CMD.CAM_START.code)
                                m_resultTmp = procStart(surfaceTexture, nIndex, nWidth, nHeight, nFps, nRotate, bMirror);
                            else if (what == CAM_CONTROL_CMD.CAM_STOP.code) {
                                procStop();
                            } else if (what == CAM_CONTROL_CMD.CAM_PAUSE.code) {
                                pauseImpl();
                            } else if (what == CAM_CONTROL_CMD.CAM_SET_ROTATE.code) {
                                // While the flag is set, CameraDataCallback hands each frame
                                // buffer straight back to the camera, so native code gets no
                                // frames while rotation and size are being resent.
                                mCameraDataCallback.rotationSetting.set(true);
                                updateActualRoate();
                                onCaptureSize(mCaptureWidth, mCaptureHeight, mActualRotate, mMirror);
                                mCameraDataCallback.rotationSetting.set(false);
                            }
                            // Wakes the caller blocked in start, stop, pause, run or setRotate.
                            synchronized (handleLock) {
                                handleLock.notify();
                            }
                        }
                    };
                    objectLock.notify();
                }//end synchronized(objectLock)
                Looper.loop();
            }
        };

        // Wait for the camera thread to create m_handler; it is assigned under objectLock before
        // the notify, so it is visible after wait returns.
        synchronized (objectLock) {
            m_procThread.start();
            try {
                objectLock.wait();
            } catch (Exception e) {
            }
        }// end synchronized

        synchronized (handleLock) {
            m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_START.code);
            try {
                handleLock.wait();
            } catch (Exception e) {
            }
        }

        // Rounds each side up to a multiple of 32 by adding 31 and clearing the low five bits, for
        // example 640 stays 640 and 360 becomes 384.
        final int previewW = (mPreviewWidth + 31) & 0xffffffe0;
        final int previewH = (mPreviewHeight + 31) & 0xffffffe0;

        // Sent before m_resultTmp is checked, so native code receives sizes even when start fails;
        // facing comes from the getCameraInfo call made during procStart.
        onSetPreviewSize(mPreviewWidth, mPreviewHeight, previewW, previewH, ImageFormat.NV21, m_camInfo.facing);

        if (!m_resultTmp)
            return -1;
        return 0;
    }

    private void handleAsyncMessage(Message msg) {
        int iMsg = msg.what;
    }

    /**
     * Runs on the camera thread. It rejects any index other than the back and front facing
     * constants (0 and 1), and it rejects a call while a camera is already open, for example index
     * 2 or a second start without a stop.
     */
    private boolean procStart(SurfaceTexture surfaceTexture, int nIndex, int nWidth, int nHeight, int nFps, int nRotate, boolean bMirror) {
        LandaLiaLog.info("[CloudVideoCapture]  enter procStart width:" + nWidth + " height:" + nHeight + " fps:" + nFps + "startCam nIndex=" + nIndex + " rotate=" + nRotate + "threadid" + Thread.currentThread().getId());
        if (nIndex != Camera.CameraInfo.CAMERA_FACING_BACK && nIndex != Camera.CameraInfo.CAMERA_FACING_FRONT || mCamera != null) {
            LandaLiaLog.error("[CloudVideoCapture] startCam reopened");
            return false;
        }

        // In surface mode the caller's texture is replaced by one built on a native texture id,
        // and frames are signalled through onFrameAvailable instead of byte buffers.
        if (mSurfaceMode) {
            surface_texture_id_ = onCaptureStart();
            surfaceTexture = new SurfaceTexture(surface_texture_id_);
            surfaceTexture.setOnFrameAvailableListener(this);
            surfaceTexture_ = surfaceTexture;
        }

        // Stored before the camera opens because updateActualRoate, fixPreviewSize and setupCamera
        // read these fields.
        mRotate = nRotate;
        mMirror = bMirror;
        mCameraIndex = nIndex;
        mPreviewWidth = nWidth;
        mPreviewHeight = nHeight;
        mCaptureFps = nFps;
        try {
            // Rotation is computed before the size is chosen because fixPreviewSize reports
            // mActualRotate to native code, and the size is chosen before setupCamera, which
            // applies mCaptureWidth and mCaptureHeight.
            mCamera = CameraMonitor.open(nIndex);
            reset3AModeState();
            updateActualRoate();
            setupPreviewSize(nWidth, nHeight);
            mCamera.setErrorCallback(errorCallback);
            mCamera.setPreviewTexture(surfaceTexture);
            setupCamera();
        } catch (Exception e) {
            // Releasing and clearing mCamera on failure lets a later procStart pass the reopen
            // check.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            LandaLiaLog.error("[CloudVideoCapture] open exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    private boolean checkPermission() {
        // One specific device model string takes a vendor-specific permission check; every other
        // device checks the CAMERA permission.
        if (BuildInfo.getDeviceModel().equals("vivo X9i")) {
            return PermissionCheckUtils.checkVivoCameraPermission();
        }
        return PermissionCheckUtils.checkPermission(Manifest.permission.CAMERA);
    }

    /**
     * Stays null if the lookup fails; the invoke calls below then throw, and the exception is
     * caught and logged.
     */
    private Method mPCWB;

    private void initForPCWB() {
        try {
            Class<?> camClass = Class.forName("android.hardware.Camera");
            mPCWB = camClass.getMethod("setPreviewCallbackWithBuffer", Camera.PreviewCallback.class);
        } catch (Exception e) {
            LandaLiaLog.error("NativeVideoCapture Problem setting up for setPreviewCallbackWithBuffer: " + e.toString());
        }
    }

    /**
     * In buffer mode the camera fills only buffers queued through addCallbackBuffer, so frames
     * stop when nothing keeps supplying buffers.
     */
    private void setPreviewCallbackWithBuffer(){
        try {
            mPCWB.invoke(mCamera,
                    mCameraDataCallback);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void clearPreviewCallbackWithBuffer() {
        try {
            // The cast makes the varargs invoke pass a single null argument instead of treating
            // null as the whole argument array.
            mPCWB.invoke(mCamera,
                    (Object) null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Callbacks and preview targets are detached before release. surfaceTexture_ is set only in
     * surface mode, so only that mode releases the texture and calls onCaptureStop.
     */
    private void procStop() {
        LandaLiaLog.debug("[CloudVideoCapture]  procStop");
        try {
            if (mCamera != null) {
                mCamera.setErrorCallback(null);
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
                mCamera.setPreviewTexture(null);
                mCamera.release();
                mCamera = null;
            }

            if (surfaceTexture_ != null) {
                surfaceTexture_.setOnFrameAvailableListener(null);
                surfaceTexture_.release();
                surfaceTexture_ = null;

                onCaptureStop();
            }

            mRotate = 0;
            mActualRotate = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if start never ran. After the stop command completes, m_handler is cleared so
     * later pause, run and setRotate calls do nothing; the looper is then quit and the thread
     * joined.
     */
    public void stop() {
        LandaLiaLog.debug("[CloudVideoCapture]  stop");
        try {
            synchronized (handleLock) {
                if (m_handler == null)
                    return;
                else {
                    try {
                        m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_STOP.code);
                        handleLock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    m_handler = null;
                }

            }// end synchronized
            // A copy is kept because m_procThread is cleared before the join.
            Thread tmpThread = m_procThread;
            m_looper.quit();
            m_procThread = null;
            tmpThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The unlock in finally runs even if updateTexImage throws; onPreviewTexture is still called
     * afterwards, then with the matrix left from the previous frame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            onCaptureTextureLock();
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(sCameraMatrix);
        } catch (Exception e) {

        } finally {
            onCaptureTextureUnlock();
        }

        onPreviewTexture(surface_texture_id_, mCamera, sCameraMatrix);
    }

    /**
     * Returns false only when not started; true means the camera thread processed the pause,
     * whatever pauseImpl returned.
     */
    public boolean pause() {
        synchronized (handleLock) {
            if (m_handler != null) {
                m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_PAUSE.code);
                try {
                    handleLock.wait();
                } catch (Exception e) {
                }
            } else {//m_handler
                return false;
            }
        }// end synchronized
        return true;
    }

    /**
     * Like pause, it reports only that the command ran; a false from runImpl, for example when no
     * camera is open, is not passed back.
     */
    public boolean run() {
        synchronized (handleLock) {
            if (m_procThread != null && m_handler != null) {
                m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_RUN.code);
                try {
                    handleLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//m_handler
                return false;
            }
        }// end synchronized
        return true;
    }

    /**
     * The buffer callback is registered after startPreview; a null mCamera throws, and that is
     * caught and turned into false.
     */
    public boolean runImpl() {
        try {
            LandaLiaLog.debug("[CloudVideoCapture]  run");
            mCamera.startPreview();
            if (!mSurfaceMode)
                setPreviewCallbackWithBuffer();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The callback is cleared before stopPreview, so no further buffer frames reach native code
     * once the preview is paused.
     */
    public boolean pauseImpl() {

        try {
            if (mCamera != null) {
                LandaLiaLog.debug("[CloudVideoCapture]  pause");
                clearPreviewCallbackWithBuffer();
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Queues a buffer for the camera to fill in buffer mode; does nothing while no camera is open.
     */
    public void addCallbackBuffer(byte[] buffer) {
        try {
            if (mCamera != null) {
                mCamera.addCallbackBuffer(buffer);
            }
        } catch (Exception e) {
            LandaLiaLog.error("[CloudVideoCapture] invoking addCallbackBuffer failed: " + e.toString());
        }
    }

    /**
     * Without a running handler only mRotate changes, and a later procStart overwrites it with its
     * own rotation argument.
     */
    public void setRotate(int rotate) {
        LandaLiaLog.debug("[CloudVideoCapture]  setRotate:" + rotate);
        mRotate = rotate;

        Message msg = new Message();
        msg.what = CAM_CONTROL_CMD.CAM_SET_ROTATE.code;
        msg.arg1 = rotate;

        synchronized (handleLock) {
            if (m_handler != null) {
                m_handler.sendMessage(msg);
                try {
                    handleLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Front camera: (orientation + rotate) % 360, for example 270 and 90 give 0. Back camera:
     * (orientation - rotate + 360) % 360, for example 90 and 270 give 180; the added 360 keeps the
     * result non-negative. If getCameraInfo throws, mActualRotate keeps its old value.
     */
    public void updateActualRoate() {
        try {
            Camera.getCameraInfo(mCameraIndex, m_camInfo);
            if (m_camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                mActualRotate = (m_camInfo.orientation + mRotate) % 360;
            else
                mActualRotate = (m_camInfo.orientation - mRotate + 360) % 360;
        } catch (Exception e) {
            LandaLiaLog.error("[CloudVideoCapture] getCameraInfo exception");
            e.printStackTrace();
        }
        LandaLiaLog.info("[CloudVideoCapture] orientation=" + m_camInfo.orientation + ",mRotate=" + mRotate + ",actualRotate=" + mActualRotate);
    }

    /**
     * The object registered as the buffer callback; it filters frames and forwards the rest to the
     * outer native onPreviewFrame.
     */
    public class CameraDataCallback implements Camera.PreviewCallback {
        private byte[] rBuffer = null;
        /**
         * Set and cleared on the camera control thread and read on the frame callback thread,
         * hence the atomic.
         */
        private AtomicBoolean rotationSetting = new AtomicBoolean(false);

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                LandaLiaLog.error("[CloudVideoCapture] camera output null");
                return;
            }

            try {
                if (rotationSetting.get()) {
                    // The dropped frame's buffer goes back to the camera so the pool of queued
                    // buffers does not shrink during a rotation change.
                    camera.addCallbackBuffer(data);
                    Log.v(TAG, "onPreviewFrame rotationSetting.get ");
                    return;
                }
                // Pending lock changes are applied on the frame callback thread just before the
                // frame goes to native code.
                set3AModeLock(camera);
                NativeVideoCapture.this.onPreviewFrame(data, camera);

            } catch (Exception e) {
                Log.e(TAG, "onPreviewFrame .Exception");
                e.printStackTrace();
            }
        }

    }

    /**
     * procStart registers this in place of the outer class's native onError, so camera errors
     * reach only this empty handler.
     */
    private Camera.ErrorCallback errorCallback = new Camera.ErrorCallback() {

        @Override
        public void onError(int error, Camera arg1) {
        }
    };

    private final CameraDataCallback mCameraDataCallback = new CameraDataCallback();

    /**
     * Expects width to be the longer side. It skips sizes with a smaller area than requested. When
     * the aspect ratio (rounded to three decimals) differs, it checks that a crop to the requested
     * ratio fits, otherwise it skips the size. A size is taken only if its area difference is
     * strictly smaller and its cropped-width difference no larger than the best so far. If nothing
     * qualifies, the first listed size is kept.
     */
    private void fixPreviewSize(Camera.Parameters param, int width, int height) throws Exception {
        LandaLiaLog.debug("[CloudVideoCapture] request camera size : " + width + "x" + height);

        List<Camera.Size> list = param.getSupportedPreviewSizes();
        Camera.Size finalSize = list.get(0);
        int reqSizel = width * height;

        int miniSubWidth = Integer.MAX_VALUE;
        int finalSizeScale = Integer.MAX_VALUE;

        for (Camera.Size size : list) {
            Log.i(TAG, "[CloudVideoCapture] Supported preview size: " + size.width + "x" + size.height);
            float previewAppect = Math.round((float) size.width / (float) size.height * 1000) / 1000.0f;
            float reqAppect = Math.round((float) width / (float) height * 1000) / 1000.0f;

            int previewWidth;
            int previewHeight;
            previewWidth = size.width;
            previewHeight = size.height;

            if ((previewWidth * previewHeight) < reqSizel) {
                continue;
            }
            // Example for a 640x360 request: 640x480 fails the width crop (480 x 1.778 = 853 >
            // 640) but passes the height crop, since 640 / 1.778 gives 359 and 640 >= 640, so the
            // cropped width difference is 0 and the area difference is 76800.
            if (previewAppect != reqAppect) {
                int w1, h1;
                w1 = (int) ((float) previewHeight * reqAppect);
                h1 = (int) ((float) previewWidth / reqAppect);
                if (w1 <= previewWidth && previewHeight >= height) {
                    previewWidth = w1;
                } else if (h1 <= previewHeight && previewWidth >= width) {
                    previewHeight = h1;
                } else {
                    continue;
                }
            }

            // The cropped width is used only for this difference and the log; the chosen capture
            // size stays the full camera size.
            int subWidth = Math.abs(previewWidth - width);//预览宽度差
            int sizeScale = Math.abs(size.width * size.height - reqSizel);//大小差

            // List order matters: if 640x480 is seen first, a later 1280x720 (area difference
            // 691200) is rejected even though its aspect ratio matches exactly.
            if (sizeScale < finalSizeScale && subWidth <= miniSubWidth) {
                Log.i(TAG, "Crop size:" + previewWidth + "x" + previewHeight);
                finalSize = size;
                miniSubWidth = subWidth;
                finalSizeScale = sizeScale;
            }

        }

        mCaptureWidth = finalSize.width;
        mCaptureHeight = finalSize.height;

        onCaptureSize(mCaptureWidth, mCaptureHeight, mActualRotate, mMirror);

        LandaLiaLog.debug("[CloudVideoCapture] capture size: " + finalSize.width + "x" + finalSize.height + "preview size:" + mPreviewWidth + "x" + mPreviewHeight);
    }

    /**
     * Swaps a portrait request so the longer side is matched as width, for example 360x640 is
     * searched as 640x360.
     */
    private void setupPreviewSize(int width, int height) throws Exception {
        Camera.Parameters params = mCamera.getParameters();
        if (width >= height) {
            fixPreviewSize(params, width, height);
        } else {
            fixPreviewSize(params, height, width);
        }
    }

    /**
     * Picks continuous-video focus when it is listed, asks for mCaptureFps only when it differs
     * from the current rate and is not negative, and applies everything in one setParameters call.
     */
    private void setupCamera() throws IOException {
        Camera.Parameters params = mCamera.getParameters();
        LandaLiaLog.debug("[CloudVideoCapture] ExposureCompensation: " + params.getMinExposureCompensation() + "<-->" + params.getMaxExposureCompensation());
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        for (int index = 0; index < supportedFocusModes.size(); index++) {
            String focusMode = supportedFocusModes.get(index);
            LandaLiaLog.debug("SupportedFocusModes: " + focusMode);
            if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }

        int[] arrFps = new int[2];
        params.getPreviewFpsRange(arrFps);
        int curfps = params.getPreviewFrameRate();

        LandaLiaLog.info("[setupCamera] curfps:" + curfps + "target mCaptureFps:" + mCaptureFps + " min.arrFps[0]" + arrFps[0] + " max.arrFps[1]:" + arrFps[1]);
        if (curfps != mCaptureFps && mCaptureFps >= 0)
            params.setPreviewFrameRate(mCaptureFps);

        /* 设置摄像头预览分辨率 */
        params.setPreviewSize(mCaptureWidth, mCaptureHeight);
        mCamera.setParameters(params);

    }

    /**
     * Does nothing unless the wanted lock differs from the last applied one. White balance and
     * exposure locks are set only where supported. m3AModeAutoLast is updated only after
     * setParameters succeeds, so a failure is retried on the next frame.
     */
    public void set3AModeLock(Camera camera) {
        try {
            if (m3AModeAutoLast != m3AModeAuto) {
                Log.i(TAG, "[set3AModeLock] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto + " camera:" + camera);
                if (camera != null) {
                    Log.i(TAG, "[set3AModeLock] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto);
                    Camera.Parameters params = camera.getParameters();
                    boolean WBISupport = params.isAutoWhiteBalanceLockSupported();
                    if (WBISupport) {
                        Log.i(TAG, "[set3AModeLock setAutoWhiteBalanceLock ] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto + " camera:" + camera);
                        params.setAutoWhiteBalanceLock(m3AModeAuto);
                    } else {
                        Log.i(TAG, "[WhiteBalanceLock unSupported lock] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto + " camera:" + camera);
                    }
                    boolean EISupport = params.isAutoExposureLockSupported();
                    if (EISupport) {
                        Log.i(TAG, "[set3AModeLock setAutoExposureLock ] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto + " camera:" + camera);
                        params.setAutoExposureLock(m3AModeAuto);
                    } else {
                        Log.i(TAG, "[set3AModeLock  unExposureLockSupported ] m3AModeAutoLast:" + m3AModeAutoLast + " m3AModeAuto:" + m3AModeAuto + " camera:" + camera);
                    }
                    // Locking also fixes the focus where the camera supports it, and unlocking
                    // switches to auto focus instead of going back to the continuous-video mode
                    // chosen in setupCamera.
                    if (m3AModeAuto) {
                        List<String> focusModes = params.getSupportedFocusModes();
                        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED))
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    } else
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    m3AModeAutoLast = m3AModeAuto;
                } else {
                    LandaLiaLog.error("[NativeVideoCapture] invoking set3AMode mCamera null");
                }
            }
        } catch (Exception e) {
            LandaLiaLog.error("[NativeVideoCapture] invoking set3AMode failed: " + e.toString());
        }

    }

    /**
     * Static count of cameras on the device, usable before any instance is started.
     */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Posts without waiting, because codes at or above CAM_SET_FILTERT return from the handler
     * before the notify, and a wait here would block.
     */
    public void setVideoFilter(int value){
        LandaLiaLog.debug("[CloudVideoCapture]  setVideoFilter:" + value);

          Message msg = new Message();
          msg.what = CAM_CONTROL_CMD.CAM_SET_FILTERT.code;
          msg.arg1 = value;

          synchronized (handleLock) {
              if (m_handler != null) {
                  m_handler.sendMessage(msg);
              }
          }
    }

    /* message define */
    public static enum CAM_CONTROL_CMD {
        /**
         * 100 to 104 are synchronous commands that end in a notify; 200 and above take the path
         * that skips the notify, so any new code must keep to the handler's range checks.
         */
        CAM_START(100),
        CAM_STOP(101),
        CAM_RUN(102),
        CAM_PAUSE(103),
        CAM_SET_ROTATE(104),
        CAM_SET_FILTERT(200);

        final int code;

        CAM_CONTROL_CMD(int code) {
            this.code = code;
        }
    }
}
