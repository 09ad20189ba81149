package com.melsatra.insta360micsdk.internal

/** The wallpaper extension's name for the device's not-ready reasons that WallpaperUploader reports. */
typealias ProtocolReason = ReadyCode
