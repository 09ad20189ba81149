// Stand-in for the qmethod monitor SDK's extension-plugin interface (not served): a named plugin
// that the monitor initialises and tells of config updates.
package com.tencent.qmethod.monitor.ext.base

interface IExtensionPlugin {
    fun getName(): String

    fun init()

    fun updateConfig() {
    }
}
