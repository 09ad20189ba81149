package com.tencent.obdarel.sdk.base;

/**
 * What sends DeviceInfoHandler's request bodies (CipherTransport).
 */
public interface RequestTransport {
}
