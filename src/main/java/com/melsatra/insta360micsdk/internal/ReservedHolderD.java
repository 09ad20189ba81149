/*
 * Empty final class; it adds nothing beyond what Object provides.
 */
package com.melsatra.insta360micsdk.internal;

public final class ReservedHolderD {
}
