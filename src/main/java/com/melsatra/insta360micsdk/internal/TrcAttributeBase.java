/*
 * Abstract marker type with no fields or methods of its own.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class TrcAttributeBase {}
