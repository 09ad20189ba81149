/*
 * Acts as a removal predicate over replay frames: a frame older than cutoffTime has its screenshot
 * file deleted from the cache and returns true, and the first kept frame's screen is stored in
 * firstScreen.
 */
package com.tencent.bugly.common.replay

import kotlin.jvm.internal.Ref

// 裁剪过期帧
    class FrameTrimmer(
        private val cutoffTime: Long,
        private val cache: ReplayCache,
        private val firstScreen: Ref.ObjectRef<String?>
    ) : (ReplayFrame) -> Boolean {
        override fun invoke(frame: ReplayFrame): Boolean {
            if (frame.timestamp < cutoffTime) {
                // 过期帧，删除对应缓存
                cache.deleteFile(frame.screenshot)
                return true
            }
            // 记录第一个未过期帧的 screen
            if (firstScreen.element == null) {
                firstScreen.element = frame.screen
            }
            return false
        }
    }
