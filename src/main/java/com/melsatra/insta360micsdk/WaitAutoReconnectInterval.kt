/*
 * The result is typed Any because it is either a connection state or a counter value. merge races
 * both flows, and first stops collecting after the earliest match.
 */
package com.melsatra.insta360micsdk

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge

// 等到连接状态满足条件，或自动重连唤醒计数超过 wakeBaseline，返回先到的那个值
internal suspend fun AccessoryController.waitAutoReconnectInterval(wakeBaseline: Long): Any =
    coroutineScope {
        val states = connectionState
        merge(states.filter { !it.isNotConnected() }, wakeAutoReconnectCounter.filter { it > wakeBaseline }).first()
    }
