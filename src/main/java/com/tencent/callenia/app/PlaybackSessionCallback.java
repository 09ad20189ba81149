/*
 * Forwards MediaSession transport controls. Play, pause and stop go to
 * AudioPlaybackForegroundService.postCommand under fixed names, while seek posts a RemoteSeekTask
 * with the position to the playback Handler; that task clamps negative positions when it runs.
 */
package com.tencent.callenia.app;

import android.media.session.MediaSession;

/**
 * MediaSession 远程控制回调：转发为播放指令。
 */
public final class PlaybackSessionCallback extends MediaSession.Callback {

    public PlaybackSessionCallback() {
    }

    @Override
    public void onPlay() {
        AudioPlaybackForegroundService.postCommand("remotePlay");
    }

    @Override
    public void onPause() {
        AudioPlaybackForegroundService.postCommand("remotePause");
    }

    @Override
    public void onStop() {
        AudioPlaybackForegroundService.postCommand("remoteStop");
    }

    @Override
    public void onSeekTo(long positionMs) {
        PlaybackChannel.mainHandler.post(new RemoteSeekTask(positionMs));
    }
}
