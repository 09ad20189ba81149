/*
 * Wraps an Android MediaCodec H.264 ("video/avc") encoder for a native caller and hands each
 * encoded output buffer back through native callbacks. InitEncoder must run first: it configures
 * and starts the codec, caches the buffer arrays and sets mInited, which gates the other calls. In
 * byte-buffer mode a frame goes through GetInputBufferIdx, then GetInputBuffer to fill the slot,
 * then Encode with the same index. In surface mode frames arrive through the Surface passed to
 * onInitEncoder, and Encode only drains output. UninitEncoder stops and releases the codec and, in
 * surface mode, the surface.
 */
package com.landalia.sdk;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class NativeVideoEncoder {
    /**
     * Handle given at construction and stored unchanged.
     */
    private long mInternalEncoder;

    protected static final String TAG =  "NativeVideoEncoder ";
    private final String MIME = "video/avc";

    private MediaCodec mMediaCodec;
    private int mWidth;
    private int mHeight;
    private Surface textureInputSurface;
    private boolean mUseSurfaceMode;

    /**
     * Filled after start; indices returned by the codec index into these arrays, and outputBuffers
     * is replaced when the codec reports that its output buffers changed.
     */
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    /**
     * Set only after a successful start and cleared by UninitEncoder; while false,
     * GetInputBufferIdx returns -1, and while true, InitEncoder returns 0 without doing anything.
     */
    private boolean mInited = false;

    public NativeVideoEncoder(long handle) {
        LandaLiaLog.debug("NativeVideoEncoder:" + handle);
        mInternalEncoder = handle;
    }

    /**
     * Queues the filled input buffer in byte-buffer mode only, then waits with no timeout for the
     * first output event and passes each ready output to onEncodedFrame. The loop ends on the
     * first negative return, so a buffers-changed or format-changed result is handled and then
     * ends the call.
     */
    public void Encode(int inputBufferIndex, int length, long timestampUS, int cameraRevert) {
        if (!mUseSurfaceMode) {
            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, timestampUS, 0);
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, -1);
        do {
            if (outputBufferIndex >= 0) {
                ByteBuffer outBuf = outputBuffers[outputBufferIndex];

                // A direct buffer is passed as is, with offset and size from bufferInfo and the
                // top bit of the flag value set; a heap buffer is copied into a new array passed
                // at offset 0 with the flags unchanged.
                if (outBuf.isDirect()) {
                    onEncodedFrame(outBuf, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, 0x80000000 | bufferInfo.flags);
                } else {
                    // The copy covers size bytes starting at offset within the buffer.
                    byte[] data = new byte[bufferInfo.size];
                    // Setting limit before position keeps the position within the limit; e.g.
                    // offset 16 and size 100 give limit 116 and position 16, so get copies bytes
                    // 16 to 115.
                    outBuf.limit(bufferInfo.offset + bufferInfo.size);
                    outBuf.position(bufferInfo.offset);
                    outBuf.get(data, 0, data.length);
                    onEncodedFrame(data, 0, data.length, bufferInfo.presentationTimeUs, bufferInfo.flags);
                }

                // Releasing without rendering returns the slot to the codec; the next dequeue uses
                // a zero timeout, so only outputs already ready are drained before the call
                // returns.
                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mMediaCodec.getOutputBuffers();

            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mMediaCodec.getOutputFormat();
                LandaLiaLog.info(TAG + "encoder output format changed: " + format);
            }
        } while (outputBufferIndex >= 0);
    }

    /**
     * Clearing resets position to 0 and limit to capacity so the caller writes from the start; the
     * index must come from GetInputBufferIdx on the same codec.
     */
    public ByteBuffer GetInputBuffer(int index) {
        ByteBuffer byteBuffer = inputBuffers[index];
        byteBuffer.clear();
        return byteBuffer;
    }

    public int GetInputBufferIdx() {
        if (!mInited){
            return -1;
        } else {
            // blocks until an input buffer is available
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
            // Negative codes from the codec are mapped to -1, the same value returned before
            // initialisation.
            if (inputBufferIndex >= 0) {
                return inputBufferIndex;
            }
        }
        return -1;
    }

    /**
     * Returns 0 on success or when already initialised, -1 otherwise; a repeated call with other
     * parameters keeps the first configuration. A failure to create or configure sets bindErr,
     * which skips surface creation and start and releases any codec that was created.
     */
    public int  InitEncoder(int width, int height, int fps, int bitrate, boolean modeSurface) {
        int bindErr = 0;
        if (mInited) {
            return 0;
        }

        mWidth = width;
        mHeight = height;
        mUseSurfaceMode = modeSurface;
        LandaLiaLog.info("InitEncoder width" + width +"threadid" + Thread.currentThread().getId());
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME);
        } catch (IOException e) {
            LandaLiaLog.error("createEncoderByType failed " + e.toString());
            bindErr = 1;
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME, width, height);
        
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate); 
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        if (mUseSurfaceMode) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }

        // MediaFormat gives this interval in seconds, so 4 requests a key frame every four
        // seconds.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
        try {
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            LandaLiaLog.error("configure failed " + e.getMessage());
            bindErr =1;
        }

        // The input surface has to be created after configure and before start, and the native
        // side receives it through onInitEncoder. This step is skipped when bindErr is set.
        if (mUseSurfaceMode && bindErr == 0) {
            textureInputSurface = mMediaCodec.createInputSurface();
            onInitEncoder(textureInputSurface);
        }

        if (bindErr == 0) {
            mMediaCodec.start();
            inputBuffers = mMediaCodec.getInputBuffers();
            outputBuffers = mMediaCodec.getOutputBuffers();

            mInited = true;
            LandaLiaLog.debug(TAG + " start success");
        } else if (mMediaCodec != null) {
            mMediaCodec.release();
        }

        return (mInited ? 0 : -1);
    }

    /**
     * Stops and releases the codec only if initialisation succeeded. In surface mode it calls
     * onFinitEncoder before releasing the surface, also when initialisation had failed, because
     * mUseSurfaceMode is set before any failure.
     */
    public void UninitEncoder() {
        if (mInited) {
            mMediaCodec.stop();
            mMediaCodec.release();
        }
        mInited = false;
        if (mUseSurfaceMode) {
            onFinitEncoder();
            if (textureInputSurface != null) {
                textureInputSurface.release();
                textureInputSurface = null;
            }
        }
    }

    public native static void InitJni();
    public native void onInitEncoder(Surface surface);
    public native void onEncodedFrame(Object buff, int offset, int length, long timestampUS, int encoderFlag);
    public native void onFinitEncoder();
}
