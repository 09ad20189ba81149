/*
 * Runs on the playback Handler after a MediaSession seek and reads PlaybackChannel.channel at that
 * moment, doing nothing while it is null.
 */
package com.tencent.callenia.app;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * 把远程 seek 位置（负值按 0）通过播放 channel 以 "remoteSeek" 通知 Flutter 侧。
 */
public final class RemoteSeekTask implements Runnable {
    public final long positionMs;

    public RemoteSeekTask(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        MethodChannel channel = PlaybackChannel.channel;
        if (channel != null) {
            // For example, -250 is sent as 0 and 4000 is sent unchanged.
            long clamped = positionMs < 0L ? 0L : positionMs;
            channel.invokeMethod("remoteSeek", MapsKt.mapOf(new Pair("positionMs", Long.valueOf(clamped))), null);
        }
    }
}
