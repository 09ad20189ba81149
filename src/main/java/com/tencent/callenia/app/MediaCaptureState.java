/*
 * Static state for the screenshot and screen-recording callbacks. Both callbacks post
 * MediaEventTask objects to mainHandler, and those tasks read eventSink only when they run. The
 * register and unregister methods attach and detach the same static callback instances, so each
 * unregister removes exactly what the matching register added.
 */
package com.tencent.callenia.app;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.recyclerview.widget.BoundedBuffer;

import io.flutter.plugin.common.EventChannel.EventSink;

/**
 * 媒体采集（截屏 / 录屏）事件的共享状态：事件监听方、当前录屏状态与主线程 Handler。
 */
public final class MediaCaptureState {
    public static final MediaCaptureState instance = new MediaCaptureState();

    public static final BoundedBuffer recentEvents = new BoundedBuffer(10, false);

    public static final BoundedBuffer pendingEvents = new BoundedBuffer(10, false);

    // 当前系统是否处于录屏状态
    public static boolean screenRecording;

    /**
     * Null while no Flutter listener is attached; events emitted then are logged and dropped.
     */
    public static EventSink eventSink;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The callbacks registered with the activity (screenshots, API 34) and the window manager (recording, API 35). */
    public static final ScreenshotCallback screenshotCallback = new ScreenshotCallback();

    public static final ScreenRecordingObserver recordingObserver = new ScreenRecordingObserver();

    public MediaCaptureState() {
    }

    public static void registerScreenCaptureCallback(Activity activity) {
        // The activity's main executor makes onScreenCaptured run on the main thread.
        activity.registerScreenCaptureCallback(activity.getMainExecutor(), screenshotCallback);
    }

    public static void unregisterScreenCaptureCallback(Activity activity) {
        activity.unregisterScreenCaptureCallback(screenshotCallback);
    }

    /** The state at registration is taken as the current one, so only a later stop is reported. */
    public static void registerScreenRecordingCallback(Activity activity) {
        WindowManager wm = activity.getSystemService(WindowManager.class);
        int state = wm.addScreenRecordingCallback(activity.getMainExecutor(), recordingObserver);
        screenRecording = state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE;
    }

    public static void unregisterScreenRecordingCallback(Activity activity) {
        // Removal works only with the same observer object that was added, which the static final
        // field guarantees.
        activity.getSystemService(WindowManager.class).removeScreenRecordingCallback(recordingObserver);
    }
}
