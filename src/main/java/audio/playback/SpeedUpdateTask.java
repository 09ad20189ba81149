/*
 * Updates the player's sample rate and speed, then reapplies the speed. It then reports output
 * details to the listener in a CameraTask with code 12 through uiHandler.
 */
package audio.playback;

import app.oneid.bridge.ResultAdapter;
import camera.CameraTask;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.media.AudioTrack;

public final class SpeedUpdateTask implements Runnable {
    public final PcmPlayer sink;
    public final int sampleRate;
    public final float speed;
    public final ResultAdapter listener;

    public SpeedUpdateTask(PcmPlayer sink, int sampleRate, float speed, ResultAdapter listener) {
        this.sink = sink;
        this.sampleRate = sampleRate;
        this.speed = speed;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PcmPlayer pcmPlayer = this.sink;
        // Only a changed sample rate releases the current track; with the same rate the track is
        // kept and only the speed is reapplied.
        if (pcmPlayer.sampleRate != this.sampleRate) {
            pcmPlayer.releaseTrack();
        }
        PcmPlayer pcmPlayer2 = this.sink;
        pcmPlayer2.sampleRate = this.sampleRate;
        pcmPlayer2.speed = this.speed;
        pcmPlayer2.applyPlaybackSpeed();
        // The map names the AudioTrack implementation, gives the native output sample rate for
        // stream type 3 (STREAM_MUSIC) and reports outputLatencyMs as -1.
        this.sink.uiHandler.invoke(new CameraTask(12, this.listener, MapsKt.mapOf(new Pair[] {new Pair<>("impl", "AudioTrack"), new Pair<>("outputSampleRate", AudioTrack.getNativeOutputSampleRate(3)), new Pair<>("outputLatencyMs", -1)})));
    }
}
