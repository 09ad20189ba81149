package mediacodec

import android.media.MediaCodec

/** A MediaCodec as the decoder drives it. */
class CodecAdapter(val codec: MediaCodec)
