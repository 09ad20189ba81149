/*
 * Declares an empty abstract base class with no members.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class BasePacket {}
