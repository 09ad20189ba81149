/*
 * ScreenshotCallback and ScreenRecordingObserver post it with kind 1 and the names screenshot or
 * screenRecord. Both branches read the static channel or sink when the task runs, not when it is
 * built, so an event posted while no listener is set is dropped.
 */
package com.tencent.callenia.app;

import android.util.Log;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * 主线程事件任务。
 *
 * <p>kind 0：以 {@code name} 为方法名调用播放 channel；
 * 其它 kind：把 {@code {"kind": name}} 发给当前媒体采集事件监听方，无监听方时跳过。
 */
public final class MediaEventTask implements Runnable {
    public final String name;
    public final int kind;

    public MediaEventTask(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MethodChannel channel = PlaybackChannel.channel;
                // A null channel drops the call without logging, unlike the event branch.
                if (channel != null) channel.invokeMethod(name, null, null);
                break;
            }
            default: {
                EventSink sink = MediaCaptureState.eventSink;
                if (sink == null) {
                    Log.w("MediaCapturePlugin", "emit skipped (no EventChannel listener) kind=".concat(name));
                    break;
                }
                // Exceptions from success are caught and logged so they do not escape the Handler
                // callback.
                try {
                    sink.success(MapsKt.mapOf(new Pair("kind", name)));
                    Log.i("MediaCapturePlugin", "emit kind=".concat(name));
                } catch (Exception e) {
                    Log.w("MediaCapturePlugin", "emit failed kind=".concat(name), e);
                }
                break;
            }
        }
    }
}
