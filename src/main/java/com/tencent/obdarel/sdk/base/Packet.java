package com.tencent.obdarel.sdk.base;

/**
 * One command of the protocol: its version, command number and flags, the request message and
 * the message type its reply decodes into.
 */
public final class Packet {
    public final int version;
    public final int command;
    public final int flags;
    public JceStruct requestStruct;
    public JceStruct responseStruct;

    public Packet(int version, int command, int flags) {
        this.version = version;
        this.command = command;
        this.flags = flags;
    }
}
