// Stand-in for the session-replay SDK's replay control interface (Tencent's Bugly replay, not
// served): what BuglyReplayManager answers to.
package com.tencent.bugly.common.replay

interface IReplay {
    fun start()
    fun stop()
    fun pause()
    fun resume()
    fun close()
}
