package com.melsatra.insta360micsdk.internal;

import Jb.h0_2;

/**
 * Holds one device handle, name and channel, plus its own buffer created per instance.
 */
public final class Request {
    public final DeviceHandle device;
    public final String name;
    public final h0_2 channel;
    public final Jb.n_2 buffer = new Jb.o_2();

    public Request(DeviceHandle deviceHandle, String str, h0_2 job) {
        this.device = deviceHandle;
        this.name = str;
        this.channel = job;
    }
}
