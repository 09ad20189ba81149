package com.melsatra.insta360micsdk.internal;

/**
 * Common base of the Result variants such as Idle and Failure2.
 */
public abstract class Result {
}
