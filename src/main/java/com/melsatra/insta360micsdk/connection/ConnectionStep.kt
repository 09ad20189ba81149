package com.melsatra.insta360micsdk.connection

/** Step of the connect / authorise / bind / time-sync flow that a state or error refers to. */
enum class ConnectionStep {
    INIT,
    GETDEVICEINFO,
    AUTHBEGIN,
    AUTHWAIT,
    AUTHFINISH,
    AUTHFAIL,
    BINDING,
    BIND_FAIL,
    SYNCBEGIN,
    SYNCFINISH,
    SYNCFAIL,
    COMPLETE,
    UNKNOWN,
}
