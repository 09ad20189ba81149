package app.codec

import android.media.MediaCodec

/** Wraps the codec of an encoder for its users. */
class MediaCodecWrapper(val codec: MediaCodec)
