/*
 * Runs one of three jobs against a shared PcmPlayer, chosen by taskType: 0 drains buffers and
 * reports the latest sequence to the UI handler, 1 quits the playback thread, and any other value
 * watches the AudioTrack's playback head. Fields guarded by the player's lock, such as epoch and
 * lastSeq, are copied under that lock before use. The watch job reposts monitorRunnable every 40
 * ms until the head reaches framesWritten or stalls, then hands off to DrainTask.
 */
package audio.playback;

import app.remote.ChannelReadyTask;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;

public final class PlaybackTask implements Runnable {
    public final int taskType;
    public final PcmPlayer sink;

    public PlaybackTask(PcmPlayer sink, int taskType) {
        this.taskType = taskType;
        this.sink = sink;
    }

    // Always builds the thread-quit task (type 1); the request itself is not used.
    public PlaybackTask(PcmPlayer sink, Object request) {
        this.taskType = 1;
        this.sink = sink;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                PcmPlayer pcmPlayer = this.sink;
                int epoch;
                // The epoch is copied once so that the drain and the later isCurrentEpoch check
                // use the same value, and the ready notice is skipped if that check fails.
                synchronized (pcmPlayer.lock) {
                    epoch = pcmPlayer.epoch;
                }
                if (pcmPlayer.drainBuffers(epoch) != null && pcmPlayer.isCurrentEpoch(epoch)) {
                    int seq;
                    // lastSeq is read only after draining succeeds, so the UI gets the sequence
                    // current at report time.
                    synchronized (pcmPlayer.lock) {
                        seq = pcmPlayer.lastSeq;
                    }
                    pcmPlayer.uiHandler.invoke(new ChannelReadyTask(pcmPlayer, seq, 1));
                    return;
                }
                return;
            case 1:
                this.sink.playbackThread.quitSafely();
                return;
            default:
                PcmPlayer pcmPlayer2 = this.sink;
                Handler handler = pcmPlayer2.handler;
                AudioTrack audioTrack = pcmPlayer2.track;
                if (audioTrack != null) {
                    int currentEpoch;
                    synchronized (pcmPlayer2.lock) {
                        currentEpoch = pcmPlayer2.epoch;
                    }
                    if (pcmPlayer2.buffers.isEmpty()) {
                        // The head position is an unsigned 32-bit frame counter.
                        long playbackHeadPosition = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        boolean stalled = false;
                        // The stall timer restarts whenever the head moves. For example, if the
                        // head stays at 4800 frames from playStartMs 10000, it counts as stalled
                        // from 11500 ms.
                        if (playbackHeadPosition != pcmPlayer2.lastUnderrunCount) {
                            pcmPlayer2.lastUnderrunCount = playbackHeadPosition;
                            pcmPlayer2.playStartMs = elapsedRealtime;
                        }
                        boolean headReached = playbackHeadPosition >= pcmPlayer2.framesWritten;
                        if (elapsedRealtime - pcmPlayer2.playStartMs >= 1500) {
                            stalled = true;
                        }
                        // Both endings pass headReached to DrainTask, which tells it whether the
                        // head actually caught up or only stalled.
                        if (headReached || stalled) {
                            handler.postDelayed(new DrainTask(pcmPlayer2.stopCount, pcmPlayer2, currentEpoch, audioTrack, headReached), 30L);
                            return;
                        } else {
                            handler.postDelayed(pcmPlayer2.monitorRunnable, 40L);
                            return;
                        }
                    }
                    // While buffers are still queued, this run schedules no further check.
                    return;
                }
                return;
        }
    }
}
