/*
 * Empty final class with no members, so its instances carry nothing.
 */
package com.melsatra.insta360micsdk.internal;

public final class ReservedPayloadE {
}
