package com.tencent.obdarel.sdk.base;

/**
 * A packet queued for DeviceInfoHandler: the command it is sent as, the command of the reply
 * record that answers it, the request message (or its bytes), the reply type, the callback and an
 * optional retry policy.
 */
public final class RequestWrapper {
    public final int command;
    public final int responseCommand;
    public byte[] requestBytes;
    public final JceStruct requestStruct;
    public final JceStruct responseStruct;
    public ResultCallback callback;
    public RetryPolicy retryPolicy;

    public RequestWrapper(Packet packet) {
        this.command = packet.command;
        this.responseCommand = packet.command;
        this.requestStruct = packet.requestStruct;
        this.responseStruct = packet.responseStruct;
    }
}
