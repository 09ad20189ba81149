/*
 * Java handle for a native media description. Every getter and setter is native and works on the
 * object behind mImpl, grouped into framework, audio and video properties. An instance is either
 * built from a URI through the native create call or wraps an existing native handle. finalize
 * releases the native object whenever the handle is non-zero.
 */
package com.landalia.sdk;

class MediaData {
    /**
     * Native handle; from Java only the long constructor assigns it, and zero means there is
     * nothing to release.
     */
    private long mImpl;

    /**
     * Runs at garbage collection, so wrapping a handle with the long constructor hands its release
     * to this object.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0L != this.mImpl) {
            this.destory();
        }
    }

    public MediaData(String uri) {
        // The int result of create is ignored, so a failed create is not reported to the caller.
        this.create(uri);
    }

    public MediaData(long mediaDataImpl) {
        this.mImpl = mediaDataImpl;
    }

    /**
     * Static and instance-free, unlike the other native methods, which act on this object's
     * handle.
     */
    static public native void InitJni();

    private native int create(String uri);

    public native void destory();

    // Framework
    public native int setUri(String uri);

    public native String getUri();

    public native void setSendAudioOnly(boolean only_audio);

    public native boolean getSendAudioOnly();

    public native void setPixelWidth(int pixel_width);

    public native int getPixelWidth();

    public native void setPixelHeight(int pixel_height);

    public native int getPixelHeight();

    public native void setExtraData(byte[] data);

    public native byte[] getExtraData();

    public native int setProperty(String property_name, String property_value);

    public native String getProperty(String property_name);

    // Audio
    public native void setAudioChanel(int _audio_channel);

    public native int getAudioChanel();

    public native void setAudioBpp(int audio_bytes_per_sampeld);

    public native int getAudioBpp();

    public native void setAudioSampleRate(int audio_sample_rate);

    public native int getAudioSampleRate();

    public native void setAudioBitRate(int audio_bit_rate);

    public native int getAudioBitRate();

    public native void setAudioBlockAlign(int _block_align);

    public native int getAudioBlockAlign();

    // Video
    public native void setVideoWidth(int _video_width);

    public native int getVideoWidth();

    public native void setVideoHeight(int _video_height);

    public native int getVideoHeight();

    public native void setVideoBitrate(int _video_bit_rate);

    public native int getVideoBitrate();

    public native void setVideoFrameRate(float _video_frame_rate);

    public native float getVideoFrameRate();

    public native void setVideoLines(int _video_lines);

    public native int getVideoLines();

    public native void setVideoStride(int index, int stride);

    public native int getVideoStride(int index);
}
