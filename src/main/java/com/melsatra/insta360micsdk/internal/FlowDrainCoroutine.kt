package com.melsatra.insta360micsdk.internal

/**
 * 收集本对象提供的 flow，交给 NotifyCollector 处理。
 */
private suspend fun FlowSource.drain() {
    // This suspends until the flow completes or the collector throws.
    this.asFlow().collect(NotifyCollector(this))
}
