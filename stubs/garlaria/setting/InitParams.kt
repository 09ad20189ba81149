// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): what the host injects
// into a client: its logger, storage factory, network and task executor; and, for the log-upload
// SDK (kind constructor), its app id/key, logger adapter and device info.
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

    constructor(kind: Int) {
        this.kind = kind
    }

    val log: IRLog? get() = logger as IRLog?
    val storageFactory: IRStorage.IRStorageFactory get() = storageProvider as IRStorage.IRStorageFactory
    val net: IRNetwork get() = network as IRNetwork
    val tasks: IRTask get() = taskExecutor as IRTask
}
