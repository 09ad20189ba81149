package com.tencent.obdarel.sdk.base;

/**
 * The optional listener an SdkConfig carries (SdkConfig.Builder).
 */
public interface Listener {
}
