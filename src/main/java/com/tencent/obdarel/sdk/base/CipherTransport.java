package com.tencent.obdarel.sdk.base;

/**
 * The transport of an SdkConfig: its server urls, the first one active until UrlProbeTask finds
 * the first reachable one.
 */
public final class CipherTransport {
    public final String[] urls;
    public volatile String activeUrl;

    public CipherTransport(String[] urls) {
        this.urls = urls;
        this.activeUrl = urls.length > 0 ? urls[0] : "";
    }
}
