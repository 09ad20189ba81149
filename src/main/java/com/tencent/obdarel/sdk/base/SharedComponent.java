package com.tencent.obdarel.sdk.base;

/**
 * The SDK's shared component; reading SharedInstances.instance initializes it once.
 */
public final class SharedComponent {
}
