package com.melsatra.insta360micsdk.internal

/** What one tick of [WatchdogWakeLoop] found: activity, an idle gap (ask again), the give-up time, or a wake from suspend. */
internal enum class yw { Active, IdleNack, Timeout, Wake }
