package com.obdarel.sdk.pri_mini;

/**
 * A FetchRequest as DeviceReportHandler sends it: its command (retryCount, also the kind of the
 * reply item that answers it), the request message (policy) or its bytes (key), the reply template
 * (cipher), the result callback (transport) and an optional retry rule (validator).
 */
public final class RequestConfig2 {
    public final int retryCount;
    public final int expectedKind;
    public final byte[] key;
    public final ProtoMessage policy;
    public final ProtoMessage cipher;
    public final RequestConfig transport;
    public final ItemFilter validator;

    public RequestConfig2(FetchRequest request) {
        this.retryCount = request.minSize;
        this.expectedKind = request.minSize;
        this.key = request.payload;
        this.policy = request.response;
        this.cipher = request.interceptor;
        this.transport = request.session;
        this.validator = request.filter;
    }
}
