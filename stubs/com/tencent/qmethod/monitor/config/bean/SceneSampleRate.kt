// Stand-in for the qmethod monitor SDK's sample-rate bean (not served).
package com.tencent.qmethod.monitor.config.bean

class SceneSampleRate(val scene: String, val rate: Double, val maxReport: Int)
