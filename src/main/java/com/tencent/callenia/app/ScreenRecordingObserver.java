/*
 * Uses MediaCaptureState.screenRecording as the previous state, so each update is compared with
 * the one before it.
 */
package com.tencent.callenia.app;

import android.util.Log;

import java.util.function.Consumer;

/** 录屏状态观察者：录屏由进行中变为停止时派发一次 "screenRecord" 事件。 */
public final class ScreenRecordingObserver implements Consumer<Integer> {
    @Override
    public void accept(final Integer info) {
        // 值为 1 表示正在录屏
        final boolean recording = info != null && info == 1;
        final boolean wasRecording = MediaCaptureState.screenRecording;
        // 仅在 true -> false 时派发
        if (wasRecording && !recording) {
            Log.i("MediaCapturePlugin", "screen recording stopped");
            MediaCaptureState.mainHandler.post(new MediaEventTask("screenRecord", 1));
        }
        // Updated after the check on every call, so two stop values in a row post only one event.
        MediaCaptureState.screenRecording = recording;
    }
}
