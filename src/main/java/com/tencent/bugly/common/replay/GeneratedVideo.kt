/*
 * Holds a generated video file along with its frame count and duration.
 */
package com.tencent.bugly.common.replay

import java.io.File

internal data class GeneratedVideo(
    val video: File,
    val frameCount: Int,
    val duration: Long,
)
