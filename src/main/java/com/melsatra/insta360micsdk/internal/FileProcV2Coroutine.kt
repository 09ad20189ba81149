package com.melsatra.insta360micsdk.internal

// Coroutine block body: suspends on the captured object's call and returns its result.
suspend fun runFileProcV2(core: Lb.w_2) = core.g()
