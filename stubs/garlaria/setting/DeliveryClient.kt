// Stand-in for the GarlaRia remote-config SDK's client (the maker's, not served). It pulls config
// items from the config server and keeps them in memory and in the host's storage.
//
// The server is the system property "garlaria.server" (base URL; tests run a local server on
// 127.0.0.1). Protocol: POST <server>/v1/config/pull with a JSON body {appId, userId, uuid, keys
// (empty: all), properties, appInfo} and the headers AppId, Timestamp and Signature
// (HMAC-SHA256 of appId + timestamp + body with the app key, hex). Answer: {"code":0, "msg":"",
// "version":N, "configs":[{"key":..., "value":..., "switch":true|false}]} (a pull of several keys
// may also get "boostConfigs" and "dashboardConfigs", lists of the same items); a code other than 0
// is a failure with msg. A client in ConfigMode.FROM_LOCAL_STORAGE pulls nothing: it has what an
// earlier pull stored.
package garlaria.setting

import android.content.Context
import app.report.BusinessReportManager
import app.config.ConfigRequestTarget
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import garlaria.data.RequestParams
import garlaria.listener.DataListener
import garlaria.listener.RequestCallback
import garlaria.log.LogLevel
import garlaria.listener.ResultListener
import garlaria.type.ConfigType
import model.ServerProjectType
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class DeliveryClient(
    private val context: Context,
    val setting: GarlaRiaSetting,
    private val params: InitParams,
    private val extra: Any?,
) {
    private val lock = ReentrantReadWriteLock()
    private val configs = LinkedHashMap<String, ConfigRequestTarget>()
    private val storage: IRStorage by lazy { params.storageFactory.createIRStorage("garlaria_" + setting.cacheKey) }
    @Volatile var version: Long = 0
        private set

    init {
        setting.initUuid(context)
        setting.storage = storage
        loadStored()
    }

    fun getLock(): ReentrantReadWriteLock = lock

    /** The client's business event report (the SDK's app/report), made on first use. */
    val reportManager: BusinessReportManager by lazy { BusinessReportManager(params, setting) }

    /** The host's listeners (the resource hub's); kept, as the SDK keeps them. */
    private val listeners = ArrayList<Any>()

    fun addListener(listener: Any) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun getUserInfo(): ServerProjectType = setting.userInfo ?: ServerProjectType("")

    fun getConfigs(): Configs = Configs()

    fun getRequestManager(): RequestManager = RequestManager()

    val requestManager: RequestManager
        @JvmName("requestManager") get() = RequestManager()

    fun getStore(): Configs = Configs()

    /** R8 names the resource hub's config fetch reads: m the request settings, n the network, b the request manager. */
    val m: RequestSetting by lazy { RequestSetting(setting) }
    val n: NetHolder get() = NetHolder(params.net)
    val b: RequestManager? get() = RequestManager()

    /** Starts the client: it pulls all items once. [listener] is the host's tag. */
    fun start(listener: Any?) {
        pull(emptyList(), null, null)
    }

    /** Pulls all items again, for the current user. */
    fun reload() {
        pull(emptyList(), null, null)
    }

    fun refresh(listener: ResultListener) {
        pull(emptyList(), listener, null)
    }

    inner class Configs {
        fun getConfig(key: String, type: ConfigType): ConfigRequestTarget? =
            synchronized(configs) { configs[key] }?.takeIf {
                if (type == ConfigType.SWITCH) it.switchValue != null else it.configValue != null
            }

        fun getAll(): Map<String, ConfigRequestTarget> = synchronized(configs) { LinkedHashMap(configs) }

        fun find(key: String, type: ConfigType): ConfigRequestTarget? = getConfig(key, type)
    }

    inner class RequestManager {
        fun request(request: RequestParams, listener: DataListener) {
            pull(request.keys, null, listener)
        }

        /** Pulls [keys]; the first one's item goes to [listener]. */
        fun j(keys: List<String>, listener: DataListener) {
            pull(keys, null, listener)
        }

        /** Pulls [keys] (key strings or ConfigRequestTargets); the items come back split by kind. */
        fun requestMultiRemoteData(keys: List<*>, callback: RequestCallback) {
            pull(keys.map { if (it is ConfigRequestTarget) it.key else it.toString() }, null, null, callback)
        }
    }

    private fun loadStored() {
        val stored = storage.getString("configs", null) ?: return
        runCatching {
            val json = JSONObject(stored)
            version = json.optLong("version")
            apply(json.optJSONArray("configs"))
        }
    }

    /** Keeps every item held (with the version) in the host's storage, for the next start. */
    private fun store() {
        val items = JSONArray()
        synchronized(configs) { configs.values.forEach { t -> t.responseJson?.let { items.put(JSONObject(it)) } } }
        storage.putString("configs", JSONObject().put("version", version).put("configs", items).toString())
    }

    private fun pull(keys: List<String>, resultListener: ResultListener?, dataListener: DataListener?, callback: RequestCallback? = null) {
        if (setting.mode == ConfigMode.FROM_LOCAL_STORAGE) {
            fail("local storage mode", resultListener, dataListener, callback)
            return
        }
        val server = System.getProperty("garlaria.server")
        if (server.isNullOrEmpty()) {
            fail("config server not set", resultListener, dataListener, callback)
            return
        }
        val body = JSONObject()
            .put("appId", setting.appId)
            .put("userId", getUserInfo().userId)
            .put("uuid", setting.uuid ?: "")
            .put("keys", JSONArray(keys))
            .put("properties", JSONObject(setting.extraParams as Map<*, *>))
            .toString()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val headers = mapOf(
            "content-type" to "application/json",
            "AppId" to setting.appId,
            "Timestamp" to timestamp,
            "Signature" to sign(setting.appSecret, setting.appId + timestamp + body),
        )
        val url = server.trimEnd('/') + "/v1/config/pull"
        params.tasks.startTask(IRTask.TaskType.NETWORK_TASK, object : IRTask.Task("garlaria_pull", IRTask.Priority.NORMAL_PRIORITY) {
            override fun run() {
                params.net.requestWithMethod(IRNetwork.HttpMethod.POST, url, headers, emptyMap(), body, object : IRNetwork.INetworkResult {
                    override fun onSuccess(result: Any?) {
                        val json = runCatching { JSONObject(result as String) }.getOrNull()
                        if (json == null || json.optInt("code", -1) != 0) {
                            fail(json?.optString("msg") ?: "bad response", resultListener, dataListener, callback)
                            return
                        }
                        val pulled = apply(json.optJSONArray("configs"))
                        val boosted = apply(json.optJSONArray("boostConfigs"))
                        val dashboard = apply(json.optJSONArray("dashboardConfigs"), hold = false)
                        version = json.optLong("version")
                        store()
                        if (callback != null) {
                            if (pulled.isEmpty() && boosted.isEmpty() && dashboard.isEmpty()) {
                                callback.onFail("config result empty")
                            } else {
                                callback.onSuccess(pulled, boosted, dashboard)
                            }
                        }
                        resultListener?.onSuccess(pulled.map { it.key }, pulled, pulled.map { version })
                        if (dataListener != null) {
                            val first = pulled.firstOrNull { it.key in keys }
                            if (first != null) dataListener.onData(first) else dataListener.onFail("no data")
                        }
                    }

                    override fun onFail(result: IRNetwork.ResultInfo) {
                        fail(result.errorMessage ?: "network error", resultListener, dataListener, callback)
                    }
                })
            }
        })
    }

    /** Parses the items; [hold]: kept as the client's configs (dashboard items are not). */
    private fun apply(items: JSONArray?, hold: Boolean = true): List<ConfigRequestTarget> {
        if (items == null) return emptyList()
        val pulled = ArrayList<ConfigRequestTarget>()
        for (i in 0 until items.length()) {
            val o = items.getJSONObject(i)
            val target = ConfigRequestTarget(o.getString("key")).apply {
                responseJson = o.toString()
                configValue = if (o.has("value")) o.getString("value") else null
                switchValue = if (o.has("switch")) o.getBoolean("switch") else null
            }
            pulled.add(setting.getOrPut(target.key, target) ?: target)
        }
        if (hold) synchronized(configs) { pulled.forEach { configs[it.key] = it } }
        return pulled
    }

    private fun fail(msg: String, resultListener: ResultListener?, dataListener: DataListener?, callback: RequestCallback? = null) {
        params.log?.w("GarlaRia", "pull failed: $msg")
        params.logInjector?.log("GarlaRia", LogLevel.WARN, "pull failed: $msg")
        resultListener?.onFail(msg)
        dataListener?.onFail(msg)
        callback?.onFail(msg)
    }

    private fun sign(key: String, content: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        return mac.doFinal(content.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
