package audio.playback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Streams 16-bit mono PCM chunks into an AudioTrack on its own playback thread. Chunks of one
 * epoch (session) are queued, written by the drain task (PlaybackTask 0), and the end of playback
 * is watched by the monitor task (PlaybackTask 2), which hands over to DrainTask. Results go to the
 * UI side through uiHandler.
 */
public final class PcmPlayer {
    public final Object lock = new Object();
    public final ConcurrentLinkedQueue<byte[]> buffers = new ConcurrentLinkedQueue<>();
    public final HandlerThread playbackThread;
    public final Handler handler;
    public final PlaybackTask monitorRunnable = new PlaybackTask(this, 2);
    /** Posts a block to the UI thread. */
    public final Function1<Function0<Unit>, Unit> uiHandler;
    /** (level, message). */
    public final Function2<String, String, Unit> logCallback;
    /** Playback of an epoch finished: (last sequence number, chunks written). */
    public final Function2<Integer, Integer, Unit> eventCallback;
    /** The queued chunks up to this sequence number have been written to the track. */
    public final Function1<Integer, Unit> errorReporter;

    public AudioTrack track;
    public int sampleRate;
    public float speed = 1f;
    public int epoch;
    public int lastSeq;
    public int chunksInEpoch;
    public int stopCount;
    public int rebuilds;
    /** Frames of the current epoch, across track rebuilds. */
    public long audioFrames;
    /** Frames written to the current track. */
    public long framesWritten;
    public long startTimeMs;
    public long playStartMs;
    /** The last head position the monitor saw. */
    public long lastUnderrunCount = -1;

    public PcmPlayer(int sampleRate, Function1<Function0<Unit>, Unit> uiHandler, Function2<String, String, Unit> logCallback,
                     Function2<Integer, Integer, Unit> eventCallback, Function1<Integer, Unit> errorReporter) {
        this.sampleRate = sampleRate;
        this.uiHandler = uiHandler;
        this.logCallback = logCallback;
        this.eventCallback = eventCallback;
        this.errorReporter = errorReporter;
        this.playbackThread = new HandlerThread("PcmPlayer");
        this.playbackThread.start();
        this.handler = new Handler(this.playbackThread.getLooper());
    }

    /** Queues one chunk of epoch sessionId; a new epoch drops what an older one left queued. */
    public void write(int sessionId, int seq, byte[] pcm) {
        synchronized (lock) {
            if (sessionId != epoch) {
                epoch = sessionId;
                chunksInEpoch = 0;
                audioFrames = 0;
                buffers.clear();
            }
            lastSeq = seq;
            chunksInEpoch++;
            buffers.add(pcm);
        }
        handler.post(new PlaybackTask(this, 0));
    }

    public boolean isCurrentEpoch(int sessionId) {
        synchronized (lock) {
            return sessionId == epoch;
        }
    }

    /**
     * Writes every queued chunk of the epoch to the track (built on first use) and starts the end
     * monitor. Returns the track, or null when nothing was written or the epoch changed.
     */
    public AudioTrack drainBuffers(int sessionId) {
        AudioTrack audioTrack = track;
        if (audioTrack == null) {
            audioTrack = buildTrack();
        }
        boolean wrote = false;
        byte[] chunk;
        for (;;) {
            // A newer epoch's chunk is left queued for its own drain.
            synchronized (lock) {
                if (!isCurrentEpoch(sessionId)) {
                    return null;
                }
                chunk = buffers.poll();
            }
            if (chunk == null) {
                break;
            }
            int written = audioTrack.write(chunk, 0, chunk.length);
            if (written > 0) {
                framesWritten += written / 2;
                // A chunk that a newer epoch overtook while it was written is not that epoch's.
                synchronized (lock) {
                    if (isCurrentEpoch(sessionId)) {
                        audioFrames += written / 2;
                    }
                }
                wrote = true;
            }
        }
        handler.removeCallbacks(monitorRunnable);
        handler.post(monitorRunnable);
        return wrote ? audioTrack : null;
    }

    private AudioTrack buildTrack() {
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = new AudioTrack.Builder()
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
            .setBufferSizeInBytes(Math.max(minBuffer, sampleRate / 5 * 2))
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build();
        if (audioFrames > 0) {
            rebuilds++;
        } else {
            startTimeMs = SystemClock.elapsedRealtime();
        }
        track = audioTrack;
        framesWritten = 0;
        lastUnderrunCount = -1;
        playStartMs = SystemClock.elapsedRealtime();
        applyPlaybackSpeed();
        audioTrack.play();
        return audioTrack;
    }

    /** Sets speed on the current track, if any; a track that refuses it keeps playing as it was. */
    public void applyPlaybackSpeed() {
        AudioTrack audioTrack = track;
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            logCallback.invoke("warn", "setPlaybackParams speed=" + speed + " failed: " + e);
        }
    }

    public void releaseTrack() {
        AudioTrack audioTrack = track;
        track = null;
        framesWritten = 0;
        handler.removeCallbacks(monitorRunnable);
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
            }
            audioTrack.release();
        }
    }
}
