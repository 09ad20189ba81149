/*
 * Posts a MediaEventTask with kind 1 to the media-capture Handler each time the system reports a
 * capture of the registered activity.
 */
package com.tencent.callenia.app;

import android.app.Activity;
import android.util.Log;

/** Activity 截屏回调：在主线程派发 "screenshot" 事件。 */
public final class ScreenshotCallback implements Activity.ScreenCaptureCallback {
    @Override
    public void onScreenCaptured() {
        Log.i("MediaCapturePlugin", "screenshot detected");
        MediaCaptureState.mainHandler.post(new MediaEventTask("screenshot", 1));
    }
}
