// Stand-in for the RAFT measure SDK's component config (the maker's, not served): its debug switch.
package com.tencent.raft.measure.config;

public class RAFTComConfig {
    private final boolean debug;

    public RAFTComConfig(boolean debug) { this.debug = debug; }

    public boolean isDebug() { return debug; }
}
