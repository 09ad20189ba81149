package com.melsatra.insta360micsdk.connection

/** Step of the connect / authorise / bind / time-sync flow that a state or error refers to. */
enum class ConnectionStep {
    UNKNOWN,
    INIT,
    AUTHBEGIN,
    AUTHWAIT,
    AUTHFINISH,
    AUTHFAIL,
    SYNCBEGIN,
    SYNCFINISH,
    SYNCFAIL,
    GETDEVICEINFO,
    BINDING,
    BIND_FAIL,
    COMPLETE,
}
