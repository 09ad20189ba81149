// Stand-in for the qmethod monitor SDK: global switches added to the monitor config.
package com.tencent.qmethod.monitor.config;

public enum GlobalConfigType {
    BAN_NORMAL_NORMAL
}
