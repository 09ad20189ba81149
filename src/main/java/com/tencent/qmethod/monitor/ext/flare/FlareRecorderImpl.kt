/*
 * Counts calls to watched APIs per scene in a flat IntArray, with one group of SCENARIO_COUNT
 * cells per API id. record and recordTackle check the enabled flag and the id range on the
 * caller's thread. increaseCounters then posts the actual increment to the reporter looper, and
 * that step also saves to disk after every RECORDS_BEFORE_SAVE increments. collectAndReset returns
 * a copy of the counters and zeroes them.
 */
package com.tencent.qmethod.monitor.ext.flare

import android.os.Handler

import com.tencent.qmethod.monitor.base.thread.ThreadManager

import com.tencent.qmethod.monitor.base.util.AppInfo as AppGlobals

import app.memory.Logger2 as Logger

import tracker.ApiCallTracker

private const val TAG = "FlareManager#ApiCallTracker"

/**
 * API 调用记录类
 */
class FlareRecorderImpl : ApiCallTracker {
    /**
     * 以 Module:ApiName 构建的 Built-In Api id
     * 二维 Api_Call:Scenario 数组
     */
    private var apiCallCounters: IntArray? = null

    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    /**
     * Creates the 270-cell array on the first increment, so collectAndReset finds null and returns
     * null until something has been counted.
     */
    private fun getOrCreateCounters(): IntArray {
        return apiCallCounters ?: IntArray(FlareManager.COLLECT_SIZE).also {
            apiCallCounters = it
        }
    }

    private fun increaseCounters(apiId: Int, scenario: String, isAppForeground: Boolean, message: String) {
        handler.post {
            try {
                val scenarioId = FlareManager.getSceneId(scenario, isAppForeground)
                if (scenarioId != null) {
                    val apiCallCounters = getOrCreateCounters()
                    // The cell index is apiId*SCENARIO_COUNT+scenarioId, so id 11 in scene "back"
                    // lands at 11*3+1=34.
                    apiCallCounters[apiId * FlareManager.SCENARIO_COUNT + scenarioId]++
                    recordsRemaining -= 1
                    // recordsRemaining lives in the companion object, so the countdown from 10 is
                    // shared by all instances; when it reaches zero the increments are saved and
                    // the countdown restarts.
                    if (recordsRemaining <= 0) {
                        // 满足特定的记录次数后，主动进行一次保存数据
                        DataPersistenceManager.saveIncrementDataToDisk()
                        recordsRemaining = RECORDS_BEFORE_SAVE
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "increaseCounters error: $message", e)
            }
        }
        // Debug logging happens at once on the calling thread, before the posted increment has
        // run.
        if (AppGlobals.isDebug) {
            Logger.i(TAG, message)
        }
    }


    /**
     * Returns a copy of the counts and zeroes the live array. If every cell was zero, or no array
     * exists yet, it returns null, but an existing array is still cleared.
     */
    override fun collectAndReset(): IntArray? {
        try {
            val apiCallCounters = this.apiCallCounters
            if (apiCallCounters != null) {
                val collectedCounts = apiCallCounters.copyOf()
                apiCallCounters.fill(0)
                for (count in collectedCounts) {
                    if (count != 0) {
                        return collectedCounts
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d(TAG, "collectAndReset error: ${e.message}")
        }
        return null
    }

    override fun record(module: String, apiName: String, scene: String, isAppForeground: Boolean) {
        if (!FlareManager.isEnabled()) {
            return
        }
        // 获取存储位置索引
        val apiId = FlareManager.getApiId(module, apiName)
        // Drops unknown APIs (getApiId gives -1), id 0, which is used for tackle counts, and any
        // id outside the 90-id range.
        if (apiId <= 0 || apiId >= 90) {
            return
        }
        increaseCounters(apiId, scene, isAppForeground, "record: $module: $apiName at $scene")
    }

    override fun recordTackle(apiName: String, scene: String, isAppForeground: Boolean) {
        if (!FlareManager.isEnabled()) {
            return
        }
        // 获取存储位置索引
        val apiId = FlareManager.getApiId(NO_MODULE, apiName)
        if (apiId <= 0 || apiId >= 90) {
            return
        }
        // The looked-up id only decides whether the call is counted; the count goes to slot group
        // 0, so a tackle in scene "normal" increments cell 2.
        increaseCounters(DEFAULT_TACKLE_ID, scene, isAppForeground, "recordTackle: $scene")
    }


    companion object {
        private const val RECORDS_BEFORE_SAVE = 10

        private var recordsRemaining = RECORDS_BEFORE_SAVE

        private const val DEFAULT_TACKLE_ID = 0

        private const val NO_MODULE = ""
    }
}
