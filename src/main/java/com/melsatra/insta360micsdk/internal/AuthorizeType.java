package com.melsatra.insta360micsdk.internal;

/** Authorisation state the device reports (status byte 32 of its answer: 0, 1, 2). */
public enum AuthorizeType {
    AUTHORIZE,
    UNAUTHORIZE,
    SYSTEMBUSY
}
