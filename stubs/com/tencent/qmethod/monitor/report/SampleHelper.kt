// Stand-in for the qmethod monitor SDK's sampling (com.tencent.qmethod.monitor.report, not served):
// an event is taken with the given probability.
package com.tencent.qmethod.monitor.report

import kotlin.random.Random

object SampleHelper {
    @JvmStatic
    fun sampleIt(rate: Double): Boolean = rate > 0 && Random.nextDouble() < rate
}
