/*
 * Implements CacheStore by passing each debug, error and info call, with or without a throwable,
 * to the matching android.util.Log method under the given tag.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import logging.CacheStore
import android.util.Log

class PMonitorLogger : CacheStore {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    /**
     * A null throwable is passed on to Log unchanged.
     */
    override fun d(tag: String, msg: String, throwable: Throwable?) {
        Log.d(tag, msg, throwable)
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }

    override fun i(tag: String, msg: String, throwable: Throwable?) {
        Log.i(tag, msg, throwable)
    }
}
