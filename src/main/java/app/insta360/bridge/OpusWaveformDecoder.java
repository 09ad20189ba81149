/*
 * Turns single Opus packets into a level from 0 to 1 for a live waveform, using a platform
 * MediaCodec decoder set up for mono 48 kHz audio and created on first use. decodeLevel queues one
 * packet, then readOutputLevel drains whatever PCM the decoder has ready and takes the RMS of each
 * buffer. Any failure is logged once per instance, releases the decoder and returns -1, so the
 * next call starts with a fresh decoder. -1 also means no packet was given or no output came back
 * yet.
 */
package app.insta360.bridge;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OpusWaveformDecoder {
    public MediaCodec decoder;
    public boolean errorLogged;

    public final synchronized double decodeLevel(byte[] packet, long frameIndex) {
        if (packet == null || packet.length == 0) {
            return -1.0;
        }
        try {
            ensureDecoder();
            // MediaCodec timeouts are in microseconds, so this waits up to 10 ms; with no free
            // buffer the packet is dropped, but output is still drained.
            int inputIndex = decoder.dequeueInputBuffer(10_000);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                if (inputBuffer != null) {
                    ((Buffer) inputBuffer).clear();
                    inputBuffer.put(packet);
                    // Frames are stamped 20 ms apart, so frame 50 gets 1,000,000 µs.
                    decoder.queueInputBuffer(
                            inputIndex,
                            0,
                            packet.length,
                            frameIndex * 20_000L,
                            0
                    );
                }
            }
            return readOutputLevel();
        } catch (Exception exception) {
            // errorLogged is never reset, so only the first failure of this instance is logged.
            if (!errorLogged) {
                errorLogged = true;
                Log.w("Insta360MicPlugin", "Live waveform Opus decode failed", exception);
            }
            release();
            return -1.0;
        }
    }

    /**
     * Needs a started decoder, so it only works after ensureDecoder; decodeLevel calls it while
     * holding the instance lock.
     */
    public final double readOutputLevel() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputIndex = decoder.dequeueOutputBuffer(info, 10_000);
        double peak = -1.0;
        while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                    || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Buffer-change and format-change notices carry no data, so the loop asks again
                // with the same wait.
                outputIndex = decoder.dequeueOutputBuffer(info, 10_000);
                continue;
            }
            if (outputIndex < 0) {
                break;
            }
            ByteBuffer outputBuffer = decoder.getOutputBuffer(outputIndex);
            // Each buffer is read as little-endian 16-bit PCM, and the largest RMS across buffers
            // is kept, divided by 32768 to fall roughly in 0..1.
            if (outputBuffer != null && info.size > 1) {
                ((Buffer) outputBuffer).position(info.offset);
                ((Buffer) outputBuffer).limit(info.offset + info.size);
                outputBuffer.order(ByteOrder.LITTLE_ENDIAN);
                long squareSum = 0;
                int samples = 0;
                while (outputBuffer.remaining() >= Short.BYTES) {
                    long sample = outputBuffer.getShort();
                    squareSum += sample * sample;
                    samples++;
                }
                if (samples > 0) {
                    peak = Math.max(peak, Math.sqrt(squareSum / (double) samples) / 32768.0);
                }
            }
            decoder.releaseOutputBuffer(outputIndex, false);
            // Later dequeues use a zero timeout, so draining never waits.
            outputIndex = decoder.dequeueOutputBuffer(info, 0);
        }
        if (peak < 0.0) {
            return -1.0;
        }
        // Maps RMS to a level: 0.004 or less gives 0, 0.049 gives sqrt(0.045/0.18)=0.5, and 0.184
        // or more gives 1.
        return Math.min(1.0, Math.sqrt(Math.max(0.0, (peak - 0.004) / 0.18)));
    }

    public final void ensureDecoder() throws IOException {
        // One decoder is kept across calls until release.
        if (decoder != null) {
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_OPUS,
                48_000,
                1
        );
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4_096);
        // csd-0 holds an Opus identification header; csd-1 and csd-2 give the pre-skip (0) and the
        // seek pre-roll (80,000,000 ns, i.e. 80 ms) as native-order longs, as MediaCodec expects
        // for Opus.
        format.setByteBuffer(
                "csd-0",
                ByteBuffer.wrap(new byte[] {
                        'O', 'p', 'u', 's', 'H', 'e', 'a', 'd', 1, 1,
                        0, 0, (byte) 0x80, (byte) 0xBB, 0, 0, 0, 0, 0
                })
        );
        ByteBuffer preSkip = ByteBuffer.allocate(Long.BYTES).order(ByteOrder.nativeOrder());
        ((Buffer) preSkip.putLong(0)).flip();
        format.setByteBuffer("csd-1", preSkip);
        ByteBuffer seekPreRoll = ByteBuffer.allocate(Long.BYTES).order(ByteOrder.nativeOrder());
        ((Buffer) seekPreRoll.putLong(80_000_000L)).flip();
        format.setByteBuffer("csd-2", seekPreRoll);
        decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS);
        decoder.configure(format, null, null, 0);
        decoder.start();
    }

    public final synchronized void release() {
        if (decoder == null) {
            return;
        }
        try {
            // stop and release each swallow their own errors, so release still runs when stop
            // fails; decoder is then nulled, so ensureDecoder builds a new one.
            decoder.stop();
        } catch (Exception ignored) {
        }
        try {
            decoder.release();
        } catch (Exception ignored) {
        }
        decoder = null;
    }
}
