package com.tencent.callenia.app;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.BoundedBuffer;

import messaging.EventEmitter;

/**
 * 媒体采集（截屏 / 录屏）事件的共享状态：事件监听方、当前录屏状态与主线程 Handler。
 */
public final class MediaCaptureState {
    public static final MediaCaptureState instance = new MediaCaptureState();

    /**
     * Both buffers are created with capacity 10 and false as the second argument.
     */
    public static final BoundedBuffer recentEvents = new BoundedBuffer(10, false);

    public static final BoundedBuffer pendingEvents = new BoundedBuffer(10, false);

    // 当前系统是否处于录屏状态
    public static boolean screenRecording;

    /**
     * Null while no listener is attached; MediaEventTask then skips emitting.
     */
    public static EventEmitter eventSink;

    /**
     * Shared main-thread Handler for the screenshot and recording events.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaCaptureState() {
    }
}
