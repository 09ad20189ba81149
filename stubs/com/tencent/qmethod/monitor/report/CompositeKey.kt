// Stand-in for the qmethod monitor SDK's API key (not served): which privacy API was invoked, by
// module and API name; the over-call monitor counts invocations per key.
package com.tencent.qmethod.monitor.report

data class CompositeKey(val module: String, val api: String)
