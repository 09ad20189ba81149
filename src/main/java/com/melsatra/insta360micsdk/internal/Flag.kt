package com.melsatra.insta360micsdk.internal

/**
 * Fragment flag of a frame (the top 2 bits of the flag|seq field): a whole message in one frame,
 * or the first, a middle or the last fragment of a longer one.
 */
enum class Flag {
    SINGLE,
    START,
    MIDDLE,
    END,
}
