// Stand-in for the session-replay SDK's video encoder (Tencent's Bugly replay, not served): the
// codec it encodes with and the muxer settings the video format is made from.
package com.tencent.bugly.common.replay.video

import android.media.MediaCodec

class SimpleVideoEncoder(val muxerConfig: MuxerConfig, val mediaCodec: MediaCodec) {
    val TAG = "SimpleVideoEncoder"
}

class MuxerConfig(
    val recordingWidth: Int,
    val recordingHeight: Int,
    val mimeType: String,
    val frameRate: Float,
    val bitRate: Int,
)
