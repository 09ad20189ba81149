/*
 * Final subclass of p whose private constructor prevents instances outside the class.
 */
package com.tencent.qmethod.protection.monitor;

import com.tencent.qmethod.pandoraex.monitor.p;

// 定位
public final class LocationMonitor extends p {

    private LocationMonitor() {
    }

}
