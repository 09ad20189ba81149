package com.tencent.obdarel.sdk.base;

/**
 * The app's callback that an SdkConfig carries (SdkConfig.Builder).
 */
public interface ResultCallback2 {
}
