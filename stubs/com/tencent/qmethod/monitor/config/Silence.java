// Stand-in for the qmethod monitor SDK: a silence window after user interaction.
package com.tencent.qmethod.monitor.config;

public enum Silence {
    FIVE_SECOND(5000L);

    public final long millis;

    Silence(long millis) {
        this.millis = millis;
    }
}
