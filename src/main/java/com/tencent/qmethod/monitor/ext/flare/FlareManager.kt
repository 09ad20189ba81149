/*
 * Turns Flare API-call counting on and defines the counter layout. Each known API name maps to a
 * small id and each scene to one of three slots, and the pair picks a cell in a flat array of
 * SCENARIO_COUNT*ARRAY_SIZE ints. initialize posts its setup work onto the reporter looper,
 * installing a FlareRecorderImpl as NetworkHelper.flareRecorder. It then schedules a first report
 * attempt on the same looper.
 */
package com.tencent.qmethod.monitor.ext.flare

import android.os.Handler

import com.tencent.qmethod.monitor.base.thread.ThreadManager

import network.NetworkHelper

/**
 * 控制是否收集 Flare 内容
 */
object FlareManager {

    const val LOG_PREFIX = "rightly#flare#"
    const val TAG_PREFIX = "FlareManager#"

    // API id 的取值上限，每个 API 对应 SCENARIO_COUNT 个计数
    const val ARRAY_SIZE = 90

    /**
     * Gives each scene a slot inside one API's group of counters; getSceneId falls back to "back"
     * or "normal" for any scene not listed here.
     */
    val SCENE_INDEX_MAP: Map<String, Int> = mapOf(
            "before" to 0,
            "back" to 1,
            "normal" to 2)

    val SCENARIO_COUNT = SCENE_INDEX_MAP.size

    /**
     * Total counters are 3 scenes times 90 ids, which gives 270 cells; the highest index, id 89 in
     * "normal" (89*3+2=269), still fits.
     */
    val COLLECT_SIZE = SCENARIO_COUNT * ARRAY_SIZE

    /**
     * Read from any thread by isEnabled, and set to true only inside the block posted to the
     * reporter looper, so record calls are ignored until that block has run.
     */
    @Volatile
    private var isFlareEnabled = false

    /**
     * Uses the same ThreadManager.REPORTER_LOOPER as FlareRecorderImpl, so setup, counting and the
     * delayed report run one after another on one thread.
     */
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    // 所有 API 调用名称与 ID 的映射，只限于 10进制 两位数
    private val FLARE_APIS: Map<String, Int> = mapOf(
            "LM#G_LAST_KL" to 1,
            "LM#REQ_LOC_UP#SLFL" to 2,
            "LM#REQ_LOC_UP#SLFLL" to 3,
            "LM#REQ_LOC_UP#LFCLL" to 4,
            "LM#REQ_LOC_UP#SLFP" to 5,
            "LM#REQ_LOC_UP#LFCP" to 6,
            "LM#REQ_SIN_UP#SLL" to 7,
            "LM#REQ_SIN_UP#CLL" to 8,
            "LM#REQ_SIN_UP#SP" to 9,
            "LM#REQ_SIN_UP#CP" to 10,
            "LM#AD_GPS_LIS" to 11,

            "TM#G_CELL_LOC" to 12,
            "TM#G_ALL_CI" to 13,
            "TM#REQ_CELL_UP#EC" to 14,
            "TM#REQ_NW_SC#REC" to 15,
            "TM#LIS#PI" to 16,

            "BLS#STRT_SC#S" to 17,
            "BLS#STRT_SC#LSS" to 18,
            "BLS#STRT_SC#LSP" to 19,
            "BA#STRT_DIS_COV" to 20,
            "BA#STRT_LE_SC#L" to 21,
            "BA#STRT_LE_SC#UL" to 22,

            "WM#STRT_SC" to 23,
            "WM#G_SC_RES" to 24,
            "WM#G_CON_INFO" to 25,
            "WM#G_CON_NET" to 26,

            "CM#SET_PRI_CLIP#C" to 37,
            "CM#SET_TXT" to 38,
            "CM#G_PRI_DESC" to 39,
            "CM#G_TXT" to 40,

            "PM#G_IN_PKGS" to 46,
            "PM#G_IN_APPS" to 47,

            "MR#STRT" to 53,
            "AR#STRT_REC" to 54,
            "AR#STRT_REC#M" to 55,

            "CAM#OPN" to 59,
            "CAM#OPN#I" to 60,
            "CAMM#OPN_CAM#SCH" to 61,
            "CAMM#OPN_CAM#SES" to 62,

            "contactCR#QUERY_CON#U[SS[SS" to 68,
            "contactCR#QUERY_CON#U[SS[SSC" to 69,
            "contactCR#QUERY_CON#U[SBC" to 70,

            "smsCR#QUERY_CON#U[SS[SS" to 74,
            "smsCR#QUERY_CON#U[SS[SSC" to 75,
            "smsCR#QUERY_CON#U[SBC" to 76,

            "mediaFileCR#QUERY_CON#U[SS[SS" to 80,
            "mediaFileCR#QUERY_CON#U[SS[SSC" to 81,
            "mediaFileCR#QUERY_CON#U[SBC" to 82,
            "CR#DELETE_FILE#US[S" to 83,
            "CR#DELETE_FILE#UB" to 84,
            "CR#INSERT_FILE#UC" to 85,
            "CR#INSERT_FILE#UCB" to 86,
    )

    /**
     * 获取 api 的 id
     * @param module 模块名称
     * @param api API名称
     * @return API 的 id，不存在时返回 -1
     */
    fun getApiId(module: String, api: String): Int {
        // 先尝试按照 Api 名称获取，再按照 模块名称 + Api 名称 获取
        return (FLARE_APIS[api] ?: FLARE_APIS[module + api]) ?: -1
    }

    /**
     * Maps a scene name to its slot. An unknown name counts as "normal" when the app is in the
     * foreground and as "back" otherwise, so "launch" in the background gives 1, while a known
     * name such as "before" gives 0 in either state. Both fallback keys are in SCENE_INDEX_MAP, so
     * the result is never null.
     */
    fun getSceneId(scene: String, isAppForeground: Boolean): Int? {
        return SCENE_INDEX_MAP[scene]
                ?: if (isAppForeground) {
                    SCENE_INDEX_MAP["normal"]!!
                } else {
                    SCENE_INDEX_MAP["back"]!!
                }
    }

    /**
     * 在上报线程中初始化记录器
     */
    fun initialize(isEnabled: Boolean) {
        // Returns without doing anything when the caller passes false or Flare has already been
        // enabled.
        if (!isEnabled || isFlareEnabled) {
            return
        }
        handler.post {
            // The recorder is installed before the flag is raised, so once isEnabled returns true
            // the recorder is already in place.
            NetworkHelper.flareRecorder = FlareRecorderImpl()
            isFlareEnabled = true
            DateChangeObserver.start()
            PeriodicSaveTask.INSTANCE.start()
        }
        // Posted on the same looper one second later, so the first report attempt runs after the
        // setup block above.
        handler.postDelayed({ FlareStatsReport.attemptReport() }, 1000)
    }

    fun isEnabled(): Boolean {
        return isFlareEnabled
    }
}
