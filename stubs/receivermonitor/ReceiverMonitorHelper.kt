// Stand-in for the qmethod monitor SDK's receiver monitor (package receivermonitor, not served): the
// registered receivers per broadcast action, the whitelist of receiver classes, and which actions
// are enabled (BackgroundTask reads it as app.receivers.ReceiverMonitor). In the background the app-state callback disables actions none of whose receivers is
// whitelisted; in the foreground it enables them again (isEnabled tells an action's state).
package receivermonitor

import receiver.ReceiverRef
import receiver.ReportSwitch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ReceiverMonitorHelper {
    class Config {
        @JvmField
        val whiteList = ConcurrentHashMap<String, Boolean>()
    }

    @JvmField
    val foreground = AtomicBoolean(true)

    @JvmField
    val lock = Any()

    @JvmField
    val receivers = ConcurrentHashMap<String, ConcurrentHashMap<ReceiverRef, Boolean>>()

    @JvmField
    val config = Config()

    @JvmField
    var reportSwitch: ReportSwitch? = null

    private val disabled = ConcurrentHashMap.newKeySet<String>()

    /** Disables the actions a background switch left disabled (posted by the monitor; cancelled in the foreground). */
    @JvmField
    val pendingTask = Runnable {
        if (!foreground.get()) {
            receivers.keys.forEach { action -> if (action in disabled) setEnabled(action, false) }
        }
    }

    @JvmStatic
    fun setEnabled(action: String, enabled: Boolean) {
        if (enabled) disabled.remove(action) else disabled.add(action)
    }

    /** Back in the foreground the action is enabled again, whitelisted or not. */
    @JvmStatic
    fun updateEnabled(action: String, whiteListed: Boolean) {
        setEnabled(action, true)
    }

    @JvmStatic
    fun isEnabled(action: String): Boolean = action !in disabled

    // Read by app.task4.BackgroundTask (kinds 3 and 4), which names this app.receivers.ReceiverMonitor.
    @JvmField
    val stopped = AtomicBoolean(false)

    @JvmStatic
    fun refresh(action: String, enabled: Boolean) = setEnabled(action, enabled)

    /** The enabled actions and all monitored actions. */
    object Stats {
        val active: Int get() = receivers.keys.count { isEnabled(it) }
        val total: Int get() = receivers.size
    }

    @JvmField
    val stats = Stats

    fun interface Reporter {
        fun report(funcName: String, data: Array<Any>)
    }

    /** Reports the monitor's state through the report task when the report switch lets it. */
    @JvmField
    var reporter = Reporter { funcName, _ ->
        if (reportSwitch?.isReport(funcName, receivers) == true) task.ReportTask(task.ReportTask.KIND_RECEIVER_MONITOR).run()
    }

}
