package com.melsatra.insta360micsdk.internal

/** The Kotlin callers' name of [ParseContext] (a response's seq and command id). */
typealias ResponseMeta = ParseContext
