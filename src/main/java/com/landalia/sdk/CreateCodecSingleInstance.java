package com.landalia.sdk;

import android.media.MediaCodec;

/**
 * Creates decoders one at a time: MediaCodec creation is serialised on this single instance.
 */
public final class CreateCodecSingleInstance {
    private static final CreateCodecSingleInstance INSTANCE = new CreateCodecSingleInstance();

    private CreateCodecSingleInstance() {
    }

    public static CreateCodecSingleInstance getInstance() {
        return INSTANCE;
    }

    /** A decoder for the MIME type, or null when none can be created. */
    public synchronized MediaCodec createCodec(String mime) {
        try {
            return MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            LandaLiaLog.error("createCodec " + mime + " failed: " + e);
            return null;
        }
    }
}
