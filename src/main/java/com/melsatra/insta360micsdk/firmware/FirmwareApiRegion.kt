package com.melsatra.insta360micsdk.firmware

/** Which firmware cloud the query goes to. */
enum class FirmwareApiRegion {
    Domestic,
    Global,
}
