/*
 * Declares an empty final class with no fields or methods.
 */
package com.evlenia.sdk.loginflow;

public final class OneidLoginFlowKt {
}
