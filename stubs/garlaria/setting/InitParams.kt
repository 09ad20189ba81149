// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): what the host injects
// into a client: its logger, storage factory, network and task executor; and, for the log-upload
// SDK (kind constructor), its app id/key, logger adapter and device info.
// The settings form (context, dbHelper, networkCallback, logInjector) adds the host's log sink.
package garlaria.setting

import com.tencent.cylaza.protocol.DeviceInfoAdapter
import com.tencent.raft.standard.log.IRLog
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask

class InitParams {
    @JvmField var logger: Any? = null
    @JvmField var storageProvider: Any? = null
    @JvmField var network: Any? = null
    @JvmField var taskExecutor: Any? = null

    @JvmField var kind: Int = 0
    @JvmField var appId: String? = null
    @JvmField var appKey: String? = null
    lateinit var loggerAdapter: com.tencent.cylaza.protocol.LoggerAdapter
    @JvmField var deviceInfoAdapter: DeviceInfoAdapter? = null

    constructor(logger: Any?, storageProvider: Any?, network: Any?, taskExecutor: Any?) {
        this.logger = logger
        this.storageProvider = storageProvider
        this.network = network
        this.taskExecutor = taskExecutor
    }

    /** The host's log sink, when it hands one in (the settings form below). */
    @JvmField var logInjector: garlaria.log.LogInjector? = null

    /**
     * The settings form: [context] is the client's IRLog, [dbHelper] its storage factory and task
     * executor, [networkCallback] its network, [logInjector] where the client's own lines go.
     */
    constructor(context: Any?, dbHelper: Any?, networkCallback: Any?, logInjector: garlaria.log.LogInjector) :
        this(context, dbHelper, networkCallback, dbHelper) {
        this.logInjector = logInjector
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    val log: IRLog? get() = logger as IRLog?
    val storageFactory: IRStorage.IRStorageFactory get() = storageProvider as IRStorage.IRStorageFactory
    val net: IRNetwork get() = network as IRNetwork
    val tasks: IRTask get() = taskExecutor as IRTask
}
