package app.encoder

import android.media.MediaCodec

/** An encoder's state; the callback is told whether encoding went on. */
class EncoderState(val callback: (Boolean) -> Unit)

/** One encoding session on a codec. */
class EncoderSession(val codec: MediaCodec)

/** A handle on the codec of an encoder. */
class EncoderHandle(val codec: MediaCodec)
