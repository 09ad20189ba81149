/*
 * Holds one configuration client's settings, copied once from a SettingBuilder, plus a few mutable
 * runtime fields. appId, scene and userInfo feed the derived cacheKey at construction. getOrPut
 * memoizes request targets per allowed key under the cache map's own lock. initUuid resolves a
 * device id from IRStorage, then legacy SharedPreferences, then a fresh random UUID. Assign
 * storage before calling initUuid, or a found or generated id is not persisted.
 */
package garlaria.setting

import android.content.Context
import android.text.TextUtils
import com.tencent.raft.standard.storage.IRStorage
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger
import log.LogTarget
import monitor.MonitorConfig
import model.ServerProjectType
import model.StrategyConfig
import model.TabType
import app.config.ConfigRequestTarget
import app.garlaria.GarlaRiaState

class GarlaRiaSetting(builder: SettingBuilder) {

    /**
     * Converts the params object into a SettingBuilder, so every field is read from that builder.
     */
    constructor(settingParams: garlaria.GarlaRiaSettingParams) : this(settingParams.toBuilder())

    var logger: Logger? = null

    var storage: IRStorage? = null
        get() = field
        set(value) { field = value }

    @Volatile
    var pending: Boolean = false

    var uuid: String? = null

    val appId: String = builder.appId

    val appSecret: String = builder.appSecret

    val channel: String = builder.channel

    val scene: String = builder.scene

    val extraParams: LinkedHashMap<String, Any> = builder.extraParams

    val allowedKeys: LinkedHashSet<String> = builder.allowedKeys

    val version: Int? = builder.version

    val region: String = builder.region

    val environment: String = builder.environment

    val channelName: String = builder.channelName

    val sdkVersion: String = builder.sdkVersion

    val userInfo: ServerProjectType? = builder.userInfo

    val netConfig: GarlaRiaState = builder.netConfig

    val strategy: StrategyConfig = builder.strategy

    val debuggable: Boolean? = builder.debuggable

    val enabled: Boolean? = builder.enabled

    val cacheEnabled: Boolean = builder.cacheEnabled

    val logEnabled: Boolean = builder.logEnabled

    /** Whether get-request answers come encrypted (MessageRouter kind 15 decrypts them first); nothing sets it yet. */
    var encrypted: Boolean = false

    val reportEnabled: Boolean = builder.reportEnabled

    val monitor: MonitorConfig = builder.monitor

    val autoRefresh: Boolean = builder.autoRefresh

    val fromCache: Boolean = builder.fromCache

    val extraInfo: String = builder.extraInfo

    var configJson: String = builder.configJson

    // The refresh interval never goes below 600
    var refreshInterval: Int = if (builder.refreshInterval < 600) 600 else builder.refreshInterval

    @Volatile
    var ready: Boolean = true

    val cache: HashMap<String, ConfigRequestTarget?> = HashMap()

    val listeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()

    val key: String = builder.key

    val pathPrefix: String = builder.pathPrefix

    val tag: String = builder.tag

    val groupName: String = builder.groupName

    val mode: ConfigMode = builder.mode

    /**
     * Computed by buildCacheKey during construction, so it must stay declared after appId, scene
     * and userInfo, which that method reads. With appId "a", scene "s" and no userInfo, the key is
     * "a_s_"; a non-null userInfo appends another underscore and its string form.
     */
    val cacheKey: String = buildCacheKey()

    fun buildCacheKey(): String {
        val base = "${appId}_${scene}_"
        val info = userInfo
        return if (info != null) base + "_" + info else base
    }

    // Only allowed keys are cached; the first value stored for a key is returned afterwards
    fun getOrPut(key: String, target: ConfigRequestTarget?): ConfigRequestTarget? {
        if (!allowedKeys.contains(key)) {
            return target
        }
        var result = target
        synchronized(cache) {
            // Uses containsKey rather than a null check, so a null target stored first is still
            // returned for that key on later calls.
            if (cache.containsKey(key)) {
                result = cache[key]
            } else {
                cache[key] = target
            }
        }
        return result
    }

    @Synchronized
    fun initUuid(context: Context) {
        // Once an id is set, later calls return at once; @Synchronized keeps concurrent first
        // calls from producing two ids.
        if (!TextUtils.isEmpty(uuid)) {
            logger?.log("GarlaRiaSetting", "initUUID return for inited", true)
            return
        }
        // The IRStorage entry is checked first; a null storage reads as empty.
        var id: String = storage?.getString("GarlariaUuid", "") ?: ""
        if (id == "") {
            // Copies a non-empty id found in this file into storage, so the next lookup finds it
            // in the first step.
            val sp = context.getSharedPreferences("garlaria_sp_file", Context.MODE_MULTI_PROCESS)
            id = sp.getString("garlaria_uuid", "") ?: ""
            if (!TextUtils.isEmpty(id)) {
                storage?.putString("GarlariaUuid", id)
            }
            logger?.log("GarlaRiaSetting", "initUUID id from sp: $id", true)
        }
        if (id == "") {
            logger?.log("GarlaRiaSetting", "initUUID id is empty", true)
            // The new id is written only to storage, not to the SharedPreferences file.
            id = UUID.randomUUID().toString()
            storage?.putString("GarlariaUuid", id)
        }
        uuid = id
        logger?.let {
            (it.target as LogTarget).log("GarlaRiaSetting", "initUUID uuid = $uuid")
        }
    }

    fun isTabScene(): Boolean {
        // Compares the raw scene string, so any difference in case or whitespace makes the result
        // false.
        return scene == TabType.TAB.value() && !TextUtils.isEmpty(scene)
    }
}
