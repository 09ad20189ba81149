/*
 * Empty common supertype for the attribute-get options that DeviceAttributeFactory returns.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class DeviceAttributeOption {}
