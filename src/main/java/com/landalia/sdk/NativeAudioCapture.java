/*
 * Captures microphone PCM on its own thread and passes fixed-size frames to native code through
 * recordFrame, along with the handle given to the constructor. open checks the record permission,
 * reports the outcome through JniMsgManager and computes the buffer sizes. start launches a thread
 * running run, and stop clears the running flag and joins that thread. run reads chunks sized from
 * the device's frames-per-buffer value into a ring buffer and slices out frames of the size open
 * was asked for, so the two sizes need not match. open must be called before start, since run
 * allocates from the sizes it sets.
 */
package com.landalia.sdk;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.landalia.sdk.permissioneverywhere.PermissionCheckUtils;
import com.tencent.qmethod.pandoraex.monitor.AudioMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAudioCapture implements Runnable {

    protected static final String TAG = "NativeAudioCapture";
    /**
     * compareAndSet in start and stop turns repeated calls into no-ops; the run loop polls this
     * flag between reads.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    private Thread mRecordThread = null;

    private int mSampleRate;
    private int mSamplePerFrame;
    private int mChannelConfig;
    private int AudioRecordBufferSize;
    private int mSampleBufferSize;
    private int mBytePerSample;  //音频采样一byte表示
    private int mAudioFormat;
    private int mBufferSizeInBytes;

    private long mNativeInstance;
    private int mMode;
    private int framesPerBufferInt;

    public NativeAudioCapture(long nativeInstance){
        mNativeInstance = nativeInstance;
    }

    public int open(int sampleRate, int channelCount, int bytePerSample, int desiredFrames,
                       int record_type) {
        // The logged mode 7 is the same audio source that open always assigns to mMode below.
        LandaLiaLog.info(TAG+" sampleRate:"+sampleRate+" channelCount:"+channelCount+" bytePerSample:"+bytePerSample+" desiredFrames:"+desiredFrames+" open mode: " + 7);
        boolean noRecordAudioPermission =
                !PermissionCheckUtils.checkPermission(Manifest.permission.RECORD_AUDIO);
        if (noRecordAudioPermission) {
            LandaLiaLog.error(TAG + "RECORD_AUDIO permission failed");
            // The permission outcome goes to the native side with 2 as the third argument when
            // denied and 3 when granted; a denial returns -3 and leaves the sizes unset.
            JniMsgManager.instence().msgToJni(new JniMsgManager.JniMsg(7, 0, 2));
            return -3;
        }
        JniMsgManager.instence().msgToJni(new JniMsgManager.JniMsg(7, 0, 3));

        try {
            AudioManager audiomanage = ((AudioManager) APP.getContext().getSystemService(Context.AUDIO_SERVICE));
            // A missing or unparsable property leaves framesPerBufferInt at 0.
            String framesPerBuffer = audiomanage.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (framesPerBuffer != null) {
                framesPerBufferInt = Integer.parseInt(framesPerBuffer);
            }
        } catch (Exception e) {
            framesPerBufferInt = 0;
            e.printStackTrace();
        }
        LandaLiaLog.debug(TAG + "framesPerBuffer size:" + framesPerBufferInt);
        // 0 becomes 256, and smaller values double until they reach at least 256, e.g. 96 → 192 →
        // 384.
        if (framesPerBufferInt == 0) {
            framesPerBufferInt = 256;
        }
        int minSize = 256;
        while (framesPerBufferInt < minSize) {
            framesPerBufferInt <<= 1;
        }

        mMode = 7;
        mSampleRate = sampleRate;
        mBytePerSample = bytePerSample;
        mSamplePerFrame = desiredFrames;
        // Bytes per sample frame across all channels, e.g. stereo 16-bit gives 2 × 2 = 4.
        final int channelByteCount = channelCount*bytePerSample;
        // Any channel count other than 2 is recorded as mono, and any bytePerSample other than 2
        // as 8-bit.
        mChannelConfig = channelCount==2? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        mAudioFormat = bytePerSample==2?AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

        mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        // Bytes per delivered frame, e.g. 480 frames × 4 = 1920.
        mSampleBufferSize = mSamplePerFrame*channelByteCount;
        //单次读取帧
        AudioRecordBufferSize = framesPerBufferInt*channelByteCount;
        // Gives AudioRecord room for at least two reads, e.g. a minimum of 3840 stays 3840 while
        // 1500 is raised to 2048.
        if (mBufferSizeInBytes < AudioRecordBufferSize << 1 ) {
            mBufferSizeInBytes = AudioRecordBufferSize << 1;
        }

        if (!((mMode == 7 || (mMode == 0) || (mMode == 5)))) {
            mMode = MediaRecorder.AudioSource.MIC;
        }

        return 0;
    }

    public void run() {
        AudioRecord audio = null;
        byte[] PCMBuffer = new byte[mSampleBufferSize];
        // The ring size is (frame/chunk rounded down + 1) × chunk × 2, e.g. (int)(1920/1024 + 1) =
        // 2, then 2 × 1024 << 1 = 4096. Because the size is a multiple of the chunk, every read
        // fits without crossing the end.
        byte[] cacheBuffer = new byte[(int) ((float)mSampleBufferSize / AudioRecordBufferSize + 1)*AudioRecordBufferSize << 1];
        int nCachePos = 0;
        int nProcessPos = 0;
        int nCacheSize = 0;
        try {
            audio = new AudioRecord(mMode, mSampleRate, mChannelConfig, mAudioFormat, mBufferSizeInBytes);
            LandaLiaLog.debug(TAG +" Audio record: got "+ (audio.getChannelCount() >= 2 ? "stereo" : "mono") + " " +
                    (audio.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? "16-bit" : "8-bit") + " " +
                    (audio.getSampleRate() / 1000f) + "kHz, " + mSamplePerFrame + " frames buffer");

            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // The remapped source number is used only in the debug log below.
            int nAudioSource = audio.getAudioSource();
            if (MediaRecorder.AudioSource.DEFAULT == nAudioSource) {
                nAudioSource = 1;
            } else if (MediaRecorder.AudioSource.VOICE_COMMUNICATION == nAudioSource) {
                nAudioSource = 4;
            } else if (MediaRecorder.AudioSource.CAMCORDER == nAudioSource) {
                nAudioSource = 2;
            }
            LandaLiaLog.debug(TAG +" AECPARAM: [YUNKONG AEC] AudioRecord AudioSource=" + nAudioSource + "cacheBufferSize: " + cacheBuffer.length + "  " + cacheBuffer.length/AudioRecordBufferSize);

            LandaLiaLog.debug(TAG + " run ========== detect built in AEC "
                    + " 厂商-型号：" + BuildInfo.getDeviceManufacturer() + "-" + BuildInfo.getDeviceModel()
                    + " 版本 " + BuildInfo.getBuildRelease());
            AudioMonitor.startRecording(audio);
            int offset = 0;
            audio.getRecordingState();
            while (isRunning.get()) {
                // Each read must fill a whole chunk; a short read or error code ends the loop, and
                // stop and release follow.
                int nTemp = audio.read(cacheBuffer, offset, AudioRecordBufferSize);
                if (nTemp != AudioRecordBufferSize) {
                    LandaLiaLog.error(TAG + " AudioRecord.read failed " + nTemp);
                    break;
                }

                nCacheSize += nTemp;
                offset += nTemp;

                if (offset >= cacheBuffer.length) {
                    offset -= cacheBuffer.length;
                }
                // Drains every whole frame now buffered. A frame that spans the ring's end is
                // copied in two parts, e.g. with length 4096, position 3840 and frame 1920, 256
                // bytes come from the end and 1664 from the start, and the position becomes 1664.
                while (nCacheSize >= mSampleBufferSize) {
                    //音频处理
                    int remain = cacheBuffer.length - nProcessPos;
                    if (remain < mSampleBufferSize) {
                        System.arraycopy(cacheBuffer, nProcessPos, PCMBuffer, 0, remain);
                        System.arraycopy(cacheBuffer, 0, PCMBuffer, remain, mSampleBufferSize - remain);
                    } else {
                        System.arraycopy(cacheBuffer, nProcessPos, PCMBuffer, 0, mSampleBufferSize);
                    }

                    nCacheSize -= mSampleBufferSize;
                    nProcessPos += mSampleBufferSize;
                    if (nProcessPos >= cacheBuffer.length) {
                        nProcessPos -= cacheBuffer.length;
                    }
                    // PCMBuffer is reused for every frame, and recordFrame's return value is
                    // ignored.
                    recordFrame(PCMBuffer, mSampleBufferSize, mNativeInstance);
                }
            }

            audio.stop();
        } catch (Exception e) {
            LandaLiaLog.debug(TAG +" CloudAudioCapture audio record fail:"+e.getStackTrace().toString());
        } finally {
            if (audio != null) {
                audio.release();
            }
            LandaLiaLog.debug(TAG +" CloudAudioCapture exit");
        }
    }

    public synchronized void start() {
        LandaLiaLog.debug(TAG +" start isRunning:"+isRunning.toString());
        // Only the call that flips false to true creates a thread; each start uses a new Thread.
        if (!isRunning.compareAndSet(false, true)) return;

        mRecordThread = new Thread(this);
        mRecordThread.start();
    }

    public synchronized void stop() {
        LandaLiaLog.debug(TAG +" stop isRunning:"+isRunning.toString());
        try {
            // Only the call that flips true to false joins. It waits until run sees the flag,
            // finishes its current read, then stops and releases the recorder.
            if (isRunning.compareAndSet(true, false))
            {
                mRecordThread.join();
                mRecordThread = null;
            }
        } catch (Exception e) {
            LandaLiaLog.debug(TAG + " audio capture stop fail:"+e.getStackTrace().toString());
        }
    }

    public static native void InitJni();

    private native void onError(int handle, long nativeInstance);
    private native int recordFrame(byte[] buffer, int size, long nativeInstance);
}
