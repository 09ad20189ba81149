/*
 * Tracks which way the default display is rotated and reports changes to one
 * ScreenDirectionChangedListener as a (screen orientation, degrees) pair. Rotation is re-read from
 * the display on four triggers: configuration changes, display-changed events delivered on the
 * main looper, screen turning back on, and debounced orientation-sensor readings. Each trigger
 * ends in updateDirection, which notifies only when the rotation differs from the last stored one
 * and the screen is not off. The constructor registers all callbacks and release unregisters them.
 * When no listener is set, the getters query the system directly instead of returning cached
 * fields.
 */
package com.landalia.sdk;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import app.task.ExceptionMessageBuilder;

import com.tencent.qmethod.pandoraex.monitor.F_2;

public class LandaLiaOrientationEventListener extends OrientationEventListener {
    private static final String TAG = "OrientationEvent";

    /**
     * Counts consecutive sensor readings that disagree with mDegrees; the count is shared by all
     * four angle bands and is not cleared when a reading moves from one disagreeing band to
     * another.
     */
    private int mStay = 0;
    /**
     * Last reported display rotation, always 0, 90, 180 or 270; it changes only inside
     * updateDirection or getDegrees.
     */
    private int mDegrees = 0;
    /**
     * Starts as a Configuration constant but is overwritten with an ActivityInfo
     * SCREEN_ORIENTATION value by every update path.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    private ScreenDirectionChangedListener mListener = null;
    /**
     * With the check mStay > COUNTINUOUS, readings one to three return early and the fourth
     * disagreeing reading resets the count and refreshes.
     */
    private static final int COUNTINUOUS = 3; //需要连续COUNTINUOUS次改变才收到通知
    DisplayManager.DisplayListener mDisplayListener = null;
    private ScreenStateListener mScreenStateListener = null;
    private Handler mMainHandler = null;
    // 0: 亮屏, 1: 灭屏, 2: 用户解锁
    private int mScreenState = 0;
    /**
     * Reads the new configuration through APP.getContext(), not the context these callbacks were
     * registered on.
     */
    private final ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            //当方向改变时回调
            updateOrientatioAndDegrees(APP.getContext());
        }

        @Override
        public void onLowMemory() {
        }
    };

    /**
     * Created on first use; display events are therefore delivered on the main thread whichever
     * thread built this object.
     */
    private Handler getMainHandler() {
        if(mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }

        return mMainHandler;
    }

    public LandaLiaOrientationEventListener(Context context) {
        super(context);

        context.registerComponentCallbacks(componentCallbacks);
        // Runs before any listener is set, so it only seeds mOrientation and mDegrees without
        // notifying anyone.
        updateOrientatioAndDegrees(context);

        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
                Log.i(TAG, "Display #" + displayId + " added.");
            }

            @Override
            public void onDisplayChanged(int displayId) {
                Log.i(TAG, "Display #" + displayId + " changed.");
                updateDirection();
            }

            @Override
            public void onDisplayRemoved(int displayId) {
                Log.i(TAG, "Display #" + displayId + " removed.");
            }
        };
        DisplayManager displayManager = (DisplayManager)APP.getContext().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(mDisplayListener, getMainHandler());
        initScreenStateReceiver(context);
    }

    private void initScreenStateReceiver(Context context){
        // Screen events only update mScreenState, except screen-on, which also re-checks rotation.
        mScreenStateListener = new ScreenStateListener(context);
        mScreenStateListener.setEventHandler(new ScreenStateListener.EventHandler() {
            @Override
            public void onScreenOff() {
                mScreenState = 1;
            }

            @Override
            public void onScreenOn() {
                mScreenState = 0;

                // mDegrees is not updated while the screen is off, so a rotation that happened
                // meanwhile is reported here.
                updateDirection();
            }

            @Override
            public void onUserPresent() {
                mScreenState = 2;
            }
        });
        mScreenStateListener.startListen();
    }

    private void uninitScreenStateReceiver(){
        mScreenStateListener.stopListen();
    }

    private void updateDirection(){
        //当前角度变化了，向上层汇报
        int degrees = getSurfaceRotation();

        LandaLiaLog.debug("OrientationEvent Direction from degrees:" + mDegrees + " to degrees:" + degrees + " screenstate:" + mScreenState);

        //此时 屏幕可能处于 off的状态
        if (degrees != mDegrees && mScreenState != 1) {
            mDegrees = degrees;
            // Each value getSurfaceRotation can return has a case, so mOrientation always ends up
            // as one of the four ActivityInfo constants here.
            switch (mDegrees) {
                case 0:
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //Portrait
                    break;
                case 180:
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT; //Portrait
                    break;
                case 90:
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;    //Landscape
                    break;
                case 270:
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;    //Landscape
                    break;
            }
            if(mListener != null) {
                mListener.onScreenDirectionChanged(mOrientation, degrees);
            }
        }
    }

    /**
     * 当屏幕方向改变时，更新mOrientation，mDegrees
     */
    private void updateOrientatioAndDegrees(Context context){
        // First guesses from pixel size: width 2400 and height 1080 gives landscape. The
        // configuration orientation then replaces that guess whenever the two differ. The guess is
        // finally collapsed to plain portrait or landscape before the rotation check.
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        LandaLiaLog.debug("screen width:" + width + " screen height:" + height);
        if (width > height) {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        LandaLiaLog.debug("screen config dp width:" + configuration.screenWidthDp + " screen config dp height:" + configuration.screenHeightDp);
        Point point = new Point();
        Display defaultDisplay = manager.getDefaultDisplay();
        defaultDisplay.getSize(point);
        LandaLiaLog.debug("screen pixels width:" + point.x + " screen pixels height:" + point.y);
        if (mOrientation != configuration.orientation) {
            mOrientation = configuration.orientation;
            LandaLiaLog.debug("screen orientation is: " + mOrientation);
        }

        // Only values equal to Configuration.ORIENTATION_PORTRAIT or
        // SCREEN_ORIENTATION_REVERSE_PORTRAIT count as portrait; anything else, including
        // undefined, becomes landscape.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT && mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        //获取角度
        updateDirection();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Works on a snapshot of mDegrees; ORIENTATION_UNKNOWN (device flat) is ignored without
        // touching the counter.
        int degrees = mDegrees;
        if(orientation == ORIENTATION_UNKNOWN){
            return;
        }
        else if(orientation > (360 - 30) || orientation < 30){
            // Sensor angles within 30 degrees of 0 agree with display rotation 0; an agreeing
            // reading clears the counter.
            if(degrees == 0){
                mStay = 0;
                return;
            }else{
                mStay ++;

                if(mStay > COUNTINUOUS){
                    mStay = 0;
                }else{
                    return;
                }
            }
        }
        else if(orientation > (90 - 30) && orientation < (90 + 30)){
            // Here a sensor angle near 90 agrees with display rotation 270, and below a sensor
            // angle near 270 agrees with rotation 90; the pairs are crossed on purpose.
            if(degrees == 270){
                mStay = 0;
                return;
            }else{
                mStay ++;

                if(mStay > COUNTINUOUS){
                    mStay = 0;
                }else{
                    return;
                }
            }
        }
        else if(orientation > (180 - 30) && orientation < (180 + 30)){
            if(degrees == 180){
                mStay = 0;
                return;
            }else{
                mStay ++;

                if(mStay > COUNTINUOUS){
                    mStay = 0;
                }else{
                    return;
                }
            }
        }
        else if(orientation > (270 - 30) && orientation < (270 + 30)){
            if(degrees == 90){
                mStay = 0;
                return;
            }else{
                mStay ++;

                if(mStay > COUNTINUOUS){
                    mStay = 0;
                }else{
                    return;
                }
            }
        }
        // Reached after the fourth disagreeing reading. It is also reached immediately for angles
        // in the gaps between bands, such as 45 or exactly 30, which skip the counter.
        updateDirection();
    }

    /**
     * 释放监听及回调。
     */
    public void release(){
        // Undoes each registration made in the constructor and stops sensor delivery; the
        // component callbacks are removed from APP.getContext().
        uninitScreenStateReceiver();

        DisplayManager displayManager = (DisplayManager) APP.getContext().
                getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(mDisplayListener);
        APP.getContext().unregisterComponentCallbacks(componentCallbacks);
        disable();//不再检测方向变化
    }

    public void setListener(ScreenDirectionChangedListener listener) {
        // A non-null listener is stored before event delivery is started. A null listener stops
        // sensor delivery before the field is cleared, so getters switch back to direct queries.
        if (listener != null) {
            LandaLiaLog.debug("setListener enable");
            mListener = listener;
            F_2.c(this);//开始检测方向变化
        } else {
            LandaLiaLog.debug( "setListener disable");
            disable();//不再检测方向变化
            mListener = listener;
        }
    }

    public int getDegrees() {
        // With a listener, mDegrees is kept current by the callbacks. Without one, the display is
        // queried and the result also overwrites the cache.
        if(mListener != null) {
            return mDegrees;
        }

        int degrees = 0;
        WindowManager manager = (WindowManager)APP.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        switch ( display.getOrientation() )
        {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            case Surface.ROTATION_0: degrees = 0; break;
        }
        mDegrees = degrees;

        return mDegrees;
    }

    public int getOrientation(){
        if(mListener != null){
            return mOrientation;
        }
        // Normalised the same way as in updateOrientatioAndDegrees, so callers see only
        // SCREEN_ORIENTATION_PORTRAIT or SCREEN_ORIENTATION_LANDSCAPE.
        mOrientation = APP.getContext().getResources().getConfiguration().orientation;
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT && mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        return mOrientation;
    }

    public int getSurfaceRotation() {
        // Maps Surface.ROTATION_* to degrees; a value matching no case leaves the default 0.
        int degrees = 0;
        WindowManager manager = (WindowManager) APP.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        switch (display.getOrientation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            case Surface.ROTATION_0:
                degrees = 0;
                break;
        }
        ExceptionMessageBuilder.log(degrees, "getSurfaceRotation: ", TAG);
        return degrees;
    }

    public interface ScreenDirectionChangedListener{
        void onScreenDirectionChanged(int orientation, int degrees);
    }
}
