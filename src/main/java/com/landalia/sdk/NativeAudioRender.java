/*
 * Plays PCM audio that native code produces, through an AudioTrack on its own loop in run().
 * open() must be called first: it derives the channel mask, encoding, per-call frame size, write
 * chunk size and track buffer size that run() reads. run() asks native code for one frame at a
 * time, stores it in a ring buffer and writes whole chunks to the track until isRunning turns
 * false. stop() clears that flag and waits for the thread. start() only logs.
 */
package com.landalia.sdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pulls PCM frames from native code via {@link #renderFrame(byte[], int, long)}
 * and plays them through an {@link AudioTrack}.
 */
public class NativeAudioRender implements Runnable{
    private static final String TAG = "JayaAudioRender";
    public static native void InitJni();

    /**
     * Native-side handle, passed back unchanged on every renderFrame call.
     */
    private long mNativeInstance;

    /**
     * Stream type, used both for the AudioTrack and for the audio focus request.
     */
    private  int mMode;
    private int mSampleRate;
    private int mChannelConfig;
    private int mAudioFormat;
    private int mMinBufferSize;
    private  int mSamplePerFrame;
    private   int mSampleBufferSize;

    private  int mAudioRenderBufferSize;
    private  int mFramesPerBuffer;
    /**
     * Only zero is tested, and it mutes playback; any other value plays frames unchanged. The
     * field starts at 0, so output is muted until setVolume passes a nonzero value.
     */
    private  int mVolume;

    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    private Thread mAudioRenderThread = null;

    /**
     * Focus changes are only logged; playback is not paused or ducked in response.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_LOSS");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
            } else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_GAIN");
            }
        }
    };

    public NativeAudioRender(long instance) {
         mNativeInstance = instance;
    }

    /**
     * Always returns 0. With sampleBytes 2, channels 2, samplePerFrame 480 and 256 device frames,
     * each native frame is 1920 bytes, a write chunk is 1024 bytes, and the track buffer is at
     * least 2048 bytes.
     */
    public int open(int sampleRate,int channels, int sampleBytes, int samplePerFrame, int mode) {
      LandaLiaLog.debug("JayaAudioRenderopen stream type "+mode);
        // A missing property, or one that fails to parse or throws, leaves the count at 0 so the
        // default below applies.
        try {
            AudioManager audioManager = (AudioManager)APP.getContext().getSystemService(APP.getContext().AUDIO_SERVICE);
            String framesPerBufferString = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (framesPerBufferString != null) {
                mFramesPerBuffer = Integer.parseInt(framesPerBufferString);
            }
        } catch (Exception e) {
            mFramesPerBuffer = 0;
            e.printStackTrace();
        }

        LandaLiaLog.debug("JayaAudioRenderframesPerBuffer size ========== " +mFramesPerBuffer);

        if (mFramesPerBuffer == 0) {
            mFramesPerBuffer = 256; // Use default
        }
        // Doubles small device values up to at least 256, for example 192 becomes 384.
        while (mFramesPerBuffer < 256) {
            mFramesPerBuffer <<= 1;
        }



        mMode = mode;
        mSampleRate = sampleRate;
		mSamplePerFrame = samplePerFrame;
        int sampleSize = sampleBytes * channels;
        // Any channel count other than 2 is treated as mono, and any sample width other than 2
        // bytes as 8-bit.
        mChannelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        mAudioFormat = sampleBytes == 2 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        mMinBufferSize  = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
		mSampleBufferSize = mSamplePerFrame * sampleSize; 
        mAudioRenderBufferSize = mFramesPerBuffer * sampleSize; 
        // The track buffer holds at least two write chunks, even when the platform minimum is
        // smaller.
        if (mMinBufferSize < (mAudioRenderBufferSize << 1)) {
            mMinBufferSize = (mAudioRenderBufferSize << 1);
        }
         // Stream types other than music and voice call fall back to music.
         if (mMode != AudioManager.STREAM_MUSIC && mMode != AudioManager.STREAM_VOICE_CALL ) {
             mMode = AudioManager.STREAM_MUSIC;
         }

        return 0;
    }

    /**
     * Fills data with len bytes of PCM for the given native instance; the return value is not used
     * by run().
     */
    private native int renderFrame(byte[] data, int len, long instance);

    @Override
    public void run() {
        LandaLiaLog.info("JayaAudioRender audio runnable enter");
        AudioManager audioManager = (AudioManager)APP.getContext().getSystemService(APP.getContext().AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, mMode, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_REQUEST_GRANTED");
        } else {
            LandaLiaLog.debug("JayaAudioRenderAudioManager.AUDIOFOCUS_REQUEST_FAILED");
        }

        AudioTrack audioTrack;
        int frame_size = mSampleBufferSize;
        byte[] data = new byte[frame_size];
        // Ring buffer holding whole render chunks, large enough for at least two frames
        int window_len = mAudioRenderBufferSize * (((int)((float)frame_size/(float)mAudioRenderBufferSize) + 1) << 1);
        byte[] window = new byte[window_len];
        int sampleRate;

        audioTrack = new AudioTrack(mMode,
                mSampleRate, mChannelConfig, mAudioFormat,
                mMinBufferSize, AudioTrack.MODE_STREAM);

        sampleRate = audioTrack.getSampleRate();
                LandaLiaLog.debug("JayaAudioRenderAudio record: got "
                    + ((audioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " "
                    + ((audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ?
                            "16-bit" : "8-bit") + " " + sampleRate/1000f + "kHz, "
                    + (mSamplePerFrame) + " frames buffer");
        int numToWrite = 0;

        try {
            // Raises this thread's priority for audio before playback starts.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            LandaLiaLog.info("JayaAudioRender audio audioTrack start play");
            audioTrack.play();
            LandaLiaLog.info("JayaAudioRender audio audioTrack played");
            int pos = 0;
            int read_pos = 0;
            int left = 0;
            while (isRunning.get()) {
				// Blocks on native code for one frame each pass; the loop is paced by this call
				// and by AudioTrack.write.
				renderFrame(data, frame_size, mNativeInstance);
                left = window_len - pos;
                if (mVolume == 0) { // Mute
                    Arrays.fill(data, (byte)0);
                }
                // A frame that runs past the end is split. For example, at pos 3840 of 4096, 256
                // bytes go to the end and 1664 to the start, and pos becomes 1664.
                if (left >= frame_size) {
                    System.arraycopy(data, 0, window, pos, frame_size);
                } else {
                    System.arraycopy(data, 0, window, pos, left);
                    System.arraycopy(data, left, window, 0, frame_size - left);
                }
                pos += frame_size;
                if (pos >= window_len) {
                    pos -= window_len;
                }
                // Counts bytes buffered but not yet written. With 1920-byte frames, one 1024-byte
                // chunk goes out and 896 bytes carry over.
                numToWrite += frame_size;

                while (numToWrite >= mAudioRenderBufferSize) {
                    int bytesToRender = 0;
                    while (bytesToRender < mAudioRenderBufferSize) {
                        // In stream mode, write may accept fewer bytes than asked, so it loops
                        // until the whole chunk is taken.
                        int ret = audioTrack.write(window, read_pos + bytesToRender, 0
                                        + mAudioRenderBufferSize - bytesToRender);
                        if (ret > 0) {
                            bytesToRender += ret;
                        } else if (ret == 0) {
                            try {
                                Log.w(TAG, "AudioTrack.write sleep");
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            LandaLiaLog.error("JayaAudioRenderAudioTrack.write failed " + ret);
                            // On an error code, the rest of the chunk is skipped, but it is still
                            // counted as written below.
                            break;
                        }
                    }
                    numToWrite -= mAudioRenderBufferSize;
                    read_pos += mAudioRenderBufferSize;
                    if (read_pos >= window_len) {
                        read_pos -= window_len;
                    }
                }
            }
            LandaLiaLog.info("JayaAudioRender audio audioTrack stop");
            audioTrack.stop();
        } catch (Exception e) {
            LandaLiaLog.error("JayaAudioRenderCloudAudioRender run exception:" + e.toString());
        } finally {
            LandaLiaLog.info("JayaAudioRender audio audioTrack release");
            audioTrack.release();
            LandaLiaLog.info("JayaAudioRender audio abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusChangeListener);
            LandaLiaLog.error("JayaAudioRenderCloudAudioRender exit");
        }
    }

    public void setVolume(int value){
        mVolume = value;
     	LandaLiaLog.info("JayaAudioRendersetVolume value:" + value);
    }
    
    public void start() {
        LandaLiaLog.info("JayaAudioRender start skipped (mobile audio render disabled)");
    }

    public void stop() {
        LandaLiaLog.info("JayaAudioRender stop isRunning:" + isRunning.toString());
        try{
            // The compare-and-set lets only one caller do the join when stop() runs more than
            // once.
            if (isRunning.compareAndSet(true, false)) {
                // Waits up to 3 seconds. If the loop is blocked in renderFrame or write, the
                // thread may outlive this, and the reference is dropped anyway.
                mAudioRenderThread.join(3000);
                if (mAudioRenderThread.isAlive()) {
                    LandaLiaLog.error("JayaAudioRender audio thread still runnning anr!!!");
                }
                mAudioRenderThread = null;
            }
        }catch(Exception e){
            LandaLiaLog.error("JayaAudioRenderstop exception:" + e.getStackTrace().toString());
        }
    }

}
