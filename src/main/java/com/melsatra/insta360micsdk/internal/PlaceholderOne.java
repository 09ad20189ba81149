/*
 * Empty final class with no declared fields or methods.
 */
package com.melsatra.insta360micsdk.internal;

public final class PlaceholderOne {}
