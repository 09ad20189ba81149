package com.melsatra.insta360micsdk.internal

/**
 * Who holds the device's data channel through [Arbiter]: an offline file download, a live
 * (recording while transferring) download or the real-time audio stream. A higher priority
 * preempts a lower one; equal priorities queue.
 */
enum class DeviceHandle(val priority: Int) {
    Offline(0),
    RealTime(1),
    Rts(2),
}
