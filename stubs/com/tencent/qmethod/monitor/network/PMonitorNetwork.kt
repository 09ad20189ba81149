// Stand-in for the qmethod monitor SDK's network settings (com.tencent.qmethod.monitor.network, not
// served): the report server's base URL is a setting, the system property "qmethod.report.host";
// without it reports are not sent.
package com.tencent.qmethod.monitor.network

object PMonitorNetwork {
    const val HOST_PROPERTY = "qmethod.report.host"

    @JvmStatic
    fun attainHost(): String = System.getProperty(HOST_PROPERTY, "")
}
