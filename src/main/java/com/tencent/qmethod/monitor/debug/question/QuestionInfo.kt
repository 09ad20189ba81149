/*
 * Extension giving any Pair a slash-joined string key, e.g. "a/b".
 */
package com.tencent.qmethod.monitor.debug.question

val Pair<*, *>.key
    get() = "$first/$second"
