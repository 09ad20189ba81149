/*
 * Runs on the player's handler after the monitor poll decides the queued audio has finished or
 * stalled, and closes out that playback. It first checks that nothing changed since it was posted.
 * It then logs a summary, releases the AudioTrack and resets the frame and rebuild counters. Last,
 * it hands a DrainCallback to uiHandler.
 */
package audio.playback;

import android.media.AudioTrack;
import android.os.SystemClock;

public final class DrainTask implements Runnable {
    public final int generation;
    public final PcmPlayer sink;
    public final int sessionId;
    public final AudioTrack track;
    public final boolean headReached;

    public DrainTask(int generation, PcmPlayer sink, int sessionId, AudioTrack track, boolean headReached) {
        this.generation = generation;
        this.sink = sink;
        this.sessionId = sessionId;
        this.track = track;
        this.headReached = headReached;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int generation = this.generation;
        PcmPlayer pcmPlayer = this.sink;
        int sessionId = this.sessionId;
        AudioTrack expectedTrack = this.track;
        boolean headReached = this.headReached;
        // Drops the task if stopCount moved since posting, if the session is no longer current, or
        // if new buffers were queued meanwhile.
        if (generation != pcmPlayer.stopCount || !pcmPlayer.isCurrentEpoch(sessionId) || !pcmPlayer.buffers.isEmpty()) {
            return;
        }
        AudioTrack currentTrack = pcmPlayer.track;
        // A different or released track means this drain no longer applies, so nothing is done.
        if (currentTrack == expectedTrack) {
            // -1 is logged when there is no track or reading the underrun count throws.
            int underruns = -1;
            if (currentTrack != null) {
                try {
                    underruns = currentTrack.getUnderrunCount();
                } catch (Exception ignored) {
                }
            }
            // Played length from frames; 96000 frames at 48000 Hz gives 2000 ms.
            long audioMs = (pcmPlayer.audioFrames * 1000) / pcmPlayer.sampleRate;
            long wallMs = SystemClock.elapsedRealtime() - pcmPlayer.startTimeMs;
            int seq;
            int writes;
            // Both values are read inside one lock so the logged pair comes from the same moment.
            synchronized (pcmPlayer.lock) {
                seq = pcmPlayer.lastSeq;
                writes = pcmPlayer.chunksInEpoch;
            }
            StringBuilder sb = new StringBuilder("drain sid=").append(seq).append(" writes=").append(writes).append(" audioMs=");
            sb.append(audioMs);
            sb.append(" wallMs=");
            sb.append(wallMs);
            sb.append(" underruns=");
            sb.append(underruns);
            sb.append(" speed=");
            sb.append(pcmPlayer.speed);
            sb.append(" headReached=");
            sb.append(headReached);
            sb.append(" rebuilds=");
            sb.append(pcmPlayer.rebuilds);
            pcmPlayer.logCallback.invoke("info", sb.toString());
            pcmPlayer.releaseTrack();
            // Counters are zeroed only after logging, so the summary shows this playback's totals.
            pcmPlayer.audioFrames = 0L;
            pcmPlayer.rebuilds = 0;
            pcmPlayer.uiHandler.invoke(new DrainCallback(pcmPlayer, seq, writes));
        }
    }
}
