/*
 * Constructing one runs a SchedulerSetup with the given channel.
 */
package com.melsatra.insta360micsdk.internal;

public final class Bootstrap {
    public Bootstrap(BindChannel channel) {
        new SchedulerSetup(channel);
    }
}
