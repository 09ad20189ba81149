package com.melsatra.insta360micsdk

/** Level of an SDK log line handed to [Logger.log]. */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
