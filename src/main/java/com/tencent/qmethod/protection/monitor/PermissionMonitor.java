/*
 * Final subclass of x_2 whose private constructor prevents instances outside the class.
 */
package com.tencent.qmethod.protection.monitor;

import com.tencent.qmethod.pandoraex.monitor.x_2;

// 运行时权限
public final class PermissionMonitor extends x_2 {

    private PermissionMonitor() {
    }
}
